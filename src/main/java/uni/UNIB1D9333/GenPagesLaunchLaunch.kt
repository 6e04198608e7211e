package uni.UNIB1D9333

import io.dcloud.uniapp.extapi.exit as uni_exit
import io.dcloud.uniapp.extapi.getStorageSync as uni_getStorageSync
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.setStorageSync as uni_setStorageSync
import io.dcloud.uniapp.extapi.showModal as uni_showModal
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.extapi.switchTab as uni_switchTab
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.SwitchTabOptions
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.toString
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

open class GenPagesLaunchLaunch : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        // Skip the launch page once the privacy agreement has been accepted before
        onLoad(fun(_: OnLoadOptions){
            val agreedStored = uni_getStorageSync(PRIVACY_AGREED_KEY)
            if (agreedStored != null && agreedStored.toString(10) != "") {
                uni_switchTab(SwitchTabOptions(url = "/pages/home/home"))
            }
        }
        , __ins)
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(getStyles0()))
        }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props: Map<String, Map<String, Any?>> = _nP(_uM()
        )
        var propsNeedCastKeys: UTSArray<String> = UTSArray()
        var components: Map<String, CreateVueComponent> = _uM()
        fun getStyles0(): Map<String, Map<String, Map<String, Any>>> {
            return _uM("page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#ffffff", "paddingTop" to 0, "paddingRight" to 24, "paddingBottom" to 32, "paddingLeft" to 24)), "hero" to _pS(_uM("alignItems" to "center", "paddingTop" to 96, "paddingBottom" to 40)), "brand" to _pS(_uM("fontSize" to 30, "fontWeight" to 700, "color" to "#111827")), "brand-sub" to _pS(_uM("marginTop" to 10, "fontSize" to 14, "color" to "#6b7280")), "version" to _pS(_uM("marginTop" to 14, "fontSize" to 12, "color" to "#6b7280")), "card" to _pS(_uM("backgroundColor" to "#f8fafc", "borderTopLeftRadius" to 12, "borderTopRightRadius" to 12, "borderBottomRightRadius" to 12, "borderBottomLeftRadius" to 12, "paddingTop" to 18, "paddingRight" to 16, "paddingBottom" to 18, "paddingLeft" to 16)), "card-title" to _pS(_uM("fontSize" to 15, "fontWeight" to 600, "color" to "#111827", "marginBottom" to 12)), "item" to _pS(_uM("fontSize" to 13, "lineHeight" to "22px", "color" to "#4b5563", "marginBottom" to 8)), "agree" to _pS(_uM("flexDirection" to "row", "alignItems" to "center", "marginTop" to 28)), "checkbox" to _pS(_uM("width" to 18, "height" to 18, "borderTopLeftRadius" to 9, "borderTopRightRadius" to 9, "borderBottomRightRadius" to 9, "borderBottomLeftRadius" to 9, "borderTopWidth" to 1, "borderRightWidth" to 1, "borderBottomWidth" to 1, "borderLeftWidth" to 1, "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#d1d5db", "borderRightColor" to "#d1d5db", "borderBottomColor" to "#d1d5db", "borderLeftColor" to "#d1d5db", "alignItems" to "center", "justifyContent" to "center", "marginRight" to 8)), "checked" to _pS(_uM("backgroundColor" to "#2563eb", "borderTopColor" to "#2563eb", "borderRightColor" to "#2563eb", "borderBottomColor" to "#2563eb", "borderLeftColor" to "#2563eb")), "tick" to _pS(_uM("fontSize" to 12, "color" to "#ffffff")), "agree-text" to _pS(_uM("fontSize" to 13, "color" to "#4b5563")), "link" to _pS(_uM("fontSize" to 13, "fontWeight" to 500, "color" to "#2563eb")), "btn-row" to _pS(_uM("flexDirection" to "row", "marginTop" to 24)), "btn" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "height" to 46, "borderTopLeftRadius" to 23, "borderTopRightRadius" to 23, "borderBottomRightRadius" to 23, "borderBottomLeftRadius" to 23, "alignItems" to "center", "justifyContent" to "center")), "btn-reject" to _pS(_uM("backgroundColor" to "#ffffff", "borderTopWidth" to 1, "borderRightWidth" to 1, "borderBottomWidth" to 1, "borderLeftWidth" to 1, "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#d1d5db", "borderRightColor" to "#d1d5db", "borderBottomColor" to "#d1d5db", "borderLeftColor" to "#d1d5db", "marginRight" to 12)), "btn-agree" to _pS(_uM("backgroundColor" to "#2563eb")), "btn-text" to _pS(_uM("fontSize" to 16, "fontWeight" to 600, "color" to "#ffffff")), "btn-text-reject" to _pS(_uM("color" to "#4b5563")), "footer" to _pS(_uM("marginTop" to "auto", "paddingTop" to 20, "alignItems" to "center")), "footer-text" to _pS(_uM("fontSize" to 11, "color" to "#9ca3af", "marginTop" to 4)))
        }
    }
    open var agreed: Boolean by `$data`
    open var version: Any? by `$data`
    open var beian: Any? by `$data`
    open var memberTip: Any? by `$data`
    open var toggle = ::gen_toggle_fn
    open fun gen_toggle_fn() {
        this.agreed = !this.agreed
    }
    open var openPrivacy = ::gen_openPrivacy_fn
    open fun gen_openPrivacy_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/legal/privacy"))
    }
    open var openTerms = ::gen_openTerms_fn
    open fun gen_openTerms_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/legal/terms"))
    }
    open var agree = ::gen_agree_fn
    open fun gen_agree_fn() {
        if (!this.agreed) {
            uni_showToast(ShowToastOptions(title = "请先阅读并勾选同意协议", icon = "none"))
            return
        }
        uni_setStorageSync(PRIVACY_AGREED_KEY, Date.now().toString(10))
        uni_switchTab(SwitchTabOptions(url = "/pages/home/home"))
    }
    open var reject = ::gen_reject_fn
    open fun gen_reject_fn() {
        uni_showModal(ShowModalOptions(title = "未同意协议", content = "不同意《用户协议》与《隐私政策》将无法使用期弈雷达，确定退出吗？", confirmText = "退出", cancelText = "再想想", success = fun(res){
            if (res.confirm) {
                uni_exit(null)
            }
        }
        ));
    }
    override fun data(): Map<String, Any?> {
        val platform = currentOs()
        return _uM("agreed" to false, "version" to SHELL_VERSION, "beian" to APP_BEIAN, "memberTip" to (if (platform != "ios" && platform != "harmony") {
            "";
        } else {
            "会员开通与续费可在本 App 内完成，具体价格与权益以订阅页展示为准。";
        }
        ));
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        return _cE("view", _uM("class" to "page"), _uA(
            _cE("view", _uM("class" to "hero"), _uA(
                _cE("text", _uM("class" to "brand"), "期弈雷达"),
                _cE("text", _uM("class" to "brand-sub"), "期货基本面 · 行情分析"),
                _cE("text", _uM("class" to "version"), "v" + _tD(_ctx.version), 1)
            )),
            _cE("view", _uM("class" to "card"), _uA(
                _cE("text", _uM("class" to "card-title"), "使用前请阅读"),
                _cE("text", _uM("class" to "item"), "1. 登录、注册、会员与权限规则与官网 Web 端完全一致，App 不做任何额外判定；"),
                _cE("text", _uM("class" to "item"), "2. 为保持登录状态，App 会在本机保存登录凭证（token），退出登录时会一并清除；"),
                _cE("text", _uM("class" to "item"), "3. App 仅申请网络访问与网络状态两项权限，用于加载行情、资讯与站内内容，不收集位置、通讯录、相册、麦克风等信息；"),
                if (_ctx.memberTip != "") {
                    _cE("text", _uM("key" to 0, "class" to "item"), "4. " + _tD(_ctx.memberTip), 1);
                } else {
                    _cC("v-if", true);
                }
            )),
            _cE("view", _uM("class" to "agree"), _uA(
                _cE("view", _uM("class" to _nC(_uA(
                    "checkbox",
                    _uM("checked" to _ctx.agreed)
                )), "onClick" to _ctx.toggle), _uA(
                    if (isTrue(_ctx.agreed)) {
                        _cE("text", _uM("key" to 0, "class" to "tick"), "✓");
                    } else {
                        _cC("v-if", true);
                    }
                ), 10, _uA(
                    "onClick"
                )),
                _cE("text", _uM("class" to "agree-text", "onClick" to _ctx.toggle), "我已阅读并同意", 8, _uA(
                    "onClick"
                )),
                _cE("text", _uM("class" to "link", "onClick" to _ctx.openTerms), "《用户协议》", 8, _uA(
                    "onClick"
                )),
                _cE("text", _uM("class" to "agree-text"), "与"),
                _cE("text", _uM("class" to "link", "onClick" to _ctx.openPrivacy), "《隐私政策》", 8, _uA(
                    "onClick"
                ))
            )),
            _cE("view", _uM("class" to "btn-row"), _uA(
                _cE("view", _uM("class" to "btn btn-reject", "onClick" to _ctx.reject), _uA(
                    _cE("text", _uM("class" to "btn-text btn-text-reject"), "拒绝")
                ), 8, _uA(
                    "onClick"
                )),
                _cE("view", _uM("class" to "btn btn-agree", "onClick" to _ctx.agree), _uA(
                    _cE("text", _uM("class" to "btn-text"), "同意")
                ), 8, _uA(
                    "onClick"
                ))
            )),
            _cE("view", _uM("class" to "footer"), _uA(
                if (_ctx.beian != "") {
                    _cE("text", _uM("key" to 0, "class" to "footer-text"), _tD(_ctx.beian), 1);
                } else {
                    _cC("v-if", true);
                },
                _cE("text", _uM("class" to "footer-text"), "期弈雷达 v" + _tD(_ctx.version), 1)
            ))
        ));
    }
}
