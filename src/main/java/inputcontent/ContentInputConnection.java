/*
 * Input connection wrapper that first offers committed content to ContentCommitter and passes it
 * to the wrapped connection only when the committer returns false.
 */
package inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
  public final ContentCommitter committer;

  public ContentInputConnection(InputConnection inputConnection, ContentCommitter committer) {
    super(inputConnection, false);
    this.committer = committer;
  }

  @Override
  public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
    InputContentInfoCompat info = null;
    // Below API 25, or with a null argument, info stays null when it is passed to commit.
    if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
      info = new InputContentInfoCompat(new InputContentInfoCompat.PlatformImpl(inputContentInfo));
    }
    if (committer.commit(info, flags, opts)) {
      return true;
    }
    return super.commitContent(inputContentInfo, flags, opts);
  }
}
