package transport;

import android.util.Log;
import android.widget.Toast;

import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;
import com.google.firebase.encoders.EncodingException;

import app.ui.dialog.MessageConfirmDialog;

import i5.l_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.ui.BloodPressureNiceCategoryFragment;
import app.ui.RecordListFragment2;

public final class CctUploader implements androidx.activity.result.ActivityResultCallback, MessageConfirmDialog.ConfirmCallback {
    public final Object owner;

    public CctUploader(Object owner) {
        this.owner = owner;
    }

    /**
     * POSTs request.b as gzip-compressed JSON to request.a. Open failures return 500, and write or
     * encode failures return 400, instead of throwing. getResponseCode and the body read can still
     * throw IOException.
     */
    public c_2.b_2 send(c_2.a_2 request) throws IOException {
        c_2 backend = (c_2) owner;
        URL url = request.a;

        if (Log.isLoggable(n5.a_2.c("CctTransportBackend"), Log.INFO)) {
            String.format("Making request to: %s", url);
        }

        HttpURLConnection httpURLConnection =
                (HttpURLConnection) url.openConnection();

        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned with its Location URL, so
        // the caller picks the next target.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.3.0"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.c;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // Closing the gzip stream writes the gzip trailer, so the body is complete before the
            // response is read.
            try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                BufferedWriter bufferedWriter =
                        new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                backend.a.encode(request.b, bufferedWriter);
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            n5.a_2.b(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new c_2.b_2(500, null, 0);
        } catch (EncodingException | IOException e2) {
            n5.a_2.b(e2, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new c_2.b_2(400, null, 0);
        }

        Integer responseCodeStr = httpURLConnection.getResponseCode();
        if (Log.isLoggable(n5.a_2.c("CctTransportBackend"), Log.INFO)) {
            String.format("Status Code: %d", responseCodeStr);
        }
        n5.a_2.a("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        n5.a_2.a("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCodeStr == 302 || responseCodeStr == 301 || responseCodeStr == 307) {
            String locationHeader = httpURLConnection.getHeaderField("Location");
            // A missing Location header makes new URL throw MalformedURLException out of this
            // method.
            return new c_2.b_2(responseCodeStr, new URL(locationHeader), 0);
        }
        // Any other non-200 status returns without reading the body.
        if (responseCodeStr != 200) {
            return new c_2.b_2(responseCodeStr, null, 0);
        }
        try (InputStream inputStream = httpURLConnection.getInputStream()) {
            // The body is decompressed only when the response says gzip. Otherwise it is read as
            // sent.
            try (InputStream inputStream2 = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                return new c_2.b_2(responseCodeStr, null, l_2.a(new BufferedReader(new InputStreamReader(inputStream2))).a);
            }
        }
    }

    @Override
    public void onConfirm() {
        BloodPressureNiceCategoryFragment fragment = (BloodPressureNiceCategoryFragment) owner;
        fragment.action.run();
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess,
                Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }

    @Override
    public void onActivityResult(Object obj) {
        RecordListActivity activity = (RecordListActivity) owner;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        int i = RecordListActivity.noFlags;
        // -1 is Activity.RESULT_OK, so the ads are refreshed only on a successful result.
        if (result.a == -1) {
            ((RecordListFragment2) activity.listFragment.getCurrentFragment()).refreshAds();
        }
    }
}
