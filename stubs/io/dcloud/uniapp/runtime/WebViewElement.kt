/*
 * Stand-in for the app framework: the web-view element. It fetches its src over HTTP through the
 * host setting, hands the HTML to the WebView under the page's URL and reports onLoad or onError.
 * Pages post messages through the JavaScript interface "UniAppWebView": its postMessage(text)
 * delivers onMessage with detail.data = [text].
 */
package io.dcloud.uniapp.runtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import io.dcloud.uniapp.vue.invokeHandler
import io.dcloud.uts._uA
import uts.sdk.modules.DCloudUniWebView.UniWebViewErrorEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewErrorEventDetail
import uts.sdk.modules.DCloudUniWebView.UniWebViewLoadEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewLoadEventDetail
import uts.sdk.modules.DCloudUniWebView.UniWebViewMessageEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewMessageEventDetail

class WebViewElement(context: Context) : WebView(context) {
    private val main = Handler(Looper.getMainLooper())
    private var props: Map<String, Any?> = emptyMap()
    private var src = ""
    var elementId = ""

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(text: String) {
                main.post { fire("onMessage", UniWebViewMessageEvent(UniWebViewMessageEventDetail(_uA<Any?>(text)))) }
            }
        }, "UniAppWebView")
    }

    fun update(next: Map<String, Any?>?) {
        props = next ?: emptyMap()
        val id = props["id"] as? String ?: ""
        if (id != elementId) { elements.remove(elementId); elementId = id; if (id.isNotEmpty()) elements[id] = this }
        val url = props["src"] as? String ?: ""
        if (url != src) { src = url; if (url.isNotEmpty()) fetch(url) }
    }

    private fun fetch(url: String) = Thread {
        val result = runCatching { httpGet(url) }
        main.post {
            if (src != url) return@post
            result.fold({
                // The HTML is fetched here and handed over as data, so redirects and non-2xx
                // replies never reach the WebView as they would if the WebView loaded src itself.
                loadDataWithBaseURL(url, String(it.second, Charsets.UTF_8), "text/html", "utf-8", null)
                fire("onLoad", UniWebViewLoadEvent(UniWebViewLoadEventDetail(url)))
            }, {
                fire("onError", UniWebViewErrorEvent(UniWebViewErrorEventDetail(it.message ?: it.toString(), 100001, url)))
            })
        }
    }.start()

    private fun fire(name: String, event: Any) { props[name]?.let { invokeHandler(it, event) } }

    fun release() { if (elements[elementId] === this) elements.remove(elementId) }

    companion object {
        val elements = HashMap<String, WebViewElement>()
    }
}
