/*
 * Stand-in for the app framework: routes and app config, the app and page base classes with
 * their hooks, the page stack (navigateTo, navigateBack, switchTab, back key) and the native tab
 * bar drawn from __uniConfig.tabBar.
 */
package io.dcloud.uniapp.framework

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.uniapp.extapi.AsyncApiSuccessResult
import io.dcloud.uniapp.framework.extapi.NavigateToFail
import io.dcloud.uniapp.framework.extapi.OnLaunchOptions
import io.dcloud.uniapp.framework.extapi.OnShowOptions
import io.dcloud.uniapp.framework.extapi.SetTabBarFail
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uniapp.runtime.loadImage
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.createComponent
import io.dcloud.uniapp.vue.mountComponent
import io.dcloud.uniapp.vue.unmountComponent
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uM

typealias OnLoadOptions = Map<String, String?>
class OnBackPressOptions(val from: String)
class UniPageMeta(val isQuit: Boolean)
class UniPageRoute(val path: String, val component: CreateVueComponent, val meta: UniPageMeta, val style: kotlin.collections.Map<String, Any?>)

val __uniRoutes = UTSArray<UniPageRoute>()

object __uniConfig {
    var entryPagePath = ""
    var globalStyle: Map<String, Any?> = _uM()
    var getTabBarConfig: () -> Map<String, Any?> = { _uM() }
    var tabBar: Map<String, Any?>? = null
    var conditionUrl = ""
    var uniIdRouter: Map<String, Any?> = _uM()
    var ready = false
    var getAppStyles: () -> Map<String, Map<String, Map<String, Any>>> = { _uM() }
}

open class BaseApp(ins: ComponentInternalInstance) : VueComponent(ins)
open class Page(ins: ComponentInternalInstance, val renderer: String?) : VueComponent(ins)
open class UniAppImpl

var appVm: VueComponent? = null
private var uniApp: UniAppImpl? = null
fun getUniApp(): UniAppImpl? = uniApp

fun onLoad(hook: (OnLoadOptions) -> Unit, ins: ComponentInternalInstance) = ins.addHook("load", hook)
fun onPageShow(hook: () -> Unit, ins: ComponentInternalInstance) = ins.addHook("show", hook)
fun onPageHide(hook: () -> Unit, ins: ComponentInternalInstance) = ins.addHook("hide", hook)
fun onReady(hook: () -> Unit, ins: ComponentInternalInstance) = ins.addHook("ready", hook)
fun onUnload(hook: () -> Unit, ins: ComponentInternalInstance) = ins.addHook("unload", hook)
fun onBackPress(hook: (OnBackPressOptions) -> Boolean?, ins: ComponentInternalInstance) = ins.addHook("backPress", hook)
fun onLaunch(hook: (OnLaunchOptions) -> Unit, ins: ComponentInternalInstance) = ins.addHook("launch", hook)
fun onAppShow(hook: (OnShowOptions) -> Unit, ins: ComponentInternalInstance) = ins.addHook("appShow", hook)
fun onAppHide(hook: () -> Unit, ins: ComponentInternalInstance) = ins.addHook("appHide", hook)

/** A page on the stack: its route, instance and the layout it renders into. */
class PageEntry(val route: UniPageRoute, val ins: ComponentInternalInstance, val view: ViewGroup)

/** The running app: its Activity's content, the page stack and the tab pages kept once created. */
object Router {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    lateinit var activity: Activity
    lateinit var pageHost: FrameLayout
    lateinit var tabBarView: LinearLayout
    var appIns: ComponentInternalInstance? = null
    val stack = ArrayList<PageEntry>()
    val tabPages = LinkedHashMap<String, PageEntry>()
    var tabBarHidden = false
    private val tabItems = ArrayList<Array<String>>()

    fun routeOf(url: String): Pair<UniPageRoute, OnLoadOptions>? {
        val path = url.substringBefore("?").trimStart('/')
        val route = __uniRoutes.firstOrNull { it.path == path } ?: return null
        val query = OnLoadOptions()
        url.substringAfter("?", "").split("&").filter { it.contains("=") }.forEach { query[it.substringBefore("=")] = it.substringAfter("=") }
        return route to query
    }

