/*
 * Logs debug and error messages under tags prefixed with "TRuntime.". Each call checks
 * Log.isLoggable for the tag first, so disabled levels skip formatting and output.
 */
package util.log;

import android.os.Build;
import android.util.Log;

public final class TaggedLog {
  public static void debug(String tag, String msg, Object args) {
    if (Log.isLoggable(tagFor(tag), Log.DEBUG)) {
      Log.d(tagFor(tag), String.format(msg, args));
    }
  }

  public static void error(Exception err, String tag, String msg) {
    String tagStr = tagFor(tag);
    if (Log.isLoggable(tagStr, Log.ERROR)) {
      Log.e(tagStr, msg, err);
    }
  }

  public static String tagFor(String tag) {
    final int MAX_LEN = 23;
    String target = "TRuntime." + tag;
    // Before API 26, tags longer than 23 characters are rejected by isLoggable, so they are cut.
    // For example, the tag NotificationScheduler gives TRuntime.NotificationSc.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && target.length() > MAX_LEN) {
      return target.substring(0, MAX_LEN);
    } else return target;
  }
}
