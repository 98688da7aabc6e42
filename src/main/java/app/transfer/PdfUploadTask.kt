/*
 * Posts the given JSON string to the PDF endpoint on the report server and returns the raw
 * response text. It uses the general HttpRetryUtil.client, built lazily with shorter timeouts than
 * the download client, and sends the request through HttpRetryUtil.executeWithRetry. A non-success
 * status or a missing body is logged and thrown as an IOException. isValid decides which response
 * texts count as results, and onSuccess strips their outer characters.
 */
package app.transfer

import app.calendar.HttpRetryUtil
import app.task.TaskRunner
import com.dormevo.product.bean.ApiResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import app.util.CrashReporter
import okhttp3.JavaNetCookieJar
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * PDF 提交任务，以 JSON 方式 POST 内容并返回服务器结果。
 */
class PdfUploadTask(
    private val body: String
) : TaskRunner.Task<String?> {

    override fun call(): String? {
        // 双重检查锁定，懒加载通用客户端
        if (HttpRetryUtil.client == null) {
            // The first null check skips locking once the client exists. The second check, inside
            // the lock, stops two threads that both saw null from each building a client.
            synchronized(HttpRetryUtil::class.java) {
                if (HttpRetryUtil.client == null) {
                    // Built once and shared, so these timeouts apply to every caller that uses
                    // client.
                    HttpRetryUtil.client = OkHttpClient.Builder()
                        .cookieJar(JavaNetCookieJar(HttpRetryUtil.cookieManager))
                        .connectTimeout(15L, TimeUnit.SECONDS)
                        .writeTimeout(15L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .addInterceptor(HttpRetryUtil.headerInterceptor)
                        .retryOnConnectionFailure(false)
                        .build()
                }
            }
        }
        val client = HttpRetryUtil.client
        // The server address is a setting (DownloadSource.reportServer); there is none built in.
        val url = DownloadSource.reportServer() + "/commApp/doBPPdfV5.action"
        val request = Request.Builder()
            .url(url)
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .build()

        // The response is closed by the use block on every path.
        val response: Response = HttpRetryUtil.executeWithRetry(client, request, 500L)
        response.use { resp ->
            if (!resp.isSuccessful) {
                val httpEx = IOException("OkHttpUtil_V4, HTTP POST failed:${resp.code},$url")
                CrashReporter.logException(httpEx)
                throw IOException("Post Failed:${resp.code}")
            }
            val body = resp.body
            if (body == null) {
                val emptyEx = IOException("OkHttpUtil_V4, HTTP POST returned empty body:$url")
                CrashReporter.logException(emptyEx)
                throw emptyEx
            }
            // Reads the whole body into memory as one string.
            return body.string()
        }
    }

    override fun onSuccess(result: String?): ApiResponse<String?> {
        // A null result throws a NullPointerException here. The substring drops the first and last
        // character: "\"a.pdf\"" becomes "a.pdf" and "[]" becomes "". Any result shorter than two
        // characters throws StringIndexOutOfBoundsException.
        val safeResult = result!!
        return ApiResponse.success(safeResult.substring(1, safeResult.length - 1))
    }

    override fun isValid(result: String?): Boolean {
        // The literal text "null" is rejected the same way as a null result. "x.pdf" passes, as do
        // "[]" and "{}", but "ok" fails.
        return if (result == null || result == "null") {
            false
        } else result.contains(".pdf") || "[]" == result || "{}" == result
    }
}
