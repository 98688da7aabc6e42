/*
 * Checks a password for HomeClassicActivity: the text entered in the PasswordDialog is compared
 * with the expected string. The dialog is dismissed either way. On a mismatch, promptPassword is
 * called with the same expected value, so the user is asked again until the input matches.
 */
package app.renbebex.listeners;

import app.security.PasswordDialog;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.InputDialogBase;
import com.dormevo.renbebex.HomeClassicActivity;

public final class HomeDataCheckCallback implements InputDialogBase.ResultCallback {
    public final HomeClassicActivity activity;
    public final String expected;
    public final PasswordDialog callback;

    public HomeDataCheckCallback(HomeClassicActivity activity, String expected, PasswordDialog passwordDialog) {
        this.activity = activity;
        this.expected = expected;
        this.callback = passwordDialog;
    }

    @Override
    public final void onResult(Object result) {
        String input = (String) result;
        String expected = this.expected;
        // equals is called on expected, so a null input counts as a mismatch, and expected itself
        // must not be null.
        boolean match = expected.equals(input);
        BaseDialog baseDialog = callback;
        if (match) {
            baseDialog.dismissDialog();
        } else {
            // Wrong password: ask again
            baseDialog.dismissDialog();
            int code = HomeClassicActivity.DEFAULT_PROFILE_ID;
            activity.promptPassword(expected);
        }
    }

}
