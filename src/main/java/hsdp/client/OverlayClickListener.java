/*
 * Click handler that checks whether the controller has an overlay view. If it does, it posts a
 * ViewRunnable of kind 1 for that controller and view onto the activity's UI thread.
 */
package hsdp.client;

import android.view.View;

import app.cache.query.ViewRunnable;

import java.util.Objects;

public final class OverlayClickListener implements View.OnClickListener {
    public final OverlayController controller;

    public OverlayClickListener(OverlayController overlayController) {
        Objects.requireNonNull(overlayController);
        this.controller = overlayController;
    }

    @Override
    public final void onClick(View view) {
        OverlayController overlayController = this.controller;
        // The field is read once into a local so the null check and the posted task see the same
        // view, even if the field changes.
        View overlayView = overlayController.overlayView;
        if (overlayView != null) {
            overlayController.activity.runOnUiThread(new ViewRunnable(1, overlayController, overlayView));
        }
    }
}
