/*
 * Stand-in for the app framework: turns VNodes into Android views and patches them in place, so
 * a view (a WebView above all) keeps its state across re-renders. "view" is a LinearLayout that
 * follows the class styles, "text" a TextView, "image" an ImageView, "web-view" a WebView
 * (WebViewElement.kt); components render into a layout of their own.
 */
package io.dcloud.uniapp.vue

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.runtime.loadImage
import io.dcloud.uniapp.runtime.WebViewElement
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.UTSAndroid

private val handler by lazy { Handler(Looper.getMainLooper()) }

fun scheduleRender(ins: ComponentInternalInstance) {
    if (!ins.isMounted || ins.renderQueued) return
    ins.renderQueued = true
    // Each instance posts its own render to the main looper, where Vue flushes one shared queue
    // with parents before children.
    handler.post {
        ins.renderQueued = false
        if (ins.isMounted) renderComponent(ins)
    }
}

/** Creates a component instance with the given props, renders it into a new layout and mounts it. */
fun createComponent(definition: CreateVueComponent, props: kotlin.collections.Map<String, Any?>?, renderer: String? = null): ComponentInternalInstance {
    val ins = ComponentInternalInstance(definition)
    ins.proxy = definition.factory(ins, renderer)
    ins.proxy.`$data`.raw()
    setProps(ins, props)
    return ins
}

fun mountComponent(ins: ComponentInternalInstance, host: ViewGroup) {
    ins.host = host
    renderComponent(ins)
    ins.isMounted = true
    ins.callHook("mounted")
}

fun unmountComponent(ins: ComponentInternalInstance) {
    ins.subTree?.let { unmountTree(it) }
    ins.isMounted = false
    ins.callHook("unmounted")
}

private fun unmountTree(node: VNode) {
    node.component?.let { unmountComponent(it) }
    (node.el as? WebViewElement)?.release()
    flatChildren(node.children).forEach { unmountTree(it) }
}

private fun setProps(ins: ComponentInternalInstance, props: kotlin.collections.Map<String, Any?>?) {
    val store = ins.proxy.`$props`
    val declared = ins.options.props.keys
    var changed = false
    // Props that the component does not declare are dropped here, where Vue passes them on as
    // fallthrough attributes.
    props?.forEach { if (it.key in declared && store.raw()[it.key] != it.value) { store.raw()[it.key] = it.value; changed = true } }
    if (changed) scheduleRender(ins)
}

fun renderComponent(ins: ComponentInternalInstance) {
    val host = ins.host ?: return
    val next = ins.proxy.`$render`() as? VNode ?: return
    val prev = ins.subTree
    ins.subTree = next
    patch(host, 0, prev, next, ins)
}

private fun flatChildren(children: Any?): List<VNode> = when (children) {
    is VNode -> if (children.type == Fragment) flatChildren(children.children) else listOf(children)
    is List<*> -> children.flatMap { flatChildren(it) }
    else -> emptyList()
}

private fun sameKind(a: VNode, b: VNode) = a.type == b.type && a.props?.get("key") == b.props?.get("key")

private fun patch(parent: ViewGroup, index: Int, prev: VNode?, next: VNode, owner: ComponentInternalInstance) {
    if (prev != null && prev.el != null && sameKind(prev, next)) {
        next.el = prev.el
        next.component = prev.component
    } else {
        prev?.let { unmountTree(it) }
        next.el = create(parent.context, next)
        if (prev?.el != null && parent.indexOfChild(prev.el) >= 0) {
            val at = parent.indexOfChild(prev.el)
            parent.removeViewAt(at)
            parent.addView(next.el, at)
        } else parent.addView(next.el, index)
        next.component?.let { mountComponent(it, next.el as ViewGroup) }
    }
    update(parent, next, owner, prev)
}

private fun create(context: android.content.Context, node: VNode): View = when (val type = node.type) {
    COMMENT -> View(context).apply { visibility = View.GONE }
    "text" -> TextView(context)
    "image" -> ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    "web-view" -> WebViewElement(context)
    is CreateVueComponent -> {
        node.component = createComponent(type, node.props)
        LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    }
    else -> LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
}

/** The class declarations of the rendering component, then the app's, then the inline style. */
private fun styleOf(node: VNode, owner: ComponentInternalInstance): Map<String, Any?> {
    val out = LinkedHashMap<String, Any?>()
    val sheets = listOf(__uniConfig.getAppStyles(), owner.options.styles)
    _nC(node.props?.get("class")).split(" ").filter { it.isNotEmpty() }.forEach { cls ->
        sheets.forEach { sheet -> sheet[cls]?.get("")?.let { out.putAll(it) } }
    }
    out.putAll(_nS(node.props?.get("style")))
    return out
}

