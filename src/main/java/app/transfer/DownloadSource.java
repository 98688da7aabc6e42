package app.transfer;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.task.TaskRunner;

import com.dormevo.product.bean.ApiResponse;
import com.dormevo.renbebex.FinanceApp;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;

/**
 * Runs the report-server tasks (upload of the report JSON, download of the PDF) and turns their
 * results into an ApiResponse. The server's address is a setting (prefReportServer, a base URL);
 * there is no built-in address.
 */
public final class DownloadSource {

    /** JSON encoding of the report request. */
    public static final class Encoder {
        public final Gson gson = new Gson();

        public String encode(Map<String, Object> map) {
            return gson.toJson(map);
        }
    }

    public static final Encoder encoder = new Encoder();

    /** The report server's base URL from the settings; IOException while none is set. */
    public static String reportServer() throws IOException {
        String server = PreferenceManager.getDefaultSharedPreferences(FinanceApp.instance)
                .getString("prefReportServer", "");
        if (TextUtils.isEmpty(server)) {
            throw new IOException("No report server set (prefReportServer)");
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** Host and port of the report server, for the reachability check before an upload. */
    public static InetSocketAddress reportServerAddress() throws IOException {
        URI uri = URI.create(reportServer());
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        return new InetSocketAddress(uri.getHost(), port);
    }

    /**
     * Runs the task; a result the task rejects is tried once more after retryDelayMs. Network
     * errors are thrown to the caller.
     */
    public <T> ApiResponse<String> execute(long retryDelayMs, TaskRunner.Task<T> task) throws IOException {
        T result = task.call();
        if (!task.isValid(result)) {
            try {
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            result = task.call();
        }
        if (!task.isValid(result)) {
            return task.onError("Invalid response: " + result);
        }
        return task.onSuccess(result == null ? null : result.toString());
    }
}
