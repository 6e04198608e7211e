/*
 * Wraps a GenPagesLegalPrivacy receiver as a no-argument function value whose invoke calls its
 * gen_goBack_fn.
 */
package uni.UNIB1D9333

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesLegalPrivacyGoBack(receiver: Any?): FunctionReferenceImpl(0, receiver, GenPagesLegalPrivacy::class.java, "gen_goBack_fn", "gen_goBack_fn()V", 0), Function0<Any?> {
    override fun invoke() {
        invokeGoBack()
    }
    fun invokeGoBack() {
        // The cast throws unless the receiver is that page.
        return (this.receiver as GenPagesLegalPrivacy).gen_goBack_fn()
    }
}
