/*
 * Hosts the home tab as a web-view, covering it with a loading component until it is revealed, and
 * keeps the load alive through a retry scheme. onReady starts navigation, and navigate sets the
 * url and arms a watchdog. Success arrives through onWebLoad or any web message (markAlive);
 * failure arrives through onWebError or the 15s watchdog, and both call retry. retry bumps
 * retrySeq so that older timers and late events can tell they are stale. failStreak stops
 * automatic retries past FAIL_STREAK_LIMIT until the tab is shown again.
 */
package uni.UNIB1D9333

import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onBackPress
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onPageHide
import io.dcloud.uniapp.framework.onPageShow
import io.dcloud.uniapp.framework.onReady
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.resolveEasyComponent
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import io.dcloud.uts.toString
import uts.sdk.modules.DCloudUniWebView.UniWebViewErrorEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewLoadEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewMessageEvent

open class GenPagesHomeHome : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        // Only records the inset and baseUrl here; url stays empty until navigate runs from
        // onReady, so no page loads before the view is ready.
        onLoad(fun(_: OnLoadOptions){
            hideNativeTabBar()
            setWebviewTarget(WEBVIEW_ID_HOME)
            topInset = statusBarInset()
            baseUrl = entryUrl("/", "home")
        }, __ins)
        onPageShow(fun(){
            hideNativeTabBar()
            setWebviewTarget(WEBVIEW_ID_HOME)
            visible = true

            // Clearing both counters lets a page that hit the streak limit retry again when the
            // user returns to the tab; a page that has been ready for more than 1.5s only gets
            // notifyResume.
            if (failed || isStuck()) {
                autoTries = 0
                failStreak = 0
                retry("tab-show")
            } else if (ready && Date.now() - readyAt > 1500) {
                notifyResume()
            }
        }, __ins)
        onPageHide(fun(){
            visible = false
        }, __ins)
        onReady(fun(){
            startNavigate(0)
        }, __ins)
        // 还没加载好时不拦截返回；已加载好时交给 handleBack 处理。
        onBackPress(fun(_: OnBackPressOptions): Boolean? {
            if (!ready) return false
            return handleBack()
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _component_page_loading = resolveEasyComponent("page-loading", GenComponentsPageLoadingPageLoadingClass)
        val _component_web_view = resolveComponent("web-view")
        val _component_tab_bar = resolveEasyComponent("tab-bar", GenComponentsTabBarTabBarClass)
        with(this) {
            return _cE("view", _uM("class" to "page"), _uA(
                _cE("view", _uM("class" to "status-bar", "style" to _nS(_uM("height" to topInset + "px"))), null, 4 /* STYLE */),
                if (isTrue(!viewReady)) {
                    _cV(_component_page_loading, _uM("key" to 0, "top" to topInset), null, 8 /* PROPS */, _uA("top"))
                } else {
                    _cC("v-if", true)
                },
                _cV(_component_web_view, _uM("id" to "h5view-home", "class" to "h5", "src" to url, "bounces" to false, "style" to _nS(_uM("opacity" to if (viewReady) {
                    1
                } else {
                    0
                })), "onMessage" to onMessage, "onLoad" to onWebLoad, "onError" to onWebError), null, 8 /* PROPS */, _uA(
                    "src",
                    "style",
                    "onMessage",
                    "onLoad",
                    "onError"
                )),
                _cV(_component_tab_bar, _uM("active" to "home"))
            ))
        }
    }
    open var url: String by `$data`
    open var baseUrl: String by `$data`
    open var navigated: Boolean by `$data`
    open var readyAt: Number by `$data`
    open var ready: Boolean by `$data`
    open var topInset: Number by `$data`
    open var failed: Boolean by `$data`
    /**
     * A value of 0 means no recent failure; retry resets it and onWebLoad reads it.
     */
    open var failedAt: Number by `$data`
    open var autoTries: Number by `$data`
    open var lastRetryAt: Number by `$data`
    /**
     * Incremented by each retry; watchdog timers and onWebError compare against it to tell whether
     * their load attempt is still current.
     */
    open var retrySeq: Number by `$data`
    /**
     * The retrySeq that last loaded or sent a message; onWebError uses it together with loadedAt.
     */
    open var loadedSeq: Number by `$data`
    open var loadedAt: Number by `$data`
    open var failStreak: Number by `$data`
    open var visible: Boolean by `$data`
    open var loadingAt: Number by `$data`
    open var viewReady: Boolean by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("url" to "", "baseUrl" to "", "navigated" to false, "readyAt" to 0, "ready" to false, "topInset" to 0, "failed" to false, "failedAt" to 0, "autoTries" to 0, "lastRetryAt" to 0, "retrySeq" to 0, "loadedSeq" to 0, "loadedAt" to 0, "failStreak" to 0, "visible" to true, "loadingAt" to 0, "viewReady" to false)
    }
    open var navigate = ::gen_navigate_fn
    open fun gen_navigate_fn() {
        // Setting navigated lets onWebLoad, onWebError and markAlive act, so events from the empty
        // initial src are ignored.
        navigated = true
        loadingAt = Date.now()
        url = baseUrl
        watchdog()
        // 即使没有收到加载事件，2.5s 后也解除转圈
        setTimeout(fun(){
            reveal()
        }, 2500)
    }
    open var startNavigate = ::gen_startNavigate_fn
    open fun gen_startNavigate_fn(tries: Number) {
        // Tries 0 through 14 reschedule every 20ms and tries 15 navigates anyway. That gives at
        // most 16 viewport attempts and about 300ms of delay before loading starts.
        if (!fixWebviewViewport(false) && tries < 15) {
            setTimeout(fun(){
                startNavigate(tries + 1)
            }, 20)
            return
        }
        navigate()
    }
    open var isStuck = ::gen_isStuck_fn
    open fun gen_isStuck_fn(): Boolean {
        // Stuck means not ready, with loading started more than 8s ago; onPageShow uses it because
        // a hidden page's watchdog gives up without retrying.
        return !ready && loadingAt > 0 && (Date.now() - loadingAt) > 8000
    }
    open var watchdog = ::gen_watchdog_fn
    open fun gen_watchdog_fn() {
        // Captures the sequence number so that any retry within the next 15s makes this timer a
        // no-op.
        val seq = retrySeq
        setTimeout(fun(){
            if (!numberEquals(retrySeq, seq)) return
            // Failures are not counted while the page is hidden; the next onPageShow re-checks
            // with isStuck instead.
            if (ready || !visible) return
            failedAt = Date.now()
            failed = true
            failStreak = failStreak + 1
            // After the streak passes the limit, no retry is scheduled; only a tab show, a
            // successful load or a message resets failStreak.
            if (failStreak > FAIL_STREAK_LIMIT) {
                shellLog("连续加载失败，停止自动重试", failStreak)
                return
            }
            retry("watchdog")
        }, 15000)
    }
    open var retry = ::gen_retry_fn
    open fun gen_retry_fn(reason: String) {
        val now = Date.now()
        // Retries within 1.5s of the previous one are dropped, and so is the tab-show retry that
        // comes right after an automatic one.
        if (now - lastRetryAt < 1500) return
        lastRetryAt = now
        loadingAt = now
        retrySeq = retrySeq + 1
        failedAt = 0
        ready = false
        // The url is rebuilt from baseUrl and the new retrySeq rather than reused, and a fresh
        // watchdog is armed for this attempt.
        url = withRetry(baseUrl, retrySeq)
        watchdog()
        shellLog("重新加载 web-view", "${reason} #${retrySeq.toString(10)}")
    }
    open var onWebLoad = ::gen_onWebLoad_fn
    open fun gen_onWebLoad_fn(e: UniWebViewLoadEvent) {
        if (!navigated) return
        // Warm-up loads are not treated as the home page finishing.
        if (isWarmupLoad(e.detail.url)) return
        // A load within 1.5s of a failure keeps the counters, so an error followed at once by a
        // load still counts toward the streak; failedAt 0 (after a retry) always clears them.
        if (numberEquals(failedAt, 0) || Date.now() - failedAt > 1500) {
            failed = false
            autoTries = 0
            failStreak = 0
        }
        // Recording the loaded sequence and time lets onWebError ignore errors for this sequence
        // during the next 10s.
        loadedSeq = retrySeq
        loadedAt = Date.now()
        ready = true
        readyAt = Date.now()
        injectBoot()
        fixWebviewViewport(true)
        reveal()
    }
    open var reveal = ::gen_reveal_fn
    open fun gen_reveal_fn() {
        // The 240ms delay before hiding the loading component applies only while viewReady is
        // false; once it is true, later calls do nothing.
        if (viewReady) return
        setTimeout(fun(){
            viewReady = true
        }, 240)
    }
    open var onWebError = ::gen_onWebError_fn
    open fun gen_onWebError_fn(e: UniWebViewErrorEvent) {
        if (!navigated) return
        // 当前序号的页面在 10 秒内已成功加载过时，忽略这次错误事件。
        if (numberEquals(loadedSeq, retrySeq) && (Date.now() - loadedAt) < 10000) return
        failed = true
        failedAt = Date.now()
        ready = false
        autoTries = autoTries + 1
        failStreak = failStreak + 1
        console.error("[qyld] web-view 加载失败: ${e.detail.errMsg}")
        reveal()
        if (failStreak > FAIL_STREAK_LIMIT) {
            console.error("[qyld] 连续 ${failStreak.toString(10)} 次加载失败，停止自动重试")
            return
        }
        // With autoTries 1 the delay is 1200ms, with 2 it is 2400ms, and from 3 on it is 5000ms.
        val delayMs = if (autoTries <= 2) 1200 * autoTries else 5000
        setTimeout(fun(){
            // Both conditions are re-checked when the timer fires, because a load, a message or
            // hiding the tab may have happened since.
            if (failed && visible) retry("auto-retry")
        }, delayMs)
    }
    open var markAlive = ::gen_markAlive_fn
    open fun gen_markAlive_fn() {
        // web-view 回话了就说明页面真的活了：不论之前是不是误判为失败
        if (!navigated || ready) return
        loadedSeq = retrySeq
        loadedAt = Date.now()
        failStreak = 0
        autoTries = 0
        failed = false
        ready = true
        readyAt = Date.now()
        reveal()
    }
    open var onMessage = ::gen_onMessage_fn
    open fun gen_onMessage_fn(e: UniWebViewMessageEvent) {
        // Every message counts as proof of life before it is forwarded to onShellMessage.
        markAlive()
        onShellMessage(e)
    }
    companion object {
        /**
         * Built once from styles0 on first access.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(
                styles0
            ))
         }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#f5f6f8")), "status-bar" to _pS(_uM("backgroundColor" to "#ffffff")), "h5" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
