/*
 * Ignores its native view element; both construction and destroy do nothing.
 */
package uts.sdk.modules.qyldHarmonyQuickLogin

import io.dcloud.uniapp.runtime.UniNativeViewElement

open class QyldHarmonyQuickLogin {
	constructor(element: UniNativeViewElement) {
	}
	// Nothing to release on this platform
	open fun destroy() {
	}

}
