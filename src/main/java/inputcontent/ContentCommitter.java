/*
 * Turns content committed by an input method into a payload, delivers it to a receiving view and
 * reports whether the view took it.
 */
package inputcontent;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import viewcontent.ContentPayload;
import viewcontent.ViewSupport;
import widget.ContentReceiverView;

public final class ContentCommitter {
  public final ContentReceiverView connector;

  public ContentCommitter(ContentReceiverView connector) {
    this.connector = connector;
  }

  /**
   * With flag 1 on API 25 and up, a failed permission request returns false. Otherwise the
   * platform info object goes into a copy of opts, leaving the caller's bundle unchanged.
   */
  public final boolean commit(InputContentInfoCompat info, int flags, Bundle opts) {
    // flag 1: the caller grants read permission on the content URI
    if (Build.VERSION.SDK_INT >= 25
        && (flags & 1) != 0) {
      try {
        info.impl.requestPermission();
      } catch (Exception e) {
        return false; // can't read the content
      }
      Parcelable inputContentInfo = (Parcelable) info.impl.getInfo();
      if (opts == null) {
        opts = new Bundle();
      } else {
        opts = new Bundle(opts);
      }
      opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
    }

    InputContentInfoCompat.InputContentInfoImpl impl = info.impl;
    ClipData clip = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
    final ContentPayload.Builder builder;
    // API 31 and up use the platform builder; older versions set the legacy builder's clip and
    // source fields directly, with the same values.
    if (Build.VERSION.SDK_INT >= 31) {
      builder = new ContentPayload.PlatformBuilder(clip, 2);
    } else {
      ContentPayload.LegacyBuilder builderCompat = new ContentPayload.LegacyBuilder();
      builderCompat.clip = clip;
      builderCompat.source = 2;
      builder = builderCompat;
    }

    builder.setLinkUri(impl.getLinkUri());
    builder.setExtras(opts);
    ContentPayload payload = builder.build();

    // True only when performReceiveContent returns null; ContentInputConnection then skips the
    // wrapped connection.
    return ViewSupport.performReceiveContent(connector, payload) == null;
  }
}
