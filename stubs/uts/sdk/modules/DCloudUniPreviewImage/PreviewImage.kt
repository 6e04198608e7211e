/* Stand-in for the app framework: previewImage's option and result types. */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.UTSArray

class PreviewImageSuccess(val errMsg: String = "previewImage:ok")
interface IPreviewImageError { val errCode: Number; val errMsg: String }
class PreviewImageOptions(
    val current: String, val urls: UTSArray<String>,
    val success: ((PreviewImageSuccess) -> Unit)? = null, val fail: ((IPreviewImageError) -> Unit)? = null
)
