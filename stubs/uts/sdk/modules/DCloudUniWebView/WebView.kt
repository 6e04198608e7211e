/* Stand-in for the app framework: the web-view element's events and its script context. */
package uts.sdk.modules.DCloudUniWebView

import android.webkit.WebView
import io.dcloud.uts.UTSArray

class UniWebViewMessageEventDetail(val data: UTSArray<Any?>?)
class UniWebViewMessageEvent(val detail: UniWebViewMessageEventDetail)
class UniWebViewLoadEventDetail(val url: String)
class UniWebViewLoadEvent(val detail: UniWebViewLoadEventDetail)
class UniWebViewErrorEventDetail(val errMsg: String, val errCode: Number, val fullUrl: String)
class UniWebViewErrorEvent(val detail: UniWebViewErrorEventDetail)

class WebviewContext(private val view: WebView) {
    fun evalJS(script: String) = view.evaluateJavascript(script, null)
}
