/* Stand-in for the app framework: showModal's option and result types. */
package uts.sdk.modules.DCloudUniModal

class ShowModalSuccess(val confirm: Boolean, val cancel: Boolean)
class ShowModalOptions(
    val title: String = "", val content: String = "", val cancelText: String = "取消", val confirmText: String = "确定",
    val success: ((ShowModalSuccess) -> Unit)? = null
)
