/*
 * Checks single rules of the shell: envelope unwrapping, the choice of avatar URL, payment code
 * labels, retry URLs and the update cooldown. The avatar and cooldown checks start the app first
 * because storage is read through the running Activity.
 */
package uni.UNIB1D9333

import io.dcloud.uniapp.extapi.setStorageSync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellRulesTest : ShellTestBase() {
    @Test
    fun envelopeIsUnwrappedOnlyWhenItHoldsAString() {
        assertEquals("""{"type":"page.ready"}""", unwrapEnvelope("""{"__qyld":"{\"type\":\"page.ready\"}"}"""))
        // A non-string __qyld value, or text that is not JSON, comes back unchanged.
        assertEquals("""{"__qyld":1}""", unwrapEnvelope("""{"__qyld":1}"""))
        assertEquals("__qyld{", unwrapEnvelope("__qyld{"))
    }

    @Test
    fun avatarUrlFallsBackAndIsMadeAbsolute() {
        start(consent = true)
        // An empty avatar falls back to wechatAvatar, and a relative path is joined to H5_BASE
        // with a slash; a user that is not an object gives an empty string.
        setStorageSync(USER_KEY, """{"avatar":"","wechatAvatar":"img/a.png"}""")
        assertEquals(H5_BASE + "/img/a.png", readAvatarUrl())
        setStorageSync(USER_KEY, """{"avatar":"https://x/a.png"}""")
        assertEquals("https://x/a.png", readAvatarUrl())
        setStorageSync(USER_KEY, "[1]")
        assertEquals("", readAvatarUrl())
    }

    @Test
    fun paymentCodesMapToLabels() {
        assertEquals("PENDING", mapErrCode(700603))
        assertEquals("DUPLICATE", mapErrCode(701110))
        assertEquals("FAIL", mapErrCode(1))
    }

    @Test
    fun retryUrlsAndUpdateCooldown() {
        assertEquals("/p", withRetry("/p", 0))
        // Retry 0 leaves the URL as is; otherwise r is appended after ?, or after & when a query
        // already exists.
        assertEquals("/p?r=2", withRetry("/p", 2))
        assertEquals("/p?a=1&r=3", withRetry("/p?a=1", 3))
        start()
        // An unparsable stamp means no cooldown, a stamp one second old means cooldown, and one
        // older than CHECK_INTERVAL by 1 ms means none.
        setStorageSync(CHECK_STAMP_KEY, "x")
        assertFalse(inCooldown())
        setStorageSync(CHECK_STAMP_KEY, (System.currentTimeMillis() - 1000).toString())
        assertTrue(inCooldown())
        setStorageSync(CHECK_STAMP_KEY, (System.currentTimeMillis() - CHECK_INTERVAL.toLong() - 1).toString())
        assertFalse(inCooldown())
    }
}
