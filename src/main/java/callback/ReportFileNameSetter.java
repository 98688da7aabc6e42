package callback;

import app.ui.dialog.InputDialogBase;

import com.dormevo.renbebex.ExportEmailActivity;

/**
 * Takes the report file name entered on the export screen and shows it.
 */
public final class ReportFileNameSetter implements InputDialogBase.ResultCallback {
    public final ExportEmailActivity activity;

    public ReportFileNameSetter(ExportEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a String; it names the next exported file.
        String name = (String) result;
        activity.reportFileName = name;
        activity.reportFileNameView.setText(name);
    }
}
