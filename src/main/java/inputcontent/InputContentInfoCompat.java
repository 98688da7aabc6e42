/*
 * Version-independent holder for committed input content: a content URI, a clip description and a
 * link URI. The first constructor picks PlatformImpl, backed by the framework InputContentInfo, on
 * API 25 (N_MR1) and up, and LegacyImpl, which just stores the three values, below that. Callers
 * reach both through the impl interface.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
  public final InputContentInfoImpl impl;

  public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      this.impl = new PlatformImpl(contentUri, description, linkUri);
    } else {
      this.impl = new LegacyImpl(contentUri, description, linkUri);
    }
  }

  public InputContentInfoCompat(PlatformImpl impl) {
    this.impl = impl;
  }

  /**
   * getInfo returns the framework object for PlatformImpl and null for LegacyImpl;
   * ContentCommitter puts that result into the extras as a Parcelable.
   */
  public interface InputContentInfoImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    void requestPermission();

    Object getInfo();
  }

  public static final class LegacyImpl implements InputContentInfoImpl {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public LegacyImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.contentUri = contentUri;
      this.description = description;
      this.linkUri = linkUri;
    }

    @Override
    public final Uri getContentUri() {
      return this.contentUri;
    }

    @Override
    public final ClipDescription getDescription() {
      return description;
    }

    @Override
    public final Uri getLinkUri() {
      return linkUri;
    }

    /**
     * Has no effect, so ContentCommitter's permission step cannot fail with this implementation.
     */
    @Override
    public final void requestPermission() {
    }

    @Override
    public final Object getInfo() {
      return null;
    }
  }

  public static final class PlatformImpl implements InputContentInfoImpl {
    public final InputContentInfo info;

    /**
     * Casts its argument, so anything other than an InputContentInfo throws ClassCastException
     * here.
     */
    public PlatformImpl(Object inputContentInfo) {
      this.info = (InputContentInfo) inputContentInfo;
    }

    public PlatformImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public final Uri getContentUri() {
      return this.info.getContentUri();
    }

    @Override
    public final ClipDescription getDescription() {
      return info.getDescription();
    }

    @Override
    public final Uri getLinkUri() {
      return info.getLinkUri();
    }

    @Override
    public final void requestPermission() {
      // Delegates to the framework call; ContentCommitter catches its exceptions and turns them
      // into a false result.
      info.requestPermission();
    }

    @Override
    public final Object getInfo() {
      return info;
    }
  }
}
