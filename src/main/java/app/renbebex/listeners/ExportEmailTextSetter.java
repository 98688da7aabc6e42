package app.renbebex.listeners;

import app.ui.dialog.InputDialogBase;
import com.dormevo.renbebex.ExportEmailActivity;

public final class ExportEmailTextSetter implements InputDialogBase.ResultCallback {
    public final ExportEmailActivity activity;

    public ExportEmailTextSetter(ExportEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        String newEmailText = (String) result;
        ExportEmailActivity activity = this.activity;
        // The result must be a String. It is kept as the report title and shown.
        activity.reportTitle = newEmailText;
        activity.reportTitleView.setText(newEmailText);
    }

}
