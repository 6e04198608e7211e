/*
 * Stand-in for the app framework: components, their reactive data and props, and VNodes that
 * Render.kt turns into Android views.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uniapp.framework.UniAppImpl
import io.dcloud.uniapp.framework.mountApp
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uM
import kotlin.reflect.KProperty

class VNode(val type: Any, val props: kotlin.collections.Map<String, Any?>?, val children: Any?) {
    var el: android.view.View? = null
    var component: ComponentInternalInstance? = null
}

object Fragment
const val COMMENT = "#comment"

fun _cE(type: Any, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0, dynamicProps: UTSArray<String>? = null): VNode = VNode(type, props, children)
fun _cV(type: Any, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0, dynamicProps: UTSArray<String>? = null): VNode = VNode(type, props, children)
fun _cC(text: String, block: Boolean = false): VNode = VNode(COMMENT, null, text)

object RenderHelpers {
    fun renderList(source: Number, render: (Number, Number, Number?, Any?) -> Any): UTSArray<Any> {
        val out = UTSArray<Any>()
        for (i in 0 until source.toInt()) out.add(render(i + 1, i, null, null))
        return out
    }
}

/** Merges the style sheets; each class maps "" to its declarations. */
@Suppress("UNCHECKED_CAST")
fun <V> _nCS(sheets: UTSArray<kotlin.collections.Map<String, Any?>>): Map<String, Map<String, Map<String, V>>> {
    val out = Map<String, Map<String, Map<String, V>>>()
    sheets.forEach { sheet -> (sheet as kotlin.collections.Map<String, Map<String, Map<String, V>>>).forEach { out[it.key] = it.value } }
    return out
}
fun _pS(style: Map<String, Any>): Map<String, Map<String, Any>> = _uM("" to style)
@Suppress("UNCHECKED_CAST")
fun _nP(props: kotlin.collections.Map<String, Any?>): Map<String, Map<String, Any?>> {
    val out = Map<String, Map<String, Any?>>()
    props.forEach { out[it.key] = (it.value as? Map<String, Any?>) ?: _uM() }
    return out
}

fun resolveComponent(name: String): Any = name
fun resolveEasyComponent(name: String, component: CreateVueComponent): CreateVueComponent = component

class VueComponentOptions(
    val type: String, val name: String, val inheritAttrs: Boolean,
    val inject: kotlin.collections.Map<String, Any?>, val props: kotlin.collections.Map<String, kotlin.collections.Map<String, Any?>>,
    val propsNeedCastKeys: UTSArray<String>, val emits: kotlin.collections.Map<String, Any?>,
    val components: kotlin.collections.Map<String, Any?>, val styles: kotlin.collections.Map<String, kotlin.collections.Map<String, kotlin.collections.Map<String, Any?>>>
)

open class CreateVueComponent(
    val type: Class<*>,
    val options: () -> VueComponentOptions,
    val factory: (ComponentInternalInstance, String?) -> VueComponent
)
class CreateVueAppComponent(type: Class<*>, options: () -> VueComponentOptions, appFactory: (ComponentInternalInstance) -> VueComponent) :
    CreateVueComponent(type, options, { ins, _ -> appFactory(ins) })

/** One component's instance: its hooks, options and what it rendered last. */
class ComponentInternalInstance(val definition: CreateVueComponent) {
    val options: VueComponentOptions by lazy { definition.options() }
    val renderCache = UTSArray<Any?>()
    val hooks = HashMap<String, MutableList<Function<*>>>()
    lateinit var proxy: VueComponent
    var subTree: VNode? = null
    var host: android.view.ViewGroup? = null
    var isMounted = false
    var renderQueued = false
    fun addHook(name: String, hook: Function<*>) { hooks.getOrPut(name) { mutableListOf() }.add(hook) }
    @Suppress("UNCHECKED_CAST")
    fun callHook(name: String, arg: Any? = null): Any? {
        var result: Any? = null
        hooks[name]?.toList()?.forEach { hook ->
            result = when (hook) {
                is Function0<*> -> hook()
                else -> (hook as (Any?) -> Any?)(arg)
            } ?: result
        }
        return result
    }
}

/** Reactive state: a write that changes a value re-renders the component. */
class ReactiveStore(private val owner: VueComponent, private val init: () -> kotlin.collections.Map<String, Any?>) {
    private var values: MutableMap<String, Any?>? = null
    fun raw(): MutableMap<String, Any?> = values ?: LinkedHashMap(init()).also { values = it }
    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T = raw()[property.name] as T
    operator fun <T> setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val map = raw()
        if (map.containsKey(property.name) && map[property.name] == value) return
        map[property.name] = value
        scheduleRender(owner.`$`)
    }
}

open class VueComponent(val `$`: ComponentInternalInstance) {
    val `$data` = ReactiveStore(this) { data() }
    val `$props` = ReactiveStore(this) {
        val defaults = LinkedHashMap<String, Any?>()
        `$`.options.props.forEach { defaults[it.key] = it.value["default"] }
        defaults
    }
    open fun data(): Map<String, Any?> = _uM()
    open fun `$render`(): Any? = null
}

fun onMounted(hook: () -> Unit, ins: ComponentInternalInstance) = ins.addHook("mounted", hook)
fun onUnmounted(hook: () -> Unit, ins: ComponentInternalInstance) = ins.addHook("unmounted", hook)

class VueApp(val root: CreateVueAppComponent) {
    fun mount(app: UniNativeApp, uniApp: UniAppImpl) = mountApp(this, app, uniApp)
}
fun createSSRApp(root: CreateVueAppComponent): VueApp = VueApp(root)
