/*
 * Handles a CSV file pick for RecordListActivity and a category-update confirmation for
 * GlucoseCategoryFragment, and the method that runs decides which. The result path needs
 * RESULT_OK, a data Intent, an extension of exactly "csv" and a file that passes
 * validateImportFile. It then starts the record import for that Uri and the activity's profile.
 * onConfirm queues a GlucoseCategoryUpdater on the repository's executor, shows success and
 * finishes the host.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.chart.CsvImportUtils;
import app.data.GlucoseCategoryUpdater;
import app.data.TranxRepository;
import intents.IntentLauncher;
import app.storage.dao.TaskExecutor;
import app.ui.GlucoseCategoryFragment;
import app.ui.dialog.MessageConfirmDialog;
import app.util.FileUtil;
import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

/**
 * fragment must be a GlucoseCategoryFragment for confirm and a RecordListActivity for results.
 * (The merged datatransport SyncGuard.CriticalSection half, which no job reaches, was cut.)
 */
public final class RecordListCsvImportHandler implements ActivityResultCallback<ActivityResult>, MessageConfirmDialog.ConfirmCallback {
    public final Object fragment;

    public RecordListCsvImportHandler(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        GlucoseCategoryFragment fragment = (GlucoseCategoryFragment) this.fragment;
        TranxRepository repository = fragment.dataStore;
        ((TaskExecutor) repository.calendar).execute(new GlucoseCategoryUpdater(repository));
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        RecordListActivity activity = (RecordListActivity) this.fragment;
        final int code = RecordListActivity.noFlags;
        int resultCode = result.getResultCode();
        // Cancelling the picker gives a code other than RESULT_OK, and the method returns without
        // a message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Intent intent = result.getData();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        String extension = "csv";
        String fileExt = FileUtil.getFileExtension(activity, uri);
        // The literal is the receiver, so a null extension just fails the check. The match is
        // case-sensitive, so "CSV" is rejected with the error toast.
        boolean isCsv = extension.equals(fileExt);
        if (!isCsv) {
            Toast.makeText(activity, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
            return;
        }
        // A file that fails validation ends the method with no import and no toast here.
        boolean valid = CsvImportUtils.validateImportFile(activity, uri);
        if (valid) {
            IntentLauncher.launchRecordImport(activity, uri, activity.profile);
        }
    }
}
