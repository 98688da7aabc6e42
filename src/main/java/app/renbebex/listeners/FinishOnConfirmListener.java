/*
 * On the settings screen, a picked folder is stored through BpHelper, the stored URI is read back,
 * and its tree document id becomes the export folder preference's summary.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.renbebex.util.BpHelper;
import app.ui.SettingsFragment2;
import app.util.FileUtil;

/**
 * Result of the export folder picker: keeps access to the picked folder, stores it and shows it
 * as the summary.
 */
public final class FinishOnConfirmListener implements ActivityResultCallback<ActivityResult> {
    public final SettingsFragment2 fragment;

    public FinishOnConfirmListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled pick or a result without data leaves both the stored folder and the summary
        // unchanged.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        BpHelper.persistExportFolder(fragment.activity, result.getData(), fragment.preferenceHelper);
        String folder = fragment.preferenceHelper.getExportFolderUri();
        // The summary comes from the stored value, not the intent, and keeps its old text when
        // that value is empty.
        if (!TextUtils.isEmpty(folder)) {
            fragment.exportFolderPref.setSummary(FileUtil.getTreeDocumentId(folder));
        }
    }
}
