/*
 * Downloads the resource at url with a plain GET and streams the response body into the file at
 * path, returning that File. It uses a download client shared through
 * HttpRetryUtil.fallbackClient, built on first use with the shared cookie manager and header
 * interceptor, and sends the request through HttpRetryUtil.executeWithRetry. A non-success status
 * or a missing body is logged to CrashReporter and thrown as an IOException. isValid accepts only
 * an existing, non-empty file, and onSuccess and onError wrap the outcome in an ApiResponse.
 */
package app.transfer

import app.calendar.HttpRetryUtil
import app.task.TaskRunner
import com.dormevo.product.bean.ApiResponse
import java.io.File
import java.util.concurrent.TimeUnit
import app.util.CrashReporter
import java.io.IOException
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 文件下载任务。
 */
class FileDownloadTask(
    private val source: DownloadSource,
    private val url: String,
    private val path: String
) : TaskRunner.Task<File?> {

    /**
     * Runs the request on the calling thread, and any IOException from the request or from writing
     * the file propagates to the caller.
     */
    override fun call(): File? {
        val downloadUrl = url
        val savePath = path

        val request = Request.Builder()
            .url(downloadUrl)
            .get()
            .build()

        // 懒加载下载专用客户端（读取超时较长）
        val client = synchronized(HttpRetryUtil::class.java) {
            // Checked under the outer lock, so only one fallbackClient is ever built; its
            // 180-second read timeout allows long transfers.
            if (HttpRetryUtil.fallbackClient == null) {
                // JVM monitors are reentrant, so taking the same class lock again inside the outer
                // block does not deadlock.
                synchronized(HttpRetryUtil::class.java) {
                    if (HttpRetryUtil.fallbackClient == null) {
                        HttpRetryUtil.fallbackClient = OkHttpClient.Builder()
                            .cookieJar(JavaNetCookieJar(HttpRetryUtil.cookieManager))
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .writeTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(180L, TimeUnit.SECONDS)
                            .addInterceptor(HttpRetryUtil.headerInterceptor)
                            .retryOnConnectionFailure(false)
                            .build()
                    }
                }
            }
            // This is read inside the lock, so it is either the client just built or the one an
            // earlier call built.
            HttpRetryUtil.fallbackClient
        }

        // The use block closes the response on every exit path, including the throws below.
        val response: Response = HttpRetryUtil.executeWithRetry(client, request, 1000L)
        response.use { resp ->
            if (!resp.isSuccessful) {
                // Only the logged exception carries the URL; the thrown one has just the status,
                // for example "Download Failed:404".
                val httpEx = IOException("OkHttpUtil_V4, HTTP DOWNLOAD failed:${resp.code},${downloadUrl}")
                CrashReporter.logException(httpEx)
                throw IOException("Download Failed:${resp.code}")
            }

            val body = resp.body
            if (body == null) {
                val emptyEx = IOException("OkHttpUtil_V4, HTTP DOWNLOAD returned empty body:${downloadUrl}")
                CrashReporter.logException(emptyEx)
                throw emptyEx
            }
            // outputStream creates the file or truncates an existing one, and throws
            // FileNotFoundException if the parent directory does not exist.
            val file = File(savePath)
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    // Copies in chunks of up to 8192 bytes until read returns -1; a 20000-byte
                    // body might be written as 8192, 8192 and 3616 bytes.
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                    }
                }
            }
            return file
        }
    }

    override fun isValid(result: File?): Boolean {
        // A zero-byte download counts as invalid even though call finished without an error.
        return result != null && result.exists() && result.length() > 0
    }

    /**
     * The result is ignored, so success carries no payload.
     */
    override fun onSuccess(result: String?): ApiResponse<String?> {
        return ApiResponse.success()
    }

    override fun onError(message: String?): ApiResponse<String?> {
        return ApiResponse.error(message)
    }
}
