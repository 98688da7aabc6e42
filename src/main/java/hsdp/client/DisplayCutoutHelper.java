package hsdp.client;

import android.view.WindowManager;

public final class DisplayCutoutHelper {
    public static void setShortEdgeCutoutMode(WindowManager.LayoutParams layoutParams) {
        // Value 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which exists from API 28.
        layoutParams.layoutInDisplayCutoutMode = 1;
    }
}
