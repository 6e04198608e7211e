/*
 * Stand-in for the app framework: request and downloadFile types, and NetworkManager, which runs
 * an HTTP GET off the main thread and hands the body back as a string.
 */
package uts.sdk.modules.DCloudUniNetwork

import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.runtime.httpGet
import java.lang.reflect.Type

class RequestSuccess<T>(val data: T?, val statusCode: Number)
class RequestFail(val errCode: Number, val errMsg: String)
class RequestOptions<T>(
    val url: String, val method: String = "GET", val timeout: Number = 60000,
    val success: ((RequestSuccess<T>) -> Unit)? = null, val fail: ((RequestFail) -> Unit)? = null
)
class DownloadFileSuccess(val tempFilePath: String, val statusCode: Number)
class DownloadFileFail(val errCode: Number, val errMsg: String)
class DownloadFileOptions(val url: String, val success: ((DownloadFileSuccess) -> Unit)? = null, val fail: ((DownloadFileFail) -> Unit)? = null)

/**
 * The type and typeName are never read, so data is the raw body cast to T rather than JSON parsed
 * into that type as uni.request does.
 */
class RequestNetworkListener<T>(val options: RequestOptions<T>, val type: Type, val typeName: String) {
    @Suppress("UNCHECKED_CAST")
    fun onComplete(status: Int, body: ByteArray?, error: String?) {
        if (error != null) options.fail?.invoke(RequestFail(600009, "request:fail " + error))
        else options.success?.invoke(RequestSuccess(String(body!!, Charsets.UTF_8) as T, status))
    }
}

class NetworkManager {
    fun <T> request(options: RequestOptions<T>, listener: RequestNetworkListener<T>) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val result = runCatching { httpGet(options.url, options.timeout.toInt()) }
            main.post {
                result.fold({ listener.onComplete(it.first, it.second, null) }, { listener.onComplete(0, null, it.toString()) })
            }
        }.start()
    }
    companion object {
        private val instance = NetworkManager()
        fun getInstance() = instance
    }
}
