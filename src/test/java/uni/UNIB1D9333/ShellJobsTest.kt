/*
 * Drives the whole app end to end under Robolectric through ShellTestBase. Each test starts the
 * Activity, with or without stored consent, then acts as a user or as the H5 page would: it clicks
 * visible texts, presses back or posts bridge messages into a web-view. Results are read from
 * Router's top page path, the latest toast or alert dialog, storage, the web-views' last loaded
 * data and last evaluated script, and the local server's request log. A run(n) follows each step
 * whose effect is posted to the main looper or waits on an HTTP answer, so the assertions see its
 * outcome.
 */
package uni.UNIB1D9333

import android.content.ClipboardManager
import android.content.Context
import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.framework.Router
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShellJobsTest : ShellTestBase() {
    /**
     * Null when no alert dialog has been shown yet in this test.
     */
    private fun dialogTitle(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.toString() }
    /**
     * Presses the positive button of the latest dialog, then runs the looper for a second so that
     * the work it triggers has taken place.
     */
    private fun confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        run(1)
    }

    @Test
    fun launchPageAsksForConsentThenOpensHome() {
        start()
        assertEquals("pages/launch/launch", topPath())
        click("同意")
        // Tapping agree before ticking the agreement only shows this toast and keeps the launch
        // page on top.
        assertEquals("请先阅读并勾选同意协议", ShadowToast.getTextOfLatestToast())
        assertEquals("pages/launch/launch", topPath())
        click("我已阅读并同意")
        click("同意")
        // With the box ticked, agreeing stores the consent and replaces the launch page with home.
        assertNotNull(getStorageSync(PRIVACY_AGREED_KEY))
        assertEquals("pages/home/home", topPath())
        assertTrue(texts().contains("首页"))
    }

    @Test
    fun storedConsentStartsOnHomeAndRejectExits() {
        start(consent = true)
        assertEquals("pages/home/home", topPath())
        // Clearing consent and the update stamp makes the next start show the launch page again,
        // where rejecting opens the dialog checked below.
        removeStorage()
        start()
        click("拒绝")
        assertEquals("未同意协议", dialogTitle())
        confirmDialog()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun legalPagesShowTheirDatesAndGoBack() {
        start()
        click("《隐私政策》")
        assertEquals("pages/legal/privacy", topPath())
        assertTrue(texts().contains("更新日期：" + PRIVACY_UPDATED_AT))
        click("‹ 返回")
        assertEquals("pages/launch/launch", topPath())
        click("《用户协议》")
        assertTrue(texts().contains("更新日期：" + LEGAL_UPDATED_AT))
        click("‹ 返回")
        assertTrue(texts().contains("使用前请阅读"))
    }

    @Test
    fun tabPagesLoadTheirEntryUrlsThroughTheBarAndMarkItActive() {
        start(consent = true)
        // Pairs of tab label and page key, with page path pages/<key>/<key>; the list ends on the
        // home tab so that it is re-entered after the others.
        val tabs = listOf("资讯" to "news", "分析" to "analysis", "期友圈" to "forum", "我的" to "me", "首页" to "home")
        for ((label, key) in tabs) {
            click(label)
            run(1)
            assertEquals("pages/$key/$key", topPath())
            val id = if (key == "me") WEBVIEW_ID_ME else "h5view-$key"
            val loaded = shadowOf(webView(id)).lastLoadDataWithBaseURL
            // H5 path of each tab, e.g. analysis needs a base URL starting with H5_BASE +
            // "/data-center?app=1&os=android".
            val path = mapOf("home" to "/", "news" to "/news", "analysis" to "/data-center", "forum" to "/forum", "me" to "/guest-user-center")[key]
            assertTrue(loaded.baseUrl, loaded.baseUrl.startsWith(H5_BASE + path + "?app=1&os=android"))
            assertEquals(1f, webView(id).alpha)
            val active = screenTextViews(activity.window.decorView).first { it.text.toString() == label }
            // 0xff2563eb is a Long; toInt keeps its low 32 bits, giving the negative ARGB Int that
            // currentTextColor returns for the active label.
            assertEquals(0xff2563eb.toInt(), active.currentTextColor)
        }
        // The select page is not a tab, so it is reached through navigateTo and not through the
        // bar.
        navigateTo(NavigateToOptions(url = "/pages/select/select"))
        run(2)
        assertEquals("pages/select/select", topPath())
        assertTrue(shadowOf(webView(WEBVIEW_ID_SELECT)).lastLoadDataWithBaseURL.baseUrl.startsWith(H5_BASE + "/yi-select?"))
    }

    @Test
    fun pageWhoseServerFailsRetries() {
        // Overrides match the path without its query, so every /news request gets 500; within
        // three seconds a repeated request carrying r=1 is expected.
        overrides["/news"] = 500 to "down"
        start(consent = true)
        click("资讯")
        run(3)
        assertTrue(requests.toString(), requests.any { it.startsWith("/news?") && it.contains("&r=1") })
    }

    @Test
    fun outerPageOpensWithTheUrlAndLeavesWithoutOne() {
        start(consent = true)
        run(1)
        post(WEBVIEW_ID_HOME, """{"type":"bridge.call","id":"9","method":"open.url","params":{"url":"https://example.com/a"}}""")
        assertEquals("pages/outer/outer", topPath())
        assertEquals("https://example.com/a", (Router.top()!!.ins.proxy as GenPagesOuterOuter).url)
        assertTrue(activity.actionBar!!.isShowing)
        // The reply reaches the page inside a JSON string, hence the escaped quotes.
        assertTrue(lastScript(WEBVIEW_ID_HOME).contains("\\\"id\\\":\\\"9\\\",\\\"data\\\":{\\\"ok\\\":true}"))
        // After going back, navigating to the outer page without a url leaves home on top.
        activity.onBackPressed()
        run(1)
        navigateTo(NavigateToOptions(url = "/pages/outer/outer"))
        run(1)
        assertEquals("pages/home/home", topPath())
    }

    @Test
    fun bridgeSyncsLoginAndRepliesToCalls() {
        start(consent = true)
        // auth.sync stores the token and user; the relative avatar is made absolute against
        // H5_BASE and downloaded to avatarFile.
        post(WEBVIEW_ID_HOME, """{"type":"auth.sync","data":{"token":"t1","user":{"avatar":"/img/avatar.png"}}}""")
        run(2)
        assertEquals("t1", getStorageSync(TOKEN_KEY))
        assertTrue(texts().contains("工作台"))
        assertEquals(H5_BASE + "/img/avatar.png", getMeIcon())
        assertTrue(java.io.File(avatarFile).isFile)
        post(WEBVIEW_ID_HOME, """{"type":"auth.logout"}""")
        assertNull(getStorageSync(TOKEN_KEY))
        assertTrue(texts().contains("首页"))
        assertEquals(ICON_OFF, getMeIcon())
        // The same exit request, wrapped as a string under __qyld, is still unwrapped and handled.
        post(WEBVIEW_ID_HOME, """{"__qyld":"{\"type\":\"shell.exitRequest\"}"}""")
        assertEquals("退出期弈雷达", dialogTitle())
        // Each key is the tail of a bridge.call body and each value the data expected back;
        // reusing id 7 works because only the last script is read.
        val calls = mapOf(
            """"method":"image.preview","params":{"urls":["${H5_BASE}/img/avatar.png"]}""" to """{"ok":true}""",
            """"method":"auth.huaweiLogin"""" to """{"ok":false,"code":"UNSUPPORTED","message":"当前平台不支持华为账号登录"}""",
            """"method":"iap.purchase","params":{"channel":"c","platformProductId":"p"}""" to """{"ok":false,"code":"UNSUPPORTED","message":"当前平台不支持应用内购买"}""",
            """"method":"iap.purchase"""" to """{"ok":false}""",
            """"method":"pay.start","params":{"provider":"alipay","orderInfo":"o"}""" to """{"ok":false,"code":"NO_PROVIDER","errcode":700605,"message":"支付通道不可用，请确认已安装微信或支付宝"}""",
            """"method":"pay.start","params":{"provider":"alipay"}""" to """{"ok":false,"code":"BAD_PARAMS","message":"缺少支付参数"}""",
            """"method":"no.such"""" to """{"ok":false}"""
        )
        for ((call, expected) in calls) {
            post(WEBVIEW_ID_HOME, """{"type":"bridge.call","id":"7",$call}""")
            // The callback reaches the page as one JSON string argument, so the expected envelope
            // is stringified the same way.
            val inner = io.dcloud.uts.JSON.stringify("""{"type":"bridge.callback","id":"7","data":$expected}""")
            assertEquals(call, "window.__QYLD_NATIVE_DISPATCH__ && window.__QYLD_NATIVE_DISPATCH__($inner)", lastScript(WEBVIEW_ID_HOME))
        }
    }

    @Test
    fun pageReadyOnAnalysisSendsTheEnterEvent() {
        start(consent = true)
        click("分析")
        run(2)
        post(WEBVIEW_ID_ANALYSIS, """{"type":"page.ready","data":{"tab":"analysis"}}""")
        assertTrue(lastScript(WEBVIEW_ID_ANALYSIS).contains("nav.analysisEnter"))
    }

    @Test
    fun threeBackPressesOnAReadyTabAskToExit() {
        start(consent = true)
        run(1)
        // run(0) repeats nothing, so the presses come back to back; two presses show no dialog,
        // and the third asks to exit without finishing.
        repeat(2) { activity.onBackPressed(); run(0) }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        activity.onBackPressed()
        assertEquals("退出期弈雷达", dialogTitle())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun newerVersionShowsTheUpdateDialogAndCopiesTheLink() {
        // The version file's lines are code, name and download URL, separated by CRLF; the test
        // expects code 117 to count as newer.
        overrides["/download/android-version.txt"] = 200 to "117\r\n1.1.3\r\nhttps://dl.example/app.apk\r\n"
        start(consent = true)
        assertEquals("发现新版本 v1.1.3", dialogTitle())
        confirmDialog()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://dl.example/app.apk", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun sameVersionOrNoConsentShowsNoUpdate() {
        start(consent = true)
        // With the served version file the check is made but shows no dialog; once consent is
        // removed, a fresh start requests nothing under /download/.
        assertTrue(requests.any { it.startsWith("/download/android-version.txt") })
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        requests.clear()
        removeStorage()
        start()
        assertFalse(requests.any { it.startsWith("/download/") })
    }

    private fun removeStorage() {
        io.dcloud.uniapp.extapi.removeStorageSync(PRIVACY_AGREED_KEY)
        io.dcloud.uniapp.extapi.removeStorageSync(CHECK_STAMP_KEY)
    }

    @Test
    fun quickLoginIsUnsupported() {
        var answer = ""
        // The assertion right after the call relies on the callback having run before quickLogin
        // returns.
        uts.sdk.modules.qyldHarmonyQuickLogin.quickLogin { answer = it }
        assertEquals("UNSUPPORTED", (io.dcloud.uts.JSON.parse(answer) as io.dcloud.uts.UTSJSONObject).getString("code"))
    }
}
