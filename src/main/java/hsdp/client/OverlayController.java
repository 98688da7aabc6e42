/*
 * Holds the activity that hosts an overlay, that activity's WindowManager, and the current overlay
 * view, which is null when none is set. It also reports whether the activity's configuration is in
 * night mode.
 */
package hsdp.client;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

public final class OverlayController {
    /**
     * Mutable; OverlayClickListener reads it and ignores clicks while it is null.
     */
    public View overlayView = null;
    public final Activity activity;
    public final WindowManager windowManager;

    public OverlayController(Activity activity) {
        this.activity = activity;
        // Fetched once at construction from the activity's window service.
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    public final boolean isNightMode() {
        // An undefined night mode counts as day.
        return (this.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
