/*
 * The app's own tab bar, drawn instead of the native one that each tab page hides. Its items come
 * from the tab-bar config; the item matching `active` shows its -active icon and the selected
 * colour. The home item follows getHomeTabKey() and qyld:home-tab, the me icon follows getMeIcon()
 * and qyld:me-icon, and the bar shows while the native one is hidden.
 */
package uni.UNIB1D9333

import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.extapi.`$on` as uni__on
import io.dcloud.uniapp.extapi.switchTab as uni_switchTab
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.extapi.SwitchTabOptions
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM

/**
 * The three data fields and the active prop are the only reactive state here. items() reads all
 * four on every render, so an event that changes any of them redraws the bar.
 */
open class GenComponentsTabBarTabBar(__ins: ComponentInternalInstance) : VueComponent(__ins) {
    /**
     * Each tab's keyOf(pagePath) is matched against this value. With the default "", no tab is on
     * unless a configured path yields an empty key.
     */
    open var active: String by `$props`
    open var homeKey: String by `$data`
    open var meIcon: String by `$data`
    open var show: Boolean by `$data`
    /**
     * These fields are seeded from the current getters at creation. A value set before the
     * listeners attach in onMounted is still picked up.
     */
    override fun data(): Map<String, Any?> {
        return _uM("homeKey" to getHomeTabKey(), "meIcon" to getMeIcon(), "show" to isNativeTabBarHidden())
    }
    init {
        // Each handler is a property holding one function reference, so onUnmounted hands uni__off
        // the very references registered here. Both native tab-bar events share onNativeChange.
        onMounted(fun(){
            uni__on("qyld:home-tab", onHomeTab)
            uni__on("qyld:me-icon", onMeIcon)
            uni__on("qyld:native-tabbar-hidden", onNativeChange)
            uni__on("qyld:native-tabbar-failed", onNativeChange)
        }, __ins)
        onUnmounted(fun(){
            uni__off("qyld:home-tab", onHomeTab)
            uni__off("qyld:me-icon", onMeIcon)
            uni__off("qyld:native-tabbar-hidden", onNativeChange)
            uni__off("qyld:native-tabbar-failed", onNativeChange)
        }, __ins)
    }
    open var onHomeTab = ::gen_onHomeTab_fn
    /**
     * A null payload becomes the text "null" through Kotlin's toString.
     */
    open fun gen_onHomeTab_fn(key: Any?) {
        homeKey = key.toString()
    }
    open var onMeIcon = ::gen_onMeIcon_fn
    open fun gen_onMeIcon_fn(icon: Any?) {
        meIcon = icon.toString()
    }
    open var onNativeChange = ::gen_onNativeChange_fn
    /**
     * The payload is ignored. show is re-read from isNativeTabBarHidden, so the hidden event and
     * the failed event both settle on the current state.
     */
    open fun gen_onNativeChange_fn(_e: Any?) {
        show = isNativeTabBarHidden()
    }
    /**
     * The key of a tab is the last part of its page path, e.g. "pages/forum/forum" gives "forum".
     */
    open var keyOf = ::gen_keyOf_fn
    /**
     * With no slash, lastIndexOf gives -1 and the whole path comes back. A trailing slash gives an
     * empty key.
     */
    open fun gen_keyOf_fn(pagePath: String): String {
        return pagePath.substring(pagePath.lastIndexOf("/") + 1)
    }
    open var items = ::gen_items_fn
    /**
     * This builds one map per configured tab, in config order, holding key, text, icon and on. A
     * missing tabBar or list gives an empty array and an empty bar. For example, pagePath
     * "pages/home/home" with active "home" gives key "home", on true and the selectedIconPath. If
     * homeKey also equals HOME_KEY_WORKBENCH, the icon becomes "static/tabbar/" + homeKey +
     * "-active.png".
     */
    open fun gen_items_fn(): UTSArray<Map<String, Any?>> {
        val out = _uA<Map<String, Any?>>()
        val list = __uniConfig.tabBar?.get("list") as UTSArray<*>? ?: return out
        for (raw in list) {
            val item = raw as Map<String, Any?>
            val key = keyOf(item["pagePath"].toString())
            val on = key == active
            var text = item["text"].toString()
            // A missing text or icon entry becomes the text "null".
            var icon = (if (on) item["selectedIconPath"] else item["iconPath"]).toString()
            if (key == "home" && homeKey == HOME_KEY_WORKBENCH) {
                text = "工作台"
                icon = "static/tabbar/" + homeKey + (if (on) "-active" else "") + ".png"
            }
            // ICON_OFF keeps the configured icon, and ICON_ON keeps the configured selected icon
            // only while me is active. Every other case, including ICON_ON on an inactive me tab,
            // uses meIcon itself as the image path.
            if (key == "me" && meIcon != ICON_OFF && !(on && meIcon == ICON_ON)) {
                icon = meIcon
            }
            out.push(_uM("key" to key, "text" to text, "icon" to icon, "on" to on))
        }
        return out
    }
    open var tap = ::gen_tap_fn
    /**
     * Tapping the current tab never navigates; only analysis reacts, through notifyAnalysisPortal.
     * Other keys switch to /pages/<key>/<key>, so "forum" gives /pages/forum/forum and reaches a
     * tab only when its pagePath has that shape.
     */
    open fun gen_tap_fn(key: String) {
        if (key == active) {
            if (key == "analysis") {
                notifyAnalysisPortal()
            }
            return
        }
        uni_switchTab(SwitchTabOptions(url = "/pages/" + key + "/" + key))
    }
    override fun `$render`(): Any? {
        val _ctx = this
        // While the native bar is visible, only a v-if placeholder is rendered, so the two bars
        // are not drawn together.
        if (!isTrue(_ctx.show)) {
            return _cC("v-if", true)
        }
        val list = _ctx.items()
        return _cE("view", _uM("class" to "tb"), _uA(
            _cE(Fragment, null, RenderHelpers.renderList(list.length, fun(_n, i, _b, _cached): Any {
                val item = list[i]
                // Each item is keyed by its tab key. Its text is blue when on and grey otherwise.
                return _cE("view", _uM("class" to "tb-item", "key" to item["key"], "onClick" to fun(){
                    _ctx.tap(item["key"].toString())
                }), _uA(
                    _cE("image", _uM("class" to "tb-icon", "src" to item["icon"])),
                    _cE("text", _uM("class" to "tb-text", "style" to _nS(_uM("color" to if (item["on"] == true) "#2563eb" else "#6b7280"))), _tD(item["text"]), 5)
                ), 8, _uA("onClick"))
            }), 64)
        ))
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // The bar is a fixed 56px row, and flexGrow 1 with flexBasis 0% gives every item
                // an equal share of the width.
                return _uM("tb" to _pS(_uM("flexDirection" to "row", "height" to 56, "backgroundColor" to "#ffffff", "borderTopWidth" to 1, "borderTopColor" to "#e5e7eb")), "tb-item" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "alignItems" to "center", "justifyContent" to "center", "paddingTop" to 6)), "tb-icon" to _pS(_uM("width" to 22, "height" to 22)), "tb-text" to _pS(_uM("fontSize" to 12, "marginTop" to 3)))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        /**
         * active is the only declared prop, a String that defaults to empty.
         */
        var props = _nP(_uM("active" to _uM("type" to "String", "default" to "")))
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
