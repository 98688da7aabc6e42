package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.chart.CsvImportUtils;
import app.util.FileUtil;
import com.dormevo.renbebex.RecordImportActivity;
import com.dormevo.lite.renbebex.R;

import intents.IntentLauncher;

/**
 * When returning from the file chooser, checks that the picked file is a valid CSV
 * file and starts the import. (A Gson EnumSet constructor that R8 had merged in here was left
 * out: only library internals reached it.)
 */
public final class ImportRecordCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * host is the RecordImportActivity.
     */
    public final Object host;

    public ImportRecordCallback(Object o) {
        host = o;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        final RecordImportActivity a = (RecordImportActivity) host;
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }

        Intent data = result.getData();
        if (data == null) {
            return;
        }

        Uri u = data.getData();
        String ext = FileUtil.getFileExtension(a, u);
        // Only a "csv" extension reaches validation, and any other extension gets the error toast.
        // A csv file that fails validation shows nothing here.
        if ("csv".equals(ext)) {
            if (CsvImportUtils.validateImportFile(a, u)) {
                // The import screen is finished first, then the import is launched with the picked
                // Uri and the current import options.
                a.finish();
                IntentLauncher.launchRecordImport(a, u, a.profile);
            }
        } else {
            Toast.makeText(a, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
        }
    }

}
