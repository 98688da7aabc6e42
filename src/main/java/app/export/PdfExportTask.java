/*
 * Shows a preparing toast, runs task.requestPdf on the AsyncTask worker thread, then on the UI
 * thread checks the task's status and the PDF at task.filePath and either prints it through the
 * print service or offers it in a share chooser. The task object is the state shared by both
 * threads: the UI side reads only its status, success flag, filePath and periodType.
 */
package app.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.print.PrintManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.calendar.ReportPrintAdapter;
import app.ui.RecordListFragment2;

import com.dormevo.lite.renbebex.R;

import java.io.File;

/**
 * Sends the prepared report to the report server off the UI thread, then prints (mode 1) or
 * shares (mode 0) the PDF that came back. The mode is the task's periodType.
 */
public final class PdfExportTask extends AsyncTask<Void, Void, Void> {
    public final Activity activity;
    public final RecordListFragment2.ReportTask task;

    public PdfExportTask(Activity activity, RecordListFragment2.ReportTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onPreExecute() {
        Toast.makeText(activity, R.string.msgPdfPreparing, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Void doInBackground(Void... params) {
        // Once this returns, AsyncTask runs onPostExecute on the UI thread, which reads what the
        // task now holds.
        task.requestPdf();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // A finishing activity gets no toast, print job or chooser.
        if (activity.isFinishing()) {
            return;
        }
        File file = new File(task.filePath);
        // Success needs status "1" and a non-empty regular file, so status "1" with a 0-byte file
        // still fails; on failure, success true shows msgTryAgain and false shows msgPdfNoNetwork.
        if (!"1".equals(task.status) || !file.isFile() || file.length() == 0) {
            // No network, an error of the server, or no PDF came back.
            Toast.makeText(activity, task.success ? R.string.msgTryAgain : R.string.msgPdfNoNetwork,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Only periodType 1 prints; 0 or any other value shares.
        if (task.periodType == 1) {
            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
            printManager.print(file.getName(), new ReportPrintAdapter(activity, task.filePath), null);
        } else {
            // getUriForFile throws unless the authority and the file's folder match a FileProvider
            // configured for the app; the read-grant flag lets the chosen app open the URI.
            Uri uri = FileProvider.getUriForFile(activity, "com.dormevo.lite.renbebex.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareWith)));
        }
    }
}
