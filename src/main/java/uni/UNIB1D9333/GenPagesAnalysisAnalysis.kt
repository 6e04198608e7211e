package uni.UNIB1D9333

import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.extapi.`$on` as uni__on
import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onBackPress
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onPageHide
import io.dcloud.uniapp.framework.onPageShow
import io.dcloud.uniapp.framework.onReady
import io.dcloud.uniapp.framework.onUnload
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

open class GenPagesAnalysisAnalysis : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?): super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions){
            hideNativeTabBar()
            setWebviewTarget(WEBVIEW_ID_ANALYSIS)
            this.topInset = statusBarInset()
            this.baseUrl = entryUrl("/data-center", "analysis")
            uni__on("qyld:h5-ready", onH5Ready)
        }, __ins)
        onUnload(fun(){
            uni__off("qyld:h5-ready", onH5Ready)
        }, __ins)

        onPageShow(fun(){
            hideNativeTabBar()
            setWebviewTarget(WEBVIEW_ID_ANALYSIS)
            this.visible = true
            this.enterPending = true
            if (this.failed || this.isStuck()) {
                this.autoTries = 0
                this.failStreak = 0
                this.retry("tab-show")
                return
            }
            if (this.ready && Date.now() - this.readyAt > 1500) {
                notifyResume()
            }
            if (this.h5Ready) {
                this.flushAnalysisEnter()
            } else {
                setTimeout(fun(){ this.flushAnalysisEnter() }, 1500)
            }
        }, __ins)
        onPageHide(fun(){
            this.visible = false
        }, __ins)
        onReady(fun(){
            this.startNavigate(0)
        }, __ins)

        onBackPress(fun(_: OnBackPressOptions): Boolean {
            // WebView 未就绪：不拦截，让系统处理
            if (!this.ready) return false
            return handleBack()
        }, __ins)
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        val _component_page_loading = resolveEasyComponent("page-loading", GenComponentsPageLoadingPageLoadingClass)
        val _component_web_view = resolveComponent("web-view")
        val _component_tab_bar = resolveEasyComponent("tab-bar", GenComponentsTabBarTabBarClass)
        return _cE("view", _uM("class" to "page"), _uA(
            _cE("view", _uM("class" to "status-bar", "style" to _nS(_uM("height" to (_ctx.topInset + "px")))), null, 4),
            if (isTrue(!_ctx.viewReady)) {
                _cV(_component_page_loading, _uM("key" to 0, "top" to _ctx.topInset), null, 8, _uA("top"))
            } else {
                _cC("v-if", true)
            },
            _cV(_component_web_view, _uM("id" to "h5view-analysis", "class" to "h5", "src" to _ctx.url, "bounces" to false, "style" to _nS(_uM("opacity" to if (_ctx.viewReady) 1 else 0)), "onMessage" to _ctx.onMessage, "onLoad" to _ctx.onWebLoad, "onError" to _ctx.onWebError), null, 8, _uA("src", "style", "onMessage", "onLoad", "onError")),
            _cV(_component_tab_bar, _uM("active" to "analysis"))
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
            var emits: Map<String, Any?> = _uM()
            var props = _nP(_uM())
            var propsNeedCastKeys: UTSArray<String> = _uA()
            var components: Map<String, CreateVueComponent> = _uM()
        }
    
    open var url: String by `$data`
    open var baseUrl: String by `$data`
    // ── 状态 ────────────────────────────────────────────────────
    open var navigated: Boolean by `$data`
    open var readyAt: Number by `$data`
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
    open var h5Ready: Boolean by `$data`
    open var enterPending: Boolean by `$data`
    @Suppress("USELESS_CAST")
    override fun data(): Map<String, Any?> {
        return _uM("url" to "", "baseUrl" to "", "navigated" to false, "readyAt" to 0, "ready" to false, "topInset" to 0, "failed" to false, "failedAt" to 0, "autoTries" to 0, "lastRetryAt" to 0, "retrySeq" to 0, "loadedSeq" to 0, "loadedAt" to 0, "failStreak" to 0, "visible" to true, "loadingAt" to 0, "viewReady" to false, "h5Ready" to false, "enterPending" to false)
    }
    open var navigate = ::gen_navigate_fn
    open fun gen_navigate_fn() {
        this.navigated = true
        this.loadingAt = Date.now()
        this.url = this.baseUrl
        this.watchdog()
        setTimeout(fun(){
            this.reveal()
        }, 2500)
    }
    open var startNavigate = ::gen_startNavigate_fn
    open fun gen_startNavigate_fn(tries: Number) {
        if (fixWebviewViewport(false) || (tries >= 15)) {
            this.navigate()
            return
        }
        setTimeout(fun(){
            this.startNavigate(tries + 1)
        }, 20)
    }
    open var isStuck = ::gen_isStuck_fn
    open fun gen_isStuck_fn(): Boolean {
        return !this.ready && this.loadingAt > 0 && Date.now() - this.loadingAt > 8000
    }
    open var watchdog = ::gen_watchdog_fn
    open fun gen_watchdog_fn() {
        val seq = this.retrySeq
        setTimeout(fun(){
            if (numberEquals(this.retrySeq, seq) && !this.ready && this.visible) {
                this.failedAt = Date.now()
                this.failed = true
                this.failStreak = this.failStreak + 1
                if (this.failStreak > FAIL_STREAK_LIMIT) {
                    shellLog("连续加载失败，停止自动重试", this.failStreak)
                    return
                }
                this.retry("watchdog")
            }
        }, 15000)
    }
    open var retry = ::gen_retry_fn
    open fun gen_retry_fn(reason: String) {
        val now = Date.now()
        if (now - this.lastRetryAt < 1500) {
            return
        }
        this.lastRetryAt = now
        this.loadingAt = now
        this.retrySeq = this.retrySeq + 1
        this.failedAt = 0
        this.ready = false
        this.h5Ready = false
        this.url = withRetry(this.baseUrl, this.retrySeq)
        this.watchdog()
        shellLog("重新加载 web-view", reason + " #" + this.retrySeq.toString(10))
    }
    open var flushAnalysisEnter = ::gen_flushAnalysisEnter_fn
    open fun gen_flushAnalysisEnter_fn() {
        if (this.enterPending && this.visible) {
            this.enterPending = false
            notifyAnalysisEnter(0)
        }
    }
    open var onH5Ready = ::gen_onH5Ready_fn
    open fun gen_onH5Ready_fn(tab: String) {
        if (tab != "analysis") {
            return
        }
        this.h5Ready = true
        this.flushAnalysisEnter()
    }
    open var onWebLoad = ::gen_onWebLoad_fn
    open fun gen_onWebLoad_fn(e: UniWebViewLoadEvent) {
        if (this.navigated && !isWarmupLoad(e.detail.url)) {
            if (numberEquals(this.failedAt, 0) || Date.now() - this.failedAt > 1500) {
                this.failed = false
                this.autoTries = 0
                this.failStreak = 0
            }
            this.loadedSeq = this.retrySeq
            this.loadedAt = Date.now()
            this.ready = true
            this.readyAt = Date.now()
            injectBoot()
            fixWebviewViewport(true)
            this.reveal()
        }
    }
    // ── 延迟 reveal ─────────────────────────────────────────────
    open var reveal = ::gen_reveal_fn
    open fun gen_reveal_fn() {
        if (this.viewReady) {
            return
        }
        setTimeout(fun(){
            this.viewReady = true
        }, 240)
    }
    open var onWebError = ::gen_onWebError_fn
    open fun gen_onWebError_fn(e: UniWebViewErrorEvent) {
        if (!this.navigated || numberEquals(this.loadedSeq, this.retrySeq) && Date.now() - this.loadedAt < 10000) {
            return
        }
        this.failed = true
        this.failedAt = Date.now()
        this.ready = false
        this.autoTries = this.autoTries + 1
        this.failStreak = this.failStreak + 1
        console.error("[qyld] web-view 加载失败: " + e.detail.errMsg)
        this.reveal()
        if (this.failStreak > FAIL_STREAK_LIMIT) {
            console.error("[qyld] 连续 " + this.failStreak.toString(10) + " 次加载失败，停止自动重试")
            return
        }
        // 退避：重试次数越多，等待越久
        val wait = if (this.autoTries <= 2) 1200 * this.autoTries else 5000
        setTimeout(fun(){
            if (this.failed && this.visible) {
                this.retry("auto-retry")
            }
        }, wait)
    }
    // ── App 侧主动检测:任何 H5 消息视为"活" ────────────────────
    // 已导航且未就绪时，清除失败状态并标记就绪
    open var markAlive = ::gen_markAlive_fn
    open fun gen_markAlive_fn() {
        if (this.navigated && !this.ready) {
            this.loadedSeq = this.retrySeq
            this.loadedAt = Date.now()
            this.failStreak = 0
            this.autoTries = 0
            this.failed = false
            this.ready = true
            this.readyAt = Date.now()
            this.reveal()
        }
    }
    open var onMessage = ::gen_onMessage_fn
    open fun gen_onMessage_fn(e: UniWebViewMessageEvent) {
        this.markAlive()
        onShellMessage(e)
    }
}
