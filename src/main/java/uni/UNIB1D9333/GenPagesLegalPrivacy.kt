/*
 * Shows the privacy policy with its update date; the back control runs gen_goBack_fn through
 * GenPagesLegalPrivacyGoBack and returns to the previous page.
 */
package uni.UNIB1D9333

import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.plus

/**
 * The page state is just two data fields; the policy text itself is fixed in the render.
 */
open class GenPagesLegalPrivacy : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        // topInset stays 0 until this runs, then holds the status-bar height used as top padding.
        onLoad(fun(_: OnLoadOptions){
            topInset = statusBarInset()
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        // The inline paddingTop overrides the page class's paddingTop of 0, which keeps the back
        // control below the status bar.
        return _cE("view", _uM("class" to "page", "style" to _nS(_uM("paddingTop" to _ctx.topInset))), _uA(
            _cE("view", _uM("class" to "nav"), _uA(
                _cE("text", _uM("class" to "back", "onClick" to _ctx.goBack), "‹ 返回", 8, _uA(
                    "onClick"
                ))
            )),
            _cE("text", _uM("class" to "title"), "隐私政策"),
            _cE("text", _uM("class" to "date"), "更新日期：" + _tD(_ctx.updatedAt), 1),
            _cE("view", null, _uA(
                _cE("text", _uM("class" to "item"), "1. 为保持登录状态，App 会在本机保存登录凭证（token），退出登录时会一并清除；"),
                _cE("text", _uM("class" to "item"), "2. App 仅申请网络访问与网络状态两项权限，用于加载行情、资讯与站内内容；"),
                _cE("text", _uM("class" to "item"), "3. App 不收集位置、通讯录、相册、麦克风等信息；"),
                _cE("text", _uM("class" to "item"), "4. 站内内容与账号数据的处理以官网 Web 端的隐私政策为准。")
            ))
        ), 4)
    }
    /**
     * This is copied from PRIVACY_UPDATED_AT when data() runs and shown after the date label.
     */
    open var updatedAt: String by `$data`
    open var topInset: Number by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("updatedAt" to PRIVACY_UPDATED_AT, "topInset" to 0)
    }
    /**
     * goBack is held as a no-argument function so the render can pass it straight to onClick. The
     * object is built once per page instance from this.
     */
    open var goBack: () -> Any? = GenPagesLegalPrivacyGoBack(this)
    open fun gen_goBack_fn() {
        // Default options go back one page on the navigation stack.
        navigateBack(NavigateBackOptions())
    }
    companion object {
        /**
         * This is normalised from styles0 once, on first access, and reused after that.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        /**
         * Because this is a getter, each read builds a new map; styles reads it only once.
         */
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // Side padding is 20 and bottom padding is 24; the top padding comes from the
                // inline style.
                return _uM("page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#ffffff", "paddingTop" to 0, "paddingRight" to 20, "paddingBottom" to 24, "paddingLeft" to 20)), "nav" to _pS(_uM("flexDirection" to "row", "alignItems" to "center", "height" to 44)), "back" to _pS(_uM("fontSize" to 15, "color" to "#2563eb", "paddingRight" to 12)), "title" to _pS(_uM("fontSize" to 20, "fontWeight" to 700, "color" to "#111827", "marginTop" to 8)), "date" to _pS(_uM("fontSize" to 12, "color" to "#6b7280", "marginTop" to 8, "marginBottom" to 16)), "item" to _pS(_uM("fontSize" to 14, "lineHeight" to "24px", "color" to "#4b5563", "marginBottom" to 10)))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
