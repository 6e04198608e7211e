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

open class GenPagesSelectSelect : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions) {
            hideNativeTabBar()
            setWebviewTarget(WEBVIEW_ID_SELECT)
            topInset = statusBarInset()
            baseUrl = entryUrl("/yi-select", "yi-select")
        }, __ins)
        onPageShow(fun() {
            hideNativeTabBar()
            setWebviewTarget(WEBVIEW_ID_SELECT)
            visible = true
            if (failed || isStuck()) {
                autoTries = 0
                failStreak = 0
                retry("tab-show")
            } else if (ready) {
                notifyResume()
            }
        }, __ins)
        onPageHide(fun() {
            visible = false
        }, __ins)
        onReady(fun() {
            startNavigate(0)
        }, __ins)
        onBackPress(fun(_: OnBackPressOptions): Boolean {
            if (!ready) {
                return false
            }
            return handleBack()
        }, __ins)
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        @Suppress("UNCHECKED_CAST", "USELESS_CAST")
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#f5f6f8")), "status-bar" to _pS(_uM("backgroundColor" to "#ffffff")), "h5" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = UTSArray()
        var components: Map<String, CreateVueComponent> = _uM()
    }
    override fun `$render`(): Any? {
        val _cache = this.`$`.renderCache
        val _component_page_loading = resolveEasyComponent("page-loading", GenComponentsPageLoadingPageLoadingClass)
        val _component_web_view = resolveComponent("web-view")
        val _component_tab_bar = resolveEasyComponent("tab-bar", GenComponentsTabBarTabBarClass)
        return _cE("view", _uM("class" to "page"), _uA(
            _cE("view", _uM("class" to "status-bar", "style" to _nS(_uM("height" to topInset + "px"))), null, 4),
            if (isTrue(!viewReady)) {
                _cV(_component_page_loading, _uM("key" to 0, "top" to topInset), null, 8, _uA("top"))
            } else {
                _cC("v-if", true)
            },
            _cV(_component_web_view, _uM("id" to "h5view-select", "class" to "h5", "src" to url, "bounces" to false, "style" to _nS(_uM("opacity" to if (viewReady) {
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
            _cV(_component_tab_bar, _uM("active" to "analysis"))
        ))
    }
    open var url: String by `$data`
    open var baseUrl: String by `$data`
    open var navigated: Boolean by `$data`
    open var ready: Boolean by `$data`
    open var topInset: Number by `$data`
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
    @Suppress("USELESS_CAST")
    override fun data(): Map<String, Any?> {
        return _uM("url" to "", "baseUrl" to "", "navigated" to false, "ready" to false, "topInset" to 0, "failed" to false, "failedAt" to 0, "autoTries" to 0, "lastRetryAt" to 0, "retrySeq" to 0, "loadedSeq" to 0, "loadedAt" to 0, "failStreak" to 0, "visible" to true, "loadingAt" to 0, "viewReady" to false)
    }
    open var navigate = ::gen_navigate_fn
    open fun gen_navigate_fn() {
        navigated = true
        loadingAt = Date.now()
        url = baseUrl
        watchdog()
        // fallback reveal in case the load event never arrives
        setTimeout(fun() {
            reveal()
        }, 2500)
    }
    open var startNavigate = ::gen_startNavigate_fn
    open fun gen_startNavigate_fn(tries: Number) {
        if (fixWebviewViewport(false) || tries >= 15) {
            navigate()
        } else {
            setTimeout(fun() {
                startNavigate(tries + 1)
            }, 20)
        }
    }
    open var isStuck = ::gen_isStuck_fn
    open fun gen_isStuck_fn(): Boolean {
        return !ready && loadingAt > 0 && Date.now() - loadingAt > 8000
    }
    open var watchdog = ::gen_watchdog_fn
    open fun gen_watchdog_fn() {
        val seq = retrySeq
        setTimeout(fun() {
            if (!numberEquals(retrySeq, seq) || ready || !visible) {
                return
            }
            failedAt = Date.now()
            failed = true
            failStreak += 1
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
        if (now - lastRetryAt < 1500) {
            return
        }
        lastRetryAt = now
        loadingAt = now
        retrySeq += 1
        failedAt = 0
        ready = false
        url = withRetry(baseUrl, retrySeq)
        watchdog()
        shellLog("重新加载 web-view", "$reason #${retrySeq.toString(10)}")
    }
    open var onWebLoad = ::gen_onWebLoad_fn
    open fun gen_onWebLoad_fn(e: UniWebViewLoadEvent) {
        if (!navigated || isWarmupLoad(e.detail.url)) {
            return
        }
        if (numberEquals(failedAt, 0) || Date.now() - failedAt > 1500) {
            failed = false
            autoTries = 0
            failStreak = 0
        }
        loadedSeq = retrySeq
        loadedAt = Date.now()
        ready = true
        injectBoot()
        fixWebviewViewport(true)
        reveal()
    }
    open var reveal = ::gen_reveal_fn
    open fun gen_reveal_fn() {
        if (viewReady) {
            return
        }
        setTimeout(fun() {
            viewReady = true
        }, REVEAL_DELAY_MS)
    }
    open var onWebError = ::gen_onWebError_fn
    open fun gen_onWebError_fn(e: UniWebViewErrorEvent) {
        if (!navigated) {
            return
        }
        if (numberEquals(loadedSeq, retrySeq) && Date.now() - loadedAt < 10000) {
            return
        }
        failed = true
        failedAt = Date.now()
        ready = false
        autoTries += 1
        failStreak += 1
        console.error("[qyld] web-view 加载失败: " + e.detail.errMsg)
        reveal()
        if (failStreak > FAIL_STREAK_LIMIT) {
            console.error("[qyld] 连续 " + failStreak.toString(10) + " 次加载失败，停止自动重试")
            return
        }
        val delay = if (autoTries <= 2) {
            1200 * autoTries
        } else {
            5000
        }
        setTimeout(fun() {
            if (failed && visible) {
                retry("auto-retry")
            }
        }, delay)
    }
    open var markAlive = ::gen_markAlive_fn
    open fun gen_markAlive_fn() {
        if (!navigated || ready) {
            return
        }
        loadedSeq = retrySeq
        loadedAt = Date.now()
        failStreak = 0
        autoTries = 0
        failed = false
        ready = true
        reveal()
    }
    open var onMessage = ::gen_onMessage_fn
    open fun gen_onMessage_fn(e: UniWebViewMessageEvent) {
        markAlive()
        onShellMessage(e)
    }
}
