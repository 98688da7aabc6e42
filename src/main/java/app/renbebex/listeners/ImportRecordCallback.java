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
import com.google.gson.JsonIOException;

import intents.IntentLauncher;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

/**
 * When returning from the file chooser, checks that the picked file is a valid CSV
 * file and starts the import. Also creates an empty EnumSet for a parameterized EnumSet type.
 */
public final class ImportRecordCallback implements ActivityResultCallback<ActivityResult>,
        sa.h_2 {
    /**
     * host is a RecordImportActivity for onActivityResult and a java.lang.reflect.Type for g().
     * Each method casts to its own type.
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
                IntentLauncher.launchRecordImport(a, u, a.importOptions);
            }
        } else {
            Toast.makeText(a, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For EnumSet<E>, returns an empty EnumSet of E; for example, EnumSet<TimeUnit> gives
     * EnumSet.noneOf(TimeUnit.class). A raw type, or a type argument that is not a Class (wildcard
     * or type variable), throws JsonIOException.
     */
    @Override
    public Object g() {
        final Type t1 = ((Type) host);
        if (!(t1 instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + t1);
        }
        Type elementType = ((ParameterizedType) t1).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new JsonIOException("Invalid EnumSet type: " + t1);
        }
        return EnumSet.noneOf((Class) elementType);
    }
}