/**
 * Only numbers and px strings become sizes; rpx and percentages, which uni-app x accepts, count as
 * unset.
 */
private fun size(value: Any?, view: View): Int? {
    val n = when (value) {
        is Number -> value.toFloat()
        is String -> if (value.endsWith("px")) value.removeSuffix("px").toFloatOrNull() else null
        else -> null
    } ?: return null
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n, view.resources.displayMetrics).toInt()
}

private fun color(value: Any?): Int? = (value as? String)?.let { runCatching { Color.parseColor(it) }.getOrNull() }

private fun update(parent: ViewGroup, node: VNode, owner: ComponentInternalInstance, prev: VNode?) {
    val view = node.el ?: return
    if (node.type == COMMENT) return
    val style = styleOf(node, owner)
    val d = { key: String -> size(style[key], view) ?: 0 }
    view.setPadding(d("paddingLeft"), d("paddingTop"), d("paddingRight"), d("paddingBottom"))
    // A background that leaves the style stays on the view here, while Vue removes style
    // properties that disappear.
    color(style["backgroundColor"])?.let { view.setBackgroundColor(it) }
    view.alpha = (style["opacity"] as? Number)?.toFloat() ?: 1f
    val row = (parent as? LinearLayout)?.orientation == LinearLayout.HORIZONTAL
    val grow = (style["flexGrow"] as? Number)?.toFloat() ?: 0f
    val lp = LinearLayout.LayoutParams(if (row) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    size(style["width"], view)?.let { lp.width = it }
    size(style["height"], view)?.let { lp.height = it }
    // Flex layout is only approximated with LinearLayout weights; justify and align properties are
    // not applied.
    if (grow > 0) { lp.weight = grow; if (row) lp.width = 0 else lp.height = 0 }
    if (node.type == "web-view" && grow == 0f) lp.height = ViewGroup.LayoutParams.MATCH_PARENT
    lp.setMargins(d("marginLeft"), d("marginTop"), d("marginRight"), d("marginBottom"))
    view.layoutParams = lp
    val click = node.props?.get("onClick")
    // The listener passes the Android View as the event, where uni-app x hands click handlers a
    // pointer event.
    if (click != null) view.setOnClickListener { invokeHandler(click, it) } else if (prev?.props?.get("onClick") != null) view.setOnClickListener(null)
    when (view) {
        is TextView -> {
            view.text = flatText(node.children)
            color(style["color"])?.let { view.setTextColor(it) }
            (style["fontSize"] as? Number)?.let { view.textSize = it.toFloat() }
            val weight = style["fontWeight"]
            view.typeface = if (weight == "bold" || (weight is Number && weight.toInt() >= 600)) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        is ImageView -> {
            val src = node.props?.get("src") as? String ?: ""
            if (view.tag != src) { view.tag = src; loadImage(view, src) }
        }
        is WebViewElement -> view.update(node.props)
        else -> if (node.component != null) setProps(node.component!!, node.props) else {
            val group = view as LinearLayout
            group.orientation = if (style["flexDirection"] == "row") LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            patchChildren(group, flatChildren(prev?.children), flatChildren(node.children), owner)
        }
    }
}

private fun flatText(children: Any?): String = when (children) {
    null -> ""
    is List<*> -> children.joinToString("") { flatText(it) }
    is VNode -> flatText(children.children)
    else -> _tD(children)
}

private fun patchChildren(group: ViewGroup, prev: List<VNode>, next: List<VNode>, owner: ComponentInternalInstance) {
    // Children are matched by position only, so unlike Vue's keyed diff a reordered keyed list is
    // replaced rather than moved.
    next.forEachIndexed { i, child -> patch(group, i, prev.getOrNull(i), child, owner) }
    for (i in next.size until prev.size) {
        unmountTree(prev[i])
        group.removeView(prev[i].el)
    }
}

@Suppress("UNCHECKED_CAST")
fun invokeHandler(handler: Any, event: Any?) {
    // Handlers with two or more parameters are skipped without a call.
    when (handler) {
        is Function0<*> -> handler()
        is Function1<*, *> -> (handler as (Any?) -> Any?)(event)
    }
}

/** The Activity the app runs in. */
fun currentActivity() = UTSAndroid.getUniActivity()
