/*
 * Stand-in for the app framework: the language runtime the generated Kotlin calls (arrays, JSON
 * objects, maps, JSON, Date, Math, console, timers and the JavaScript-like Number operators).
 */
package io.dcloud.uts

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

open class Map<K, V> : LinkedHashMap<K, V>()

open class UTSArray<E> : ArrayList<E>() {
    val length: Number
        get() = size
    fun push(vararg items: E): Number {
        addAll(items)
        return size
    }
    operator fun get(index: Number): E = super.get(index.toInt())
    companion object {
        fun isArray(value: Any?): Boolean = value is List<*>
    }
}

open class UTSJSONObject : LinkedHashMap<String, Any?>() {
    fun getString(key: String): String? = get(key) as? String
    fun getNumber(key: String): Number? = get(key) as? Number
    fun getBoolean(key: String): Boolean? = get(key) as? Boolean
    fun getJSON(key: String): UTSJSONObject? = get(key) as? UTSJSONObject
    @Suppress("UNCHECKED_CAST")
    fun getArray(key: String): UTSArray<Any?>? = get(key) as? UTSArray<Any?>
}

fun <E> _uA(vararg items: E): UTSArray<E> = UTSArray<E>().apply { addAll(items) }
fun <K, V> _uM(vararg pairs: Pair<K, V>): Map<K, V> = Map<K, V>().apply { pairs.forEach { put(it.first, it.second) } }
fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject = UTSJSONObject().apply { pairs.forEach { put(it.first, it.second) } }

object JSON {
    fun parse(text: String): Any? = fromJson(JSONTokener(text).nextValue())
    private fun fromJson(v: Any?): Any? = when (v) {
        is JSONObject -> UTSJSONObject().also { o -> v.keys().forEach { o[it] = fromJson(v.get(it)) } }
        is JSONArray -> UTSArray<Any?>().also { a -> for (i in 0 until v.length()) a.add(fromJson(v.get(i))) }
        JSONObject.NULL -> null
        is Number -> jsNumber(v.toDouble())
        else -> v
    }
    /**
     * NaN and infinite numbers are written as NaN, Infinity or -Infinity here, where JavaScript's
     * JSON.stringify writes null.
     */
    fun stringify(value: Any?): String = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        is Number -> formatNumber(value)
        is Boolean -> value.toString()
        is kotlin.collections.Map<*, *> -> value.entries.joinToString(",", "{", "}") { JSONObject.quote(it.key.toString()) + ":" + stringify(it.value) }
        is Collection<*> -> value.joinToString(",", "[", "]") { stringify(it) }
        else -> JSONObject.quote(value.toString())
    }
}

object Date {
    fun now(): Number = System.currentTimeMillis()
}

object Math {
    fun floor(x: Number): Number = jsNumber(kotlin.math.floor(x.toDouble()))
    fun random(): Number = kotlin.random.Random.nextDouble()
}

object console {
    fun log(vararg items: Any?) { Log.i("console", items.joinToString(" ")) }
    fun error(vararg items: Any?) { Log.e("console", items.joinToString(" ")) }
}

object UTSAndroid {
    var activity: Activity? = null
    fun getUniActivity(): Activity? = activity
    fun `typeof`(value: Any?): String = when (value) {
        null -> "object"
        is String -> "string"
        is Number -> "number"
        is Boolean -> "boolean"
        is Function<*> -> "function"
        else -> "object"
    }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val timers = HashMap<Int, Runnable>()
private var nextTimerId = 1

private fun schedule(callback: () -> Unit, delay: Number, repeat: Boolean): Number {
    val id = nextTimerId++
    val ms = kotlin.math.max(0L, delay.toLong())
    val task = object : Runnable {
        override fun run() {
            if (!repeat) timers.remove(id) else mainHandler.postDelayed(this, ms)
            callback()
        }
    }
    timers[id] = task
    mainHandler.postDelayed(task, ms)
    return id
}
fun setTimeout(callback: () -> Unit, delay: Number): Number = schedule(callback, delay, false)
fun setInterval(callback: () -> Unit, delay: Number): Number = schedule(callback, delay, true)
fun clearInterval(id: Number) {
    timers.remove(id.toInt())?.let { mainHandler.removeCallbacks(it) }
}

/** Whole values come back as Int or Long, others as Double, as a JavaScript number would print. */
fun jsNumber(d: Double): Number = when {
    d.isNaN() || d.isInfinite() || d != kotlin.math.floor(d) -> d
    d >= Int.MIN_VALUE && d <= Int.MAX_VALUE -> d.toInt()
    else -> d.toLong()
}
private fun isWhole(n: Number) = n is Int || n is Long || n is Short || n is Byte
fun formatNumber(n: Number): String {
    if (isWhole(n)) return n.toString()
    val d = n.toDouble()
    return if (d.isNaN()) "NaN" else if (d == kotlin.math.floor(d) && !d.isInfinite()) d.toLong().toString() else d.toString()
}
private fun arith(a: Number, b: Number, op: (Double, Double) -> Double, whole: (Long, Long) -> Long): Number =
    if (isWhole(a) && isWhole(b)) {
        val r = whole(a.toLong(), b.toLong())
        if (r >= Int.MIN_VALUE && r <= Int.MAX_VALUE) r.toInt() else r
    } else jsNumber(op(a.toDouble(), b.toDouble()))

operator fun Number.plus(other: Number): Number = arith(this, other, { x, y -> x + y }, { x, y -> x + y })
operator fun Number.plus(other: String): String = formatNumber(this) + other
operator fun Number.minus(other: Number): Number = arith(this, other, { x, y -> x - y }, { x, y -> x - y })
operator fun Number.times(other: Number): Number = arith(this, other, { x, y -> x * y }, { x, y -> x * y })
operator fun Number.compareTo(other: Number): Int = this.toDouble().compareTo(other.toDouble())
operator fun Number.inc(): Number = this + 1
fun numberEquals(a: Number, b: Number): Boolean = a.toDouble() == b.toDouble()
/**
 * A fractional value ignores the radix here and prints in base 10, unlike JavaScript, where
 * (0.5).toString(2) gives "0.1".
 */
fun Number.toString(radix: Number): String =
    if (isWhole(this) || this.toDouble() == kotlin.math.floor(this.toDouble())) java.lang.Long.toString(this.toLong(), radix.toInt()) else formatNumber(this)
fun Any.toString(radix: Number): String = if (this is Number) this.toString(radix) else this.toString()
fun isNaN(n: Number): Boolean = n.toDouble().isNaN()
/** Reads the leading decimal integer of the text, or NaN when it has none. */
fun parseInt(text: String): Number {
    // Only base 10 is read and no radix can be passed, so "0x10" gives 0 here, while JavaScript's
    // parseInt reads it as 16.
    val m = Regex("^\\s*([+-]?\\d+)").find(text) ?: return Double.NaN
    return jsNumber(m.groupValues[1].toDouble())
}
/**
 * Kotlin's split keeps an empty piece at each end for an empty separator, so "ab".split("") gives
 * ["", "a", "b", ""] here, where JavaScript gives ["a", "b"].
 */
fun String.split(separator: String): UTSArray<String> = UTSArray<String>().apply { addAll(this@split.split(separator, ignoreCase = false, limit = 0)) }
