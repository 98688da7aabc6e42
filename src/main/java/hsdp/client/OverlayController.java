package hsdp.client;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public final class OverlayController {
    public View overlayView = null;
    public final Activity activity;
    public final WindowManager windowManager;

    public OverlayController(Activity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getSystemService("window");
    }

    public final boolean isNightMode() {
        // 48 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES, so an undefined
        // night mode counts as day.
        return (this.activity.getResources().getConfiguration().uiMode & 48) == 32;
    }
}
