/*
 * Saves the text returned by an input dialog as the report title preference, then shows the stored
 * value, read back with an empty default, as that preference's summary.
 */
package app.ui;

import app.ui.dialog.InputDialogBase;

public final class ReportTitleListener implements InputDialogBase.ResultCallback {
    public final SettingsFragment2 owner;

    public ReportTitleListener(SettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object newValue) {
        String reportTitle = (String) newValue;
        owner.preferenceHelper.putString("prefReportTitle", reportTitle);
        owner.reportTitlePref.setSummary(owner.preferenceHelper.prefs.getString("prefReportTitle", ""));
    }
}
