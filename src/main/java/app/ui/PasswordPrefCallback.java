/*
 * Saves the text entered in an input dialog as the prefPassword preference through the settings
 * fragment's preference helper.
 */
package app.ui;

import app.ui.dialog.InputDialogBase;

public final class PasswordPrefCallback implements InputDialogBase.ResultCallback {
    public final AppSettingsFragment fragment;

    public PasswordPrefCallback(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a String, otherwise the cast throws.
        String password = (String) result;
        this.fragment.preferenceHelper.putString("prefPassword", password);
    }
}
