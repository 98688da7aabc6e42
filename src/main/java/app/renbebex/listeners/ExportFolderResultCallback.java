package app.renbebex.listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.renbebex.util.BpHelper;

import com.dormevo.renbebex.ExportEmailActivity;

/**
 * Result callback of the export screen's folder picker. Kind 1 (the only one the app uses): the
 * picked export folder is kept, then the pending report is copied into it.
 */
public final class ExportFolderResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object owner;

    public ExportFolderResultCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 1) {
            ExportEmailActivity activity = (ExportEmailActivity) owner;
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                BpHelper.persistExportFolder(activity, result.getData(), activity.prefs);
                activity.saveToFolder();
            }
        }
    }
}
