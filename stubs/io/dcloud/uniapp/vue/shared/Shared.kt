/*
 * Stand-in for the app framework: the normalising helpers of the template compiler's output.
 */
package io.dcloud.uniapp.vue.shared

import io.dcloud.uts.Map
import io.dcloud.uts.formatNumber

/** Class value to a space-separated list: strings, arrays of them, and maps of name to flag. */
fun _nC(value: Any?): String = when (value) {
    null -> ""
    is String -> value
    is List<*> -> value.map { _nC(it) }.filter { it.isNotEmpty() }.joinToString(" ")
    is kotlin.collections.Map<*, *> -> value.filter { isTrue(it.value) }.keys.joinToString(" ")
    else -> value.toString()
}

/** Style value to one map; later entries of an array win. */
fun _nS(value: Any?): Map<String, Any?> {
    val out = Map<String, Any?>()
    when (value) {
        is kotlin.collections.Map<*, *> -> value.forEach { out[it.key.toString()] = it.value }
        is List<*> -> value.forEach { out.putAll(_nS(it)) }
    }
    return out
}

fun _tD(value: Any?): String = when (value) {
    null -> ""
    is Number -> formatNumber(value)
    else -> value.toString()
}

fun isTrue(value: Any?): Boolean = when (value) {
    null -> false
    is Boolean -> value
    is Number -> value.toDouble() != 0.0 && !value.toDouble().isNaN()
    is String -> value.isNotEmpty()
    else -> true
}
