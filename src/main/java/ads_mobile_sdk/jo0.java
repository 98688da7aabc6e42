package ads_mobile_sdk;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.renbebex.util.BpHelper;

import com.dormevo.renbebex.ExportEmailActivity;

/**
 * The app's result callback filed under this package by the decompiler. Kind 1: the export
 * folder picked from the export screen is kept, then the pending report is copied into it.
 */
public final class jo0 implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object owner;

    public jo0(int kind, Object owner) {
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
