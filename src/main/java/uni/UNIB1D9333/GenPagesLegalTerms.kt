/*
 * Shows the user terms with their update date and a back control that returns to the previous
 * page.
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
 * The layout matches the privacy page, but this page reads LEGAL_UPDATED_AT and lists three fixed
 * items.
 */
open class GenPagesLegalTerms : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions){
            // Any render before this runs uses topInset 0 and so has no top padding.
            topInset = statusBarInset()
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        // paddingTop from topInset overrides the 0 set by the page class.
        return _cE("view", _uM("class" to "page", "style" to _nS(_uM("paddingTop" to _ctx.topInset))), _uA(
            _cE("view", _uM("class" to "nav"), _uA(
                _cE("text", _uM("class" to "back", "onClick" to _ctx.goBack), "‹ 返回", 8, _uA(
                    "onClick"
                ))
            )),
            _cE("text", _uM("class" to "title"), "用户协议"),
            _cE("text", _uM("class" to "date"), "更新日期：" + _tD(_ctx.updatedAt), 1),
            _cE("view", null, _uA(
                _cE("text", _uM("class" to "item"), "1. 登录、注册、会员与权限规则与官网 Web 端完全一致，App 不做任何额外判定；"),
                _cE("text", _uM("class" to "item"), "2. App 是官网内容的客户端外壳，不另设账号、会员或权益规则；"),
                _cE("text", _uM("class" to "item"), "3. 使用中的其它约定以官网 Web 端的用户协议为准。")
            ))
        ), 4)
    }
    /**
     * This is taken from LEGAL_UPDATED_AT when data() runs.
     */
    open var updatedAt: String by `$data`
    open var topInset: Number by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("updatedAt" to LEGAL_UPDATED_AT, "topInset" to 0)
    }
    /**
     * goBack is a plain function reference, so onClick calls gen_goBack_fn directly with no
     * wrapper object.
     */
    open var goBack = ::gen_goBack_fn
    open fun gen_goBack_fn() {
        // Default options go back one page.
        navigateBack(NavigateBackOptions())
    }
    companion object {
        /**
         * This is built once from styles0 on first access and then reused.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        /**
         * This getter rebuilds the map on every read; here only the lazy styles reads it.
         */
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // The title is 20px bold, and the items are 14px with a 24px line height and 10
                // between them.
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