    fun isTab(route: UniPageRoute) = tabList().any { (it["pagePath"] as? String)?.trimStart('/') == route.path }

    @Suppress("UNCHECKED_CAST")
    fun tabList(): List<kotlin.collections.Map<String, Any?>> = (__uniConfig.tabBar?.get("list") as? List<kotlin.collections.Map<String, Any?>>) ?: emptyList()

    fun top(): PageEntry? = stack.lastOrNull()

    private fun open(route: UniPageRoute, query: OnLoadOptions): PageEntry {
        val ins = createComponent(route.component, null, "page")
        val view = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        (route.style["backgroundColor"] as? String)?.let { view.setBackgroundColor(Color.parseColor(it)) }
        pageHost.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val entry = PageEntry(route, ins, view)
        ins.callHook("load", query)
        mountComponent(ins, view)
        return entry
    }

    private fun show(entry: PageEntry, created: Boolean) {
        stack.forEach { it.view.visibility = if (it === entry) View.VISIBLE else View.GONE }
        tabPages.values.forEach { it.view.visibility = if (it === entry) View.VISIBLE else View.GONE }
        val custom = entry.route.style["navigationStyle"] == "custom"
        activity.actionBar?.let { bar ->
            if (custom) bar.hide() else {
                bar.title = (entry.route.style["navigationBarTitleText"] ?: __uniConfig.globalStyle["navigationBarTitleText"] ?: "").toString()
                bar.show()
            }
        }
        refreshTabBar()
        entry.ins.callHook("show")
        if (created) handler.post { entry.ins.callHook("ready") }
    }

    private fun close(entry: PageEntry) {
        entry.ins.callHook("unload")
        unmountComponent(entry.ins)
        pageHost.removeView(entry.view)
    }

    fun launch(path: String) {
        val (route, query) = routeOf(path) ?: return
        val entry = open(route, query)
        stack.add(entry)
        if (isTab(route)) tabPages[route.path] = entry
        show(entry, true)
    }

    fun navigateTo(url: String, done: (String?) -> Unit) = handler.post {
        val target = routeOf(url)
        if (target == null || isTab(target.first)) done("navigateTo:fail page `$url` is not found") else {
            top()?.ins?.callHook("hide")
            val entry = open(target.first, target.second)
            stack.add(entry)
            show(entry, true)
            done(null)
        }
    }

    fun navigateBack(delta: Int) = handler.post {
        if (stack.size > 1) {
            repeat(minOf(delta, stack.size - 1)) {
                val entry = stack.removeAt(stack.size - 1)
                if (!tabPages.containsValue(entry)) close(entry) else entry.ins.callHook("hide")
            }
            show(stack.last(), false)
        }
    }

    fun switchTab(url: String, done: (String?) -> Unit) = handler.post {
        val target = routeOf(url)
        if (target == null || !isTab(target.first)) done("switchTab:fail page `$url` is not a tab page") else {
            val current = top()
            stack.toList().forEach { if (!tabPages.containsValue(it)) close(it) }
            stack.clear()
            val kept = tabPages[target.first.path]
            if (current != null && current === kept) {
                stack.add(kept)
            } else {
                if (current != null && tabPages.containsValue(current)) current.ins.callHook("hide")
                val entry = kept ?: open(target.first, target.second).also { tabPages[target.first.path] = it }
                stack.add(entry)
                show(entry, kept == null)
            }
            done(null)
        }
    }

    /** The back key asks the top page first; then it closes the page, or leaves the app on the first or a quit page. */
    fun back() {
        val entry = top() ?: return activity.finish()
        if (entry.ins.callHook("backPress", OnBackPressOptions("backbutton")) == true) return
        if (stack.size > 1 && !entry.route.meta.isQuit) navigateBack(1) else activity.finish()
    }

