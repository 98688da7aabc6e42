/*
 * Receives the text from an input dialog, stores it as the report file name preference, and
 * refreshes that preference's summary.
 */
package app.ui;

import app.ui.dialog.InputDialogBase;

public final class ReportFileNameListener implements InputDialogBase.ResultCallback {
    public final SettingsFragment2 owner;

    public ReportFileNameListener(SettingsFragment2 f) {
        this.owner = f;
    }

    @Override
    public final void onResult(Object value) {
        // The result is cast to String, so any other type throws ClassCastException.
        String fileName = (String) value;
        SettingsFragment2 f = this.owner;
        f.preferenceHelper.saveString("prefReportFileName", fileName);
        // The summary is read back from preferences, with an empty default.
        f.reportFileNamePref.setSummary(f.preferenceHelper.prefs.getString("prefReportFileName", ""));
    }
}
