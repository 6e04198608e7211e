package uni.UNIB1D9333

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.clearInterval
import io.dcloud.uts.compareTo
import io.dcloud.uts.plus
import io.dcloud.uts.setInterval

open class GenComponentsPageLoadingPageLoading(__ins: ComponentInternalInstance) : VueComponent(__ins) {
    open var top: Number by `$props`
    open var pct: Number by `$data`
    open var timer: Number by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("pct" to 18, "timer" to 0)
    }
    init {
        onMounted(fun(){
            // Cycle the progress bar between 18% and 84% while mounted.
            timer = setInterval(fun(){
                pct = if (pct >= 84) {
                    18
                }
                 else {
                    pct + 22
                }
            }
            , 420)
        }
        , __ins)
        onUnmounted(fun(){
            if (timer > 0) {
                clearInterval(timer)
            }
            timer = 0
        }
        , __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        return _cE("view", _uM("class" to "pl", "style" to _nS(_uM("top" to _ctx.top + "px"))), _uA(
            _cE("view", _uM("class" to "pl-progress"), _uA(
                _cE("view", _uM("class" to "pl-progress-fill", "style" to _nS(_uM("width" to _ctx.pct + "%"))), null, 4)
            )),
            _cE("view", _uM("class" to "pl-head"), _uA(
                _cE("view", _uM("class" to "pl-logo")),
                _cE("view", _uM("class" to "pl-head-lines"), _uA(
                    _cE("view", _uM("class" to "pl-bar w96")),
                    _cE("view", _uM("class" to "pl-bar pl-bar-sm w64"))
                )),
                _cE("view", _uM("class" to "pl-pill"))
            )),
            _cE("view", _uM("class" to "pl-cards"), _uA(
                _cE(Fragment, null, RenderHelpers.renderList(8, fun(i, _a, _b, _cached): Any {
                    return _cE("view", _uM("class" to "pl-card", "key" to i), _uA(
                        _cE("view", _uM("class" to "pl-bar w40")),
                        _cE("view", _uM("class" to "pl-bar pl-bar-sm w88")),
                        _cE("view", _uM("class" to "pl-bar pl-bar-sm w70"))
                    ))
                }
                ), 64)
            ))
        ), 4)
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("pl" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "bottom" to 0, "backgroundColor" to "#f5f6f8", "paddingTop" to 10, "paddingRight" to 12, "paddingBottom" to 0, "paddingLeft" to 12)), "pl-progress" to _pS(_uM("height" to 3, "backgroundColor" to "#e6ecf5", "borderTopLeftRadius" to 2, "borderTopRightRadius" to 2, "borderBottomRightRadius" to 2, "borderBottomLeftRadius" to 2, "overflow" to "hidden")), "pl-progress-fill" to _pS(_uM("height" to 3, "backgroundColor" to "#2563eb", "borderTopLeftRadius" to 2, "borderTopRightRadius" to 2, "borderBottomRightRadius" to 2, "borderBottomLeftRadius" to 2)), "pl-head" to _pS(_uM("marginTop" to 12, "height" to 54, "flexDirection" to "row", "alignItems" to "center", "paddingLeft" to 14, "paddingRight" to 14, "backgroundColor" to "#ffffff", "borderTopLeftRadius" to 12, "borderTopRightRadius" to 12, "borderBottomRightRadius" to 12, "borderBottomLeftRadius" to 12)), "pl-logo" to _pS(_uM("width" to 30, "height" to 30, "borderTopLeftRadius" to 15, "borderTopRightRadius" to 15, "borderBottomRightRadius" to 15, "borderBottomLeftRadius" to 15, "backgroundColor" to "#e6ecf5")), "pl-head-lines" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "marginLeft" to 10)), "pl-pill" to _pS(_uM("width" to 56, "height" to 26, "borderTopLeftRadius" to 13, "borderTopRightRadius" to 13, "borderBottomRightRadius" to 13, "borderBottomLeftRadius" to 13, "backgroundColor" to "#eef2f7")), "pl-cards" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "marginTop" to 10, "overflow" to "hidden")), "pl-card" to _pS(_uM("marginBottom" to 10, "paddingTop" to 14, "paddingRight" to 14, "paddingBottom" to 14, "paddingLeft" to 14, "backgroundColor" to "#ffffff", "borderTopLeftRadius" to 12, "borderTopRightRadius" to 12, "borderBottomRightRadius" to 12, "borderBottomLeftRadius" to 12)), "pl-bar" to _pS(_uM("height" to 10, "borderTopLeftRadius" to 5, "borderTopRightRadius" to 5, "borderBottomRightRadius" to 5, "borderBottomLeftRadius" to 5, "backgroundColor" to "#e9edf4")), "pl-bar-sm" to _pS(_uM("marginTop" to 8, "height" to 8, "borderTopLeftRadius" to 4, "borderTopRightRadius" to 4, "borderBottomRightRadius" to 4, "borderBottomLeftRadius" to 4, "backgroundColor" to "#eff2f7")), "w40" to _pS(_uM("width" to "40%")), "w64" to _pS(_uM("width" to 64)), "w70" to _pS(_uM("width" to "70%")), "w88" to _pS(_uM("width" to "88%")), "w96" to _pS(_uM("width" to 96)))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        var emits: Map<String, Any> = _uM()
        var props = _nP(_uM("top" to _uM("type" to "Number", "default" to 0)))
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "top"
        )
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
