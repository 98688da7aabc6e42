/*
 * Static helper that lets a window lay out into the display cutout along the short screen edges.
 */
package hsdp.client;

import android.view.WindowManager;

public final class DisplayCutoutHelper {
    public static void setShortEdgeCutoutMode(WindowManager.LayoutParams layoutParams) {
        // The short-edges mode exists from API 28.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