    fun appShow(first: Boolean) {
        appIns?.callHook("appShow", OnShowOptions(top()?.route?.path ?: ""))
        if (!first) top()?.ins?.callHook("show")
    }

    fun appHide() {
        appIns?.callHook("appHide")
        top()?.ins?.callHook("hide")
    }

    fun buildTabBar() {
        tabItems.clear()
        tabBarView.removeAllViews()
        tabList().forEachIndexed { i, item ->
            tabItems.add(arrayOf(item["text"] as? String ?: "", item["iconPath"] as? String ?: "", item["selectedIconPath"] as? String ?: ""))
            val cell = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(ImageView(activity), LinearLayout.LayoutParams(56, 56))
                addView(TextView(activity).apply { gravity = Gravity.CENTER })
                setOnClickListener { switchTab("/" + (item["pagePath"] as String).trimStart('/')) {} }
            }
            tabBarView.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        refreshTabBar()
    }

    fun refreshTabBar() {
        val entry = top()
        val onTab = entry != null && tabPages.containsValue(entry)
        tabBarView.visibility = if (onTab && !tabBarHidden) View.VISIBLE else View.GONE
        val bar = __uniConfig.tabBar ?: return
        tabList().forEachIndexed { i, item ->
            val cell = tabBarView.getChildAt(i) as? LinearLayout ?: return@forEachIndexed
            val selected = onTab && entry!!.route.path == (item["pagePath"] as String).trimStart('/')
            val (text, icon, selectedIcon) = tabItems[i]
            (cell.getChildAt(1) as TextView).apply {
                this.text = text
                setTextColor(Color.parseColor((bar[if (selected) "selectedColor" else "color"] as? String) ?: "#000000"))
            }
            loadImage(cell.getChildAt(0) as ImageView, if (selected) selectedIcon else icon)
        }
    }

    fun hideTabBar(success: ((AsyncApiSuccessResult) -> Unit)?, fail: ((SetTabBarFail) -> Unit)?) {
        if (__uniConfig.tabBar == null) return fail?.invoke(SetTabBarFail("hideTabBar:fail not TabBar page")) ?: Unit
        tabBarHidden = true
        refreshTabBar()
        success?.invoke(AsyncApiSuccessResult("hideTabBar:ok"))
    }

    // Only the text and the two icon paths can change here; the visible and pagePath options of
    // uni.setTabBarItem have no effect in this stub.
    fun setTabBarItem(index: Int, text: String?, icon: String?, selectedIcon: String?): String? {
        val item = tabItems.getOrNull(index) ?: return "setTabBarItem:fail tabbar item not found"
        text?.let { item[0] = it }
        icon?.let { item[1] = it }
        selectedIcon?.let { item[2] = it }
        refreshTabBar()
        return null
    }
}

fun mountApp(vueApp: VueApp, app: UniNativeApp, uniAppImpl: UniAppImpl) {
    val activity = app.activity
    UTSAndroid.activity = activity
    Router.activity = activity
    Router.stack.clear()
    Router.tabPages.clear()
    Router.tabBarHidden = false
    val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    Router.pageHost = FrameLayout(activity)
    Router.tabBarView = LinearLayout(activity).apply { setBackgroundColor(Color.WHITE) }
    root.addView(Router.pageHost, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    root.addView(Router.tabBarView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    activity.setContentView(root)
    uniApp = uniAppImpl
    val appIns = createComponent(vueApp.root, null)
    appVm = appIns.proxy
    Router.appIns = appIns
    Router.buildTabBar()
    appIns.callHook("launch", OnLaunchOptions(__uniConfig.entryPagePath.trimStart('/')))
    Router.launch(__uniConfig.entryPagePath)
}

/** Turns a fail message into the callbacks' calls. */
fun answer(error: String?, ok: String, success: ((AsyncApiSuccessResult) -> Unit)?, fail: ((NavigateToFail) -> Unit)?) {
    if (error == null) success?.invoke(AsyncApiSuccessResult(ok)) else fail?.invoke(NavigateToFail(error))
}
