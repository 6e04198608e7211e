package uni.UNIB1D9333

import io.dcloud.uniapp.framework.*
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uts.*
import io.dcloud.uts.Map
import uts.sdk.modules.DCloudUniWebView.UniWebViewErrorEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewLoadEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewMessageEvent

open class GenPagesMeMe : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions) {
            hideNativeTabBar()
            setWebviewTarget(WEBVIEW_ID_ME)
            topInset = statusBarInset()
            syncUrl()
        }, __ins)
        onPageShow(fun() {
            hideNativeTabBar()
            setWebviewTarget(WEBVIEW_ID_ME)
            visible = true
            if (failed || isStuck()) {
                syncUrl()
                autoTries = 0
                failStreak = 0
                retry("tab-show")
                return
            }
            if (syncUrl()) {
                return
            }
            if (ready) {
                if (Date.now() - readyAt > 1500) {
                    notifyResume()
                }
                if (!authed) {
                    requireLogin()
                }
            }
        }, __ins)
        onPageHide(fun() {
            visible = false
        }, __ins)
        onReady(fun() {
            startNavigate(0)
        }, __ins)
        onBackPress(fun(_: OnBackPressOptions): Boolean? {
            if (!ready) return false
            return handleBack()
        }, __ins)
    }
    open var url: String by `$data`
    open var baseUrl: String by `$data`
    open var navigated: Boolean by `$data`
    open var readyAt: Number by `$data`
    open var ready: Boolean by `$data`
    open var topInset: Number by `$data`
    open var authed: Boolean by `$data`
    open var failed: Boolean by `$data`
    open var failedAt: Number by `$data`
    open var autoTries: Number by `$data`
    open var lastRetryAt: Number by `$data`
    open var retrySeq: Number by `$data`
    open var loadedSeq: Number by `$data`
    open var loadedAt: Number by `$data`
    open var failStreak: Number by `$data`
    open var visible: Boolean by `$data`
    open var loadingAt: Number by `$data`
    open var viewReady: Boolean by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("url" to "", "baseUrl" to "", "navigated" to false, "readyAt" to 0, "ready" to false, "topInset" to 0, "authed" to false, "failed" to false, "failedAt" to 0, "autoTries" to 0, "lastRetryAt" to 0, "retrySeq" to 0, "loadedSeq" to 0, "loadedAt" to 0, "failStreak" to 0, "visible" to true, "loadingAt" to 0, "viewReady" to false)
    }
    open var navigate = ::gen_navigate_fn
    open fun gen_navigate_fn(): Unit {
        navigated = true
        loadingAt = Date.now()
        url = baseUrl
        watchdog()
        setTimeout(fun() {
            reveal()
        }, 2500)
    }
    open var startNavigate = ::gen_startNavigate_fn
    open fun gen_startNavigate_fn(tries: Number) {
        if (!fixWebviewViewport(false) && tries < 15) {
            setTimeout(fun() {
                startNavigate(tries + 1)
            }, 20)
            return
        }
        navigate()
    }
    open var syncUrl = ::gen_syncUrl_fn
    open fun gen_syncUrl_fn(): Boolean {
        val loggedIn = hasAuth()
        val next = entryUrl(if (loggedIn) "/user-center" else "/guest-user-center", "user-center")
        if (baseUrl.length > 0 && next == baseUrl) {
            return false
        }
        authed = loggedIn
        baseUrl = next
        if (!navigated) {
            return false
        }
        ready = false
        retrySeq = 0
        failedAt = 0
        loadedAt = 0
        url = baseUrl
        loadingAt = Date.now()
        watchdog()
        return true
    }
    open var isStuck = ::gen_isStuck_fn
    open fun gen_isStuck_fn(): Boolean {
        return !ready && loadingAt > 0 && Date.now() - loadingAt > 8000
    }
    open var watchdog = ::gen_watchdog_fn
    // Treats the current load as failed if it has not completed after 15 s.
    open fun gen_watchdog_fn() {
        val seq = retrySeq
        setTimeout(fun() {
            if (!numberEquals(retrySeq, seq) || ready || !visible) return
            failedAt = Date.now()
            failed = true
            failStreak = failStreak + 1
            if (failStreak > FAIL_STREAK_LIMIT) {
                shellLog("连续加载失败，停止自动重试", failStreak)
                return
            }
            retry("watchdog")
        }, 15000)
    }
    open var retry = ::gen_retry_fn
    // Reloads the web-view, at most once every 1.5 s.
    open fun gen_retry_fn(reason: String): Unit {
        val now = Date.now()
        if (now - lastRetryAt < 1500) return
        lastRetryAt = now
        loadingAt = now
        retrySeq = retrySeq + 1
        failedAt = 0
        ready = false
        url = withRetry(baseUrl, retrySeq)
        watchdog()
        shellLog("重新加载 web-view", reason + " #" + retrySeq.toString(10))
    }
    open var onWebLoad = ::gen_onWebLoad_fn
    open fun gen_onWebLoad_fn(e: UniWebViewLoadEvent): Unit {
        if (!navigated || isWarmupLoad(e.detail.url)) return
        if (numberEquals(failedAt, 0) || Date.now() - failedAt > 1500) {
            failed = false
            autoTries = 0
            failStreak = 0
        }
        loadedSeq = retrySeq
        loadedAt = Date.now()
        ready = true
        readyAt = Date.now()
        injectBoot()
        fixWebviewViewport(true)
        reveal()
        if (!authed) {
            requireLogin()
        }
    }
    open var reveal = ::gen_reveal_fn
    open fun gen_reveal_fn(): Unit {
        if (viewReady) return
        setTimeout(fun() {
            viewReady = true
        }, 240)
    }
    open var onWebError = ::gen_onWebError_fn
    open fun gen_onWebError_fn(e: UniWebViewErrorEvent): Unit {
        if (!navigated) return
        if (numberEquals(loadedSeq, retrySeq) && Date.now() - loadedAt < 10_000) return
        failed = true
        failedAt = Date.now()
        ready = false
        autoTries = autoTries + 1
        failStreak = failStreak + 1
        console.error("[qyld] web-view 加载失败: " + e.detail.errMsg + ", errCode=" + e.detail.errCode.toString(10) + ", fullUrl=" + e.detail.fullUrl + ", currentUrl=" + url)
        reveal()
        if (failStreak > FAIL_STREAK_LIMIT) {
            console.error("[qyld] 连续 " + failStreak.toString(10) + " 次加载失败，停止自动重试")
            return
        }
        // Linear back-off for the first tries, then a fixed delay.
        val delay = if (autoTries <= 2) 1200 * autoTries else 5000
        setTimeout(fun() {
            if (!failed || !visible) return
            retry("auto-retry")
        }, delay)
    }
    open var markAlive = ::gen_markAlive_fn
    // A message from the page shows it is loaded even without a load event.
    open fun gen_markAlive_fn(): Unit {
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
    open fun gen_onMessage_fn(e: UniWebViewMessageEvent): Unit {
        markAlive()
        onShellMessage(e)
        syncUrl()
    }
    open override fun `$render`(): Any? {
        val _cache = this.`$`.renderCache
        val _component_page_loading = resolveEasyComponent("page-loading", GenComponentsPageLoadingPageLoadingClass)
        val _component_web_view = resolveComponent("web-view")
        val _component_tab_bar = resolveEasyComponent("tab-bar", GenComponentsTabBarTabBarClass)
        return _cE("view", _uM("class" to "page"), _uA(
            _cE("view", _uM("class" to "status-bar", "style" to _nS(_uM("height" to topInset + "px"))), null, 4),
            if (isTrue(!viewReady)) {
                _cV(_component_page_loading, _uM("key" to 0, "top" to topInset), null, 8, _uA(
                    "top"
                ))
            } else {
                _cC("v-if", true)
            },
            _cV(_component_web_view, _uM("id" to "h5view-me", "class" to "h5", "src" to url, "bounces" to false, "style" to _nS(_uM("opacity" to if (viewReady) {
                1
            } else {
                0
            })), "onMessage" to onMessage, "onLoad" to onWebLoad, "onError" to onWebError), null, 8, _uA(
                "src",
                "style",
                "onMessage",
                "onLoad",
                "onError"
            )),
            _cV(_component_tab_bar, _uM("active" to "me"))
        ))
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(styles0))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#f5f6f8")), "status-bar" to _pS(_uM("backgroundColor" to "#ffffff")), "h5" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        var emits: Map<String, Any> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys = UTSArray<String>()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
