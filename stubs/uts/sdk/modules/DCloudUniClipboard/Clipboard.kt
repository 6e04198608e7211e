/* Stand-in for the app framework: setClipboardData's option and result types. */
package uts.sdk.modules.DCloudUniClipboard

class SetClipboardDataSuccess(val errMsg: String = "setClipboardData:ok")
class SetClipboardDataOptions(val data: String, val success: ((SetClipboardDataSuccess) -> Unit)? = null)
