/*
 * Executes an OkHttp request up to two times and retries only after an I/O error or a 500, 502,
 * 503 or 504 response, with a sleep between attempts. A success or any other status is returned at
 * once, still open, for the caller to close. It also holds static shared objects: a header-adding
 * interceptor, a cookie manager that accepts all cookies, and two client fields.
 */
package app.calendar;

import android.util.Log;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

import app.util.CrashReporter;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpRetryUtil {
    /**
     * Shared instance whose headers map is applied to every request passing through it.
     */
    public static final HttpRetryUtil.HeaderInterceptor headerInterceptor = new HttpRetryUtil.HeaderInterceptor();
    public static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    public static OkHttpClient client;
    public static OkHttpClient fallbackClient;

    public static Response executeWithRetry(OkHttpClient httpClient, Request request, long backoffTimeMs)
            throws IOException {
        HttpUrl url = request.url();
        IOException lastError = null;
        // Keeps the last retryable status so the final error can report it.
        int responseStatus = 0;

        int attempt = 0;
        while (attempt < 2) {
            ++attempt;

            try {
                Response response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    return response;
                }

                responseStatus = response.code();
                // For example, 404 or 501 is returned without a retry.
                if (responseStatus != 500 && responseStatus != 502 && responseStatus != 503 && responseStatus != 504) {
                    Log.e("OkHttpUtil_V4", "Non-retryable response: " + responseStatus);
                    return response;
                }

                // The failed response is closed before retrying so that its connection is
                // released.
                response.close();
            } catch (IOException e) {
                lastError = e;
            }

            if (attempt >= 2) {
                break;
            }
            try {
                // Exponential backoff before the next attempt
                long sleepTime = (long) ((double) backoffTimeMs * Math.pow(2.0D, (double) (attempt - 1)));
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops retrying; the code below then throws.
                Thread.currentThread().interrupt();
                break;
            }
        }

        // An I/O error from any attempt takes precedence over a later 5xx status, and it is
        // rethrown after being logged with the URL.
        if (lastError != null) {
            StringBuilder msgBuilder = new StringBuilder("Giving up after " + attempt + " attempts, last error: ");
            msgBuilder.append(lastError.getMessage());
            msgBuilder.append(", ");
            msgBuilder.append(url);
            String errorMsg = msgBuilder.toString();
            CrashReporter.logExceptionWithKey(lastError, "message", errorMsg);
            throw lastError;
        }

        // This exception is only logged; the one thrown carries a shorter message with no status
        // or URL.
        IOException exception = new IOException(
                "OkHttpUtil_V4, executeWithRetry: Max retries:" + attempt
                        + ", reached with unsuccessful responses, server error (" + responseStatus + "), "
                        + url
        );
        CrashReporter.logException(exception);
        throw new IOException("unsuccessful responses");
    }

    public static final class HeaderInterceptor implements Interceptor {
        public final HashMap<String, String> headers = new HashMap<>();

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Headers are copied under the map's monitor, and header() replaces any same-named
            // value already on the request.
            synchronized (this.headers) {
                for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        }
    }
}
