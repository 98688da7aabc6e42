package app.ui;

import app.dialog.ProgressDialog;

/**
 * Pairs an {@link AppSettingsFragment} with a {@link ProgressDialog}.
 */
public final class ControllerPair {
    /**
     * Both fields are fixed at construction.
     */
    public final AppSettingsFragment owner;
    public final ProgressDialog handler;

    public ControllerPair(AppSettingsFragment owner, ProgressDialog handler) {
        this.owner = owner;
        this.handler = handler;
    }
}
