/*
 * Quick login always reports an UNSUPPORTED JSON result; closing does nothing.
 */
package uts.sdk.modules.qyldHarmonyQuickLogin

fun quickLogin(onResult: (String) -> Unit) {
    onResult("""{"ok":false,"code":"UNSUPPORTED","message":"当前平台不支持华为账号一键登录"}""")
}

fun closeQuickLogin() {
    // no-op placeholder
}
