/*
 * Feeds an existing file to the Android print framework as one document. onLayout reports document
 * info without a page count and marks the layout as changed. onWrite then copies the file's bytes
 * to the destination descriptor and reports all pages written. Failures are logged and passed to
 * the write callback, and a toast confirms success.
 */
package app.calendar;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.Toast;

import com.dormevo.lite.renbebex.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.CrashReporter;

public final class ReportPrintAdapter extends PrintDocumentAdapter {

    public final String filePath;
    public final Context context;

    public ReportPrintAdapter(Context context, String filePath) {
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        // Cancellation is reported and no document info is produced.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("report")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
        // Passing true tells the framework the content changed, so it calls onWrite again.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {

        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(filePath);
            output = new FileOutputStream(destination.getFileDescriptor());
            byte[] buf = new byte[1024];
            int bytesRead;
            // Copies in 1 KB chunks until read returns -1 at end of file.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            // ALL_PAGES is reported whatever ranges were requested, since the whole file is
            // written.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            Toast.makeText(context, R.string.msgSuccessPrint, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            CrashReporter.logException(e);
            callback.onWriteFailed(e.getMessage());
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        }
    }

}
