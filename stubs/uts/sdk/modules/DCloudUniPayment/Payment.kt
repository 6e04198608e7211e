/* Stand-in for the app framework: requestPayment's option and result types. */
package uts.sdk.modules.DCloudUniPayment

class RequestPaymentSuccess(val data: Any? = null)
interface IRequestPaymentFail { val errCode: Number; val errMsg: String }
class RequestPaymentFail(override val errCode: Number, override val errMsg: String) : IRequestPaymentFail
class RequestPaymentOptions(
    val provider: String, val orderInfo: String,
    val success: ((RequestPaymentSuccess) -> Unit)? = null, val fail: ((IRequestPaymentFail) -> Unit)? = null
)
