/*
 * Runs the native Android shell around an H5 site: it registers the page components, routes and
 * tab bar, builds the launch URL, and passes messages between the web-view pages and native APIs.
 * Module-level variables hold state shared by every caller, such as the device id, the active
 * web-view id, tab-bar icon state, back-press counters and the viewport reload budget, while login
 * state lives in storage under the auth keys. H5 messages arrive in onShellMessage, are unwrapped
 * and parsed, and are then routed by handleMessage and handleCall. Replies and notifications go
 * back to H5 through evalInWebview, which always targets the id last passed to setWebviewTarget.
 * main must define routes and app config before it mounts the app.
 */
package uni.UNIB1D9333

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import io.dcloud.uniapp.extapi.`$emit`
import io.dcloud.uniapp.extapi.setTabBarItem
import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.extapi.hideTabBar
import io.dcloud.uniapp.extapi.AsyncApiSuccessResult
import io.dcloud.uniapp.extapi.setClipboardData
import io.dcloud.uniapp.extapi.exit
import io.dcloud.uniapp.extapi.getWindowInfo
import io.dcloud.uniapp.extapi.getSystemInfoSync
import io.dcloud.uniapp.extapi.showModal
import io.dcloud.uniapp.extapi.downloadFile
import io.dcloud.uniapp.extapi.requestPayment
import io.dcloud.uniapp.extapi.previewImage
import io.dcloud.uniapp.extapi.createWebViewContext
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uniapp.extapi.removeStorageSync
import io.dcloud.uniapp.framework.UniPageMeta
import io.dcloud.uniapp.framework.UniPageRoute
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.__uniRoutes
import io.dcloud.uniapp.framework.getUniApp
import io.dcloud.uniapp.framework.extapi.HideTabBarOptions
import io.dcloud.uniapp.framework.extapi.NavigateToFail
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.SetTabBarFail
import io.dcloud.uniapp.framework.extapi.SetTabBarItemOptions
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueAppComponent
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uniapp.vue.createSSRApp
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.setTimeout
import io.dcloud.uts.console
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.times
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseInt
import io.dcloud.uts.isNaN
import io.dcloud.uts.split
import io.dcloud.uts.toString
import io.dcloud.uts.gson.reflect.TypeToken

import java.lang.reflect.Type

import uts.sdk.modules.DCloudUniClipboard.SetClipboardDataOptions
import uts.sdk.modules.DCloudUniClipboard.SetClipboardDataSuccess
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniModal.ShowModalSuccess
import uts.sdk.modules.DCloudUniNetwork.DownloadFileFail
import uts.sdk.modules.DCloudUniNetwork.DownloadFileOptions
import uts.sdk.modules.DCloudUniNetwork.DownloadFileSuccess
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniPayment.IRequestPaymentFail
import uts.sdk.modules.DCloudUniPayment.RequestPaymentOptions
import uts.sdk.modules.DCloudUniPayment.RequestPaymentSuccess
import uts.sdk.modules.DCloudUniPreviewImage.IPreviewImageError
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImageOptions
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImageSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniWebView.UniWebViewMessageEvent
import uts.sdk.modules.DCloudUniWebView.WebviewContext

val SHELL_DEBUG = false
/**
 * Runs once when this file's top-level properties are initialised and installs a getAppStyles
 * hook, so the framework reads app-level styles from GenApp.styles on demand.
 */
val installAppStylesHook = run {
	__uniConfig.getAppStyles = fun(): Map<String, Map<String, Map<String, Any>>> {
		return GenApp.styles
	}
}
val H5_BASE = "https://www.h5shell.example"
val SHELL_VERSION = "1.1.2"
/**
 * Compared with the first line of the remote version file: only a strictly greater code triggers
 * the update dialog. For example, 116 in the file does nothing and 117 prompts.
 */
val APP_VERSION_CODE: Number = 116
val CHANNEL = "app-official"
val APP_BEIAN = "湘ICP备2026018137号-2A"
/**
 * consented() treats any non-empty value stored under this key as agreement, and checkUpdateOnce
 * makes no request until it is present.
 */
val PRIVACY_AGREED_KEY = "qyld_privacy_agreed_at"
val DEVICE_ID_KEY = "qyld_device_id"
/**
 * In-memory copy of the device id for this process. An empty string means deviceId() has not
 * resolved it yet.
 */
var cachedDeviceId = ""
/**
 * Indexed 0 to 15 by randomHex, so each generated character is a lowercase hex digit.
 */
val HEX_DIGITS: UTSArray<String> = _uA(
	"0",
	"1",
	"2",
	"3",
	"4",
	"5",
	"6",
	"7",
	"8",
	"9",
	"a",
	"b",
	"c",
	"d",
	"e",
	"f"
)
/**
 * Math.random() is below 1, so floor(random * 16) always falls in 0..15 and is a valid index. The
 * loop runs while i < len, so len 31 yields exactly 31 characters.
 */
fun randomHex(len: Number): String {
	var out = ""
	var i: Number = 0
	while(i < len){
		out += HEX_DIGITS[Math.floor(Math.random() * 16)]
		i++
	}
	return out
}
/**
 * Resolves the id in three steps: the process cache, then the stored value, then a newly generated
 * one. The first successful step wins and fills cachedDeviceId, so storage is read at most until
 * the first success.
 */
fun deviceId(): String {
	if (cachedDeviceId.length > 0) {
		return cachedDeviceId
	}
	try {
		val saved = getStorageSync(DEVICE_ID_KEY)
		if (saved != null) {
			val s = saved.toString()
			// A stored value shorter than 16 characters is ignored and overwritten by a new id, so
			// a truncated or empty value never becomes the device id.
			if (s.length >= 16) {
				cachedDeviceId = s
				return cachedDeviceId
			}
		}
	}
	catch (e: Throwable) {}
	// A generated id is "d" plus 31 hex digits, which is 32 characters and passes the 16-character
	// check on the next launch.
	cachedDeviceId = "d" + randomHex(31)
	// Storage errors are swallowed. If the write fails, the id still holds for this process, but
	// the next launch generates a different one.
	try {
		setStorageSync(DEVICE_ID_KEY, cachedDeviceId)
	}
	catch (e: Throwable) {}
	return cachedDeviceId
}
/**
 * One-shot handoff slot. openInOuterPage writes the target URL here just before it navigates, and
 * takeOuterUrl empties the slot when it reads it, so a second read returns "".
 */
var pendingOuterUrl = ""
fun setOuterUrl(url: String): Unit {
	pendingOuterUrl = url
}
fun takeOuterUrl(): String {
	val url = pendingOuterUrl
	pendingOuterUrl = ""
	return url
}
val WEBVIEW_ID_HOME = "h5view-home"
val WEBVIEW_ID_NEWS = "h5view-news"
val WEBVIEW_ID_ANALYSIS = "h5view-analysis"
val WEBVIEW_ID_SELECT = "h5view-select"
val WEBVIEW_ID_FORUM = "h5view-forum"
val WEBVIEW_ID_ME = "h5view-me"
/**
 * Every evalInWebview call targets this id, so it must be updated through setWebviewTarget
 * whenever the visible web view changes. Otherwise scripts and bridge replies reach the previously
 * active view.
 */
var activeViewId = WEBVIEW_ID_HOME
fun setWebviewTarget(id: String): Unit {
	activeViewId = id
}
fun activeWebviewId(): String {
	return activeViewId
}
/**
 * Zero means the app has been hidden or has not been shown yet, and resumeReason then always
 * returns "tab".
 */
var appShownAt: Number = 0
fun markAppShow(): Unit {
	appShownAt = Date.now()
}
fun markAppHide(): Unit {
	appShownAt = 0
}
// A page shown within 800 ms of the app coming to the foreground counts as an app resume.
fun resumeReason(): String {
	// Example: markAppShow at 10000 ms and a check at 10500 ms gives 500 < 800, so the result is
	// "app". A check at 11000 ms gives "tab".
	if (appShownAt > 0 && Date.now() - appShownAt < 800) {
		return "app"
	}
	return "tab"
}
val DEBUG_KEY = "qyld_shell_debug"
/**
 * A stored "0" or "false" forces debugging off, and "1" or "true" forces it on. Any other value,
 * or no value, falls back to SHELL_DEBUG. Storage is read on every call, including every shellLog.
 */
fun debugOn(): Boolean {
	val saved = getStorageSync(DEBUG_KEY)
	if (saved != null) {
		val s = saved.toString()
		if (s == "0" || s == "false") {
			return false
		}
		if (s == "1" || s == "true") {
			return true
		}
	}
	return SHELL_DEBUG
}
/**
 * Returns 0 when getWindowInfo throws, so callers always get a number to use as a top inset.
 */
fun statusBarInset(): Number {
	try {
		val info = getWindowInfo()
		return info.statusBarHeight
	}
	catch (e: Throwable) {
		return 0
	}
}
fun shellLog(label: String, payload: Any): Unit {
	if (!debugOn()) {
		return
	}
	console.log("[qyld-bridge][shell] " + label, payload)
}
/**
 * Any platform string not listed, including an empty one, is reported as "android". "harmonyos",
 * "harmony" and "ohos" all map to "harmony".
 */
fun currentOs(): String {
	val si = getSystemInfoSync()
	if (si.platform == "ios") {
		return "ios"
	}
	if (si.platform == "harmonyos") {
		return "harmony"
	}
	if (si.platform == "harmony" || si.platform == "ohos") {
		return "harmony"
	}
	return "android"
}
/**
 * Picks "&" when the path already has a query. Example: path "/m?x=1" and tab "news" give H5_BASE
 * + "/m?x=1&app=1&os=android&shell=1.1.2&ver=1.1.2&from=app-official&tab=news&did=<id>". Calling
 * this may create and persist the device id as a side effect.
 */
fun entryUrl(path: String, tab: String): String {
	val sep = if (path.indexOf("?") >= 0) "&" else "?"
	return H5_BASE + path + sep + "app=1&os=" + currentOs() + "&shell=" + SHELL_VERSION + "&ver=" + SHELL_VERSION + "&from=" + CHANNEL + "&tab=" + tab + "&did=" + deviceId() + (if (debugOn()) "&debug=1" else "")
}
val FAIL_STREAK_LIMIT: Number = 6
/**
 * seq of 0 or less returns the URL unchanged. Otherwise it appends r=seq in decimal, for example
 * "/p?a=1" with seq 2 gives "/p?a=1&r=2", so each attempt has a distinct URL.
 */
fun withRetry(url: String, seq: Number): String {
	if (seq <= 0) {
		return url
	}
	val sep = if (url.indexOf("?") >= 0) "&" else "?"
	return url + sep + "r=" + seq.toString(10)
}
val CHECK_STAMP_KEY = "qyld_update_checked_at"
/**
 * 24 * 60 * 60 * 1000 = 86400000 ms, which is one day between update checks.
 */
val CHECK_INTERVAL: Number = 24 * 60 * 60 * 1000
val ANDROID_VERSION_FILE_URL = H5_BASE + "/download/android-version.txt"
val HARMONY_VERSION_FILE_URL = H5_BASE + "/download/harmony-version.txt"
/**
 * Stores the current epoch milliseconds as a decimal string, which inCooldown reads back with
 * parseInt.
 */
fun markChecked(): Unit {
	setStorageSync(CHECK_STAMP_KEY, Date.now().toString(10))
}
/**
 * Reports no cooldown when the stamp is missing, not numeric or not positive. A NaN stamp fails
 * the <= 0 test but is caught by isNaN. Example: a stamp written 1000 ms ago gives 1000 <
 * 86400000, so the result is true.
 */
fun inCooldown(): Boolean {
	val raw = getStorageSync(CHECK_STAMP_KEY)
	if (raw == null) {
		return false
	}
	val last = parseInt(raw.toString())
	if (last <= 0 || isNaN(last)) {
		return false
	}
	return Date.now() - last < CHECK_INTERVAL
}
fun consented(): Boolean {
	val agreed = getStorageSync(PRIVACY_AGREED_KEY)
	return agreed != null && agreed.toString() != ""
}
/**
 * The dialog text depends on currentOs(). Only the confirm button copies downloadUrl to the
 * clipboard and shows a toast; cancelling or dismissing the dialog does nothing.
 */
fun showUpdate(versionName: String, downloadUrl: String): Unit {
	val tail = if (currentOs() == "harmony") "新版本已发布，复制链接后到浏览器打开，按提示前往应用市场更新，登录状态与自选会保留。"
	else "新版本已发布，复制下载链接后到浏览器打开即可安装，登录状态与自选会保留。"
	showModal(ShowModalOptions(title = "发现新版本 v" + versionName, content = "当前版本 v" + SHELL_VERSION + "。" + tail, cancelText = "稍后", confirmText = "复制链接", success = fun(res: ShowModalSuccess){
		if (!res.confirm) {
			return
		}
		setClipboardData(SetClipboardDataOptions(data = downloadUrl, success = fun(r: SetClipboardDataSuccess){
			showToast(ShowToastOptions(title = "链接已复制，请到浏览器打开", icon = "none"))
		}))
	}))
}
// Version file lines: 1 = version code, 2 = version name, 3 = download url.
fun checkUpdateOnce(): Unit {
	// Returns without a request on iOS, before privacy consent, or during cooldown. It checks in
	// that order, so the stamp is never written in those cases.
	val os = currentOs()
	if (os == "ios") {
		return
	}
	if (!consented()) {
		return
	}
	if (inCooldown()) {
		return
	}
	// The stamp is written before the request starts, so a failed, timed-out or malformed response
	// still starts the one-day cooldown, and repeated calls within the day send no more requests.
	markChecked()
	val target = if (os == "harmony") HARMONY_VERSION_FILE_URL else ANDROID_VERSION_FILE_URL
	val options = RequestOptions<Any>(url = target, method = "GET", timeout = 8000, success = fun(res: RequestSuccess<Any>){
		val body = res.data
		// Only a body delivered as a string is parsed. Any other type is dropped with no dialog.
		if (UTSAndroid.`typeof`(body) != "string") {
			return
		}
		val text = body as String
		if (text.length == 0) {
			return
		}
		// Lines are split on "\n", and trim removes a trailing "\r" from CRLF files. Example:
		// "117\n1.1.3\n<url>" gives code 117 > 116, name "1.1.3" and the URL, so the dialog
		// appears.
		val lines = text.split("\n")
		if (lines.length < 3) {
			return
		}
		val newCode = parseInt(lines[0].trim())
		if (isNaN(newCode)) {
			return
		}
		if (newCode <= APP_VERSION_CODE) {
			return
		}
		val newVersionName = lines[1].trim()
		val newUrl = lines[2].trim()
		if (newUrl.length == 0) {
			return
		}
		showUpdate(newVersionName, newUrl)
	}, fail = fun(err: RequestFail){ })
	// The type and raw type name for Any are passed with the options to RequestNetworkListener,
	// which uses them when handing the response body back.
	val type: Type = object : TypeToken<Any>() {}.getType()
	val typeName = object : TypeToken<Any>() {}.getRawType().getName()
	NetworkManager.getInstance().request(options, RequestNetworkListener<Any>(options, type, typeName))
}
/**
 * Registers the root app component. The first lambda supplies fixed options with styles from
 * GenApp.styles, and the second builds a GenApp for each instance.
 */
val GenAppClass = CreateVueAppComponent(
	GenApp::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "app",
			name = "",
			inheritAttrs = true,
			inject = _uM(),
			props = _uM(),
			propsNeedCastKeys = _uA(),
			emits = _uM(),
			components = _uM(),
			styles = GenApp.styles
		)
	},
	fun(instance: ComponentInternalInstance): GenApp {
		return GenApp(instance)
	}
)
/**
 * Page registrations follow one pattern: options are read from static members of the page class,
 * and the factory passes the instance and renderer to its constructor.
 */
val GenPagesLaunchLaunchClass = CreateVueComponent(
	GenPagesLaunchLaunch::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesLaunchLaunch.inheritAttrs,
			inject = GenPagesLaunchLaunch.inject,
			props = GenPagesLaunchLaunch.props,
			propsNeedCastKeys = GenPagesLaunchLaunch.propsNeedCastKeys,
			emits = GenPagesLaunchLaunch.emits,
			components = GenPagesLaunchLaunch.components,
			styles = GenPagesLaunchLaunch.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesLaunchLaunch {
		return GenPagesLaunchLaunch(instance, renderer)
	}
)
val LEGAL_UPDATED_AT = "2026 \u5E74 12 \u6708 16 \u65E5"
val PRIVACY_UPDATED_AT = "2026 \u5E74 12 \u6708 16 \u65E5"
val GenPagesLegalPrivacyClass = CreateVueComponent(
	GenPagesLegalPrivacy::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesLegalPrivacy.inheritAttrs,
			inject = GenPagesLegalPrivacy.inject,
			props = GenPagesLegalPrivacy.props,
			propsNeedCastKeys = GenPagesLegalPrivacy.propsNeedCastKeys,
			emits = GenPagesLegalPrivacy.emits,
			components = GenPagesLegalPrivacy.components,
			styles = GenPagesLegalPrivacy.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesLegalPrivacy {
		return GenPagesLegalPrivacy(instance, renderer)
	}
)
val GenPagesLegalTermsClass = CreateVueComponent(
	GenPagesLegalTerms::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesLegalTerms.inheritAttrs,
			inject = GenPagesLegalTerms.inject,
			props = GenPagesLegalTerms.props,
			propsNeedCastKeys = GenPagesLegalTerms.propsNeedCastKeys,
			emits = GenPagesLegalTerms.emits,
			components = GenPagesLegalTerms.components,
			styles = GenPagesLegalTerms.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesLegalTerms {
		return GenPagesLegalTerms(instance, renderer)
	}
)
/**
 * Storage keys for the login state that H5 syncs to native. LOGOUT_KEY is written only by
 * clearAuth, as a millisecond timestamp.
 */
val TOKEN_KEY = "qyld_shell_token"
val USER_KEY = "qyld_shell_user"
val TS_KEY = "qyld_shell_ts"
val LOGOUT_KEY = "qyld_shell_logout_at"
/**
 * A missing key reads as "", so callers check length rather than null.
 */
fun readString(key: String): String {
	val v = getStorageSync(key)
	return if (v == null) "" else v.toString()
}
/**
 * Writes the token, user JSON and timestamp as three separate keys. getBootScript later embeds the
 * user JSON and timestamp without quoting, so they must be valid JSON and a number literal.
 */
fun saveAuth(token: String, userJson: String, ts: String): Unit {
	setStorageSync(TOKEN_KEY, token)
	setStorageSync(USER_KEY, userJson)
	setStorageSync(TS_KEY, ts)
}
/**
 * After this, hasAuth() returns false and getBootScript() returns "", so the next injectBoot seeds
 * nothing into the page.
 */
fun clearAuth(): Unit {
	removeStorageSync(TOKEN_KEY)
	removeStorageSync(USER_KEY)
	removeStorageSync(TS_KEY)
	setStorageSync(LOGOUT_KEY, Date.now().toString(10))
}
/**
 * Login is judged by the token alone. A missing or unparseable user JSON still counts as logged
 * in.
 */
fun hasAuth(): Boolean {
	return readString(TOKEN_KEY).length > 0
}
fun readUserJson(): String {
	return readString(USER_KEY)
}
// Script that seeds the H5 localStorage with the saved login state and shell environment.
fun getBootScript(): String {
	// Without a token the script is empty, and injectBoot then skips evaluation entirely.
	val token = readString(TOKEN_KEY)
	if (token.length == 0) {
		return ""
	}
	val ts = readString(TS_KEY)
	// ts goes into the JSON unquoted as a number, and an empty ts becomes 0.
	val tsLiteral = if (ts.length == 0) "0" else ts
	val userJson = readString(USER_KEY)
	// The stored user JSON is inserted as-is, and an empty value becomes null. Example: token
	// "abc", ts "1700" and no user give {"token":"abc","ts":1700,"user":null}.
	val userLiteral = if (userJson.length == 0) "null" else userJson
	val authPayload = "{\"token\":" + JSON.stringify(token) + ",\"ts\":" + tsLiteral + ",\"user\":" + userLiteral + "}"
	val envPayload = "{\"platform\":\"" + currentOs() + "\",\"shellVersion\":\"" + SHELL_VERSION + "\",\"appVersion\":\"" + SHELL_VERSION + "\"}"
	// Each payload is itself a JSON string and is stringified again, so it becomes a quoted JS
	// string literal for localStorage.setItem. The try/catch inside the script keeps a storage
	// error in the page from interrupting it.
	return "(function(){try{localStorage.setItem('qyld_app_boot'," + JSON.stringify(authPayload) + ");localStorage.setItem('qyld_app_env'," + JSON.stringify(envPayload) + ");}catch(e){}})();"
}
/**
 * Asset paths for the tab at index 4. ICON_AVATAR is used when the user is logged in but has no
 * avatar, or when the avatar download fails.
 */
val ICON_OFF = "/static/tabbar/me.png"
val ICON_ON = "/static/tabbar/me-active.png"
val ICON_AVATAR = "/static/tabbar/me-default.png"
/**
 * appliedMeIcon holds the last customIcon passed to applyMeIcon and is used to skip repeats.
 * avatarUrl is the last resolved avatar URL, avatarFile is the downloaded local path for that URL,
 * and downloading stops overlapping downloads.
 */
var appliedMeIcon = ""
var avatarUrl = ""
var avatarFile = ""
var downloading = false
var currentMeIcon = ICON_OFF
fun getMeIcon(): String {
	return currentMeIcon
}
/**
 * Skips the call when customIcon equals the last applied one. The comparison ignores nativeOff and
 * nativeOn, so a repeat call with the same customIcon and different native paths changes nothing.
 * Otherwise it records the icon, emits qyld:me-icon and updates tab index 4.
 */
fun applyMeIcon(customIcon: String, nativeOff: String, nativeOn: String): Unit {
	if (appliedMeIcon == customIcon) {
		return
	}
	appliedMeIcon = customIcon
	currentMeIcon = customIcon
	`$emit`("qyld:me-icon", customIcon)
	setTabBarItem(SetTabBarItemOptions(index = 4, iconPath = nativeOff, selectedIconPath = nativeOn, success = fun(res: AsyncApiSuccessResult){
		shellLog("tabBar「我的」图标已更新", customIcon)
	}, fail = fun(fail: SetTabBarFail){
		// Clearing appliedMeIcon after a failed tab-bar update lets the next call with the same icon
		// try again instead of being skipped.
		appliedMeIcon = ""
		console.error("[qyld] 更新「我的」图标失败: " + fail.errMsg)
	}))
}
/**
 * Reads avatar, falling back to wechatAvatar when it is empty. A URL starting with "http" is kept
 * as-is, "/img/a.png" becomes H5_BASE + "/img/a.png", and "img/a.png" gets a "/" inserted.
 * Unparseable or non-object JSON yields "".
 */
fun readAvatarUrl(): String {
	val userJson = readUserJson()
	if (userJson.length == 0 || userJson == "null") {
		return ""
	}
	var user: UTSJSONObject? = null
	try {
		user = JSON.parse(userJson) as UTSJSONObject
	}
	catch (e: Throwable) {
		return ""
	}
	var url: String? = user.getString("avatar")
	if (url == null || url.length == 0) {
		url = user.getString("wechatAvatar")
	}
	if (url == null || url.length == 0) {
		return ""
	}
	if (url.startsWith("http")) {
		return url
	}
	if (url.startsWith("/")) {
		return H5_BASE + url
	}
	return H5_BASE + "/" + url
}
/**
 * Logged out, it shows the plain icon. Logged in without an avatar, it shows the default avatar.
 * With a cached download it shows that file. Otherwise it starts one download, whose callbacks
 * call applyMeIcon once it finishes.
 */
fun syncTabBarMe(): Unit {
	if (!hasAuth()) {
		avatarUrl = ""
		avatarFile = ""
		applyMeIcon(ICON_OFF, ICON_OFF, ICON_ON)
		return
	}
	val url = readAvatarUrl()
	// A changed avatar URL discards the cached file, so the new URL is downloaded instead of
	// showing the old picture.
	if (url != avatarUrl) {
		avatarUrl = url
		avatarFile = ""
	}
	if (url.length == 0) {
		applyMeIcon(ICON_AVATAR, ICON_AVATAR, ICON_AVATAR)
		return
	}
	if (avatarFile.length > 0) {
		applyMeIcon(url, avatarFile, avatarFile)
		return
	}
	// While a download is in flight, further calls change nothing. The pending callback applies
	// the URL it captured when it started, even if the avatar changed since.
	if (downloading) {
		return
	}
	downloading = true
	downloadFile(DownloadFileOptions(url = url, success = fun(res: DownloadFileSuccess){
		downloading = false
		val path = res.tempFilePath
		if (path.length > 0 && (path.startsWith("/") || path.startsWith("file://"))) {
			avatarFile = path
			applyMeIcon(url, path, path)
		} else {
			shellLog("头像临时路径不可用，退回默认头像", path)
			applyMeIcon(url, ICON_AVATAR, ICON_AVATAR)
		}
	}, fail = fun(fail: DownloadFileFail){
		downloading = false
		shellLog("头像下载失败，退回默认头像", fail.errMsg)
		applyMeIcon(url, ICON_AVATAR, ICON_AVATAR)
	}))
}
/**
 * Tab index 0 switches between two keys, and each key names its icon files:
 * "/static/tabbar/<key>.png" and "<key>-active.png".
 */
val HOME_INDEX: Number = 0
val HOME_KEY_HOME = "home"
val HOME_KEY_WORKBENCH = "workbench"
/**
 * currentHomeKey is what getHomeTabKey reports. appliedHome is the repeat guard and is cleared
 * when a tab-bar update fails.
 */
var currentHomeKey = HOME_KEY_HOME
var appliedHome = HOME_KEY_HOME
fun getHomeTabKey(): String {
	return currentHomeKey
}
/**
 * Works like applyMeIcon: it skips a repeated key, emits qyld:home-tab, then sets the label
 * ("工作台" for workbench, otherwise "首页") and the icons for index 0.
 */
fun applyHome(key: String): Unit {
	if (appliedHome == key) {
		return
	}
	appliedHome = key
	currentHomeKey = key
	`$emit`("qyld:home-tab", key)
	setTabBarItem(SetTabBarItemOptions(index = HOME_INDEX, text = if (key == HOME_KEY_WORKBENCH) "工作台"
	else "首页", iconPath = "/static/tabbar/" + key + ".png", selectedIconPath = "/static/tabbar/" + key + "-active.png", success = fun(res: AsyncApiSuccessResult){
		shellLog("tabBar 首页项已更新", key)
	}, fail = fun(fail: SetTabBarFail){
		appliedHome = ""
		console.error("[qyld] 更新首页项失败: " + fail.errMsg)
	}))
}
/**
 * Logged-in users get the workbench item, and everyone else gets the home item.
 */
fun syncTabBarHome(): Unit {
	applyHome(if (hasAuth()) HOME_KEY_WORKBENCH
	else HOME_KEY_HOME)
}
/**
 * The payload is stringified into a JSON string. For example, "" gives {"ok":true,"payload":""}.
 */
fun okPayloadJson(payload: String): String {
	return "{\"ok\":true,\"payload\":" + JSON.stringify(payload) + "}"
}
fun failJson(code: String, message: String): String {
	return "{\"ok\":false,\"code\":" + JSON.stringify(code) + ",\"message\":" + JSON.stringify(message) + "}"
}
/**
 * In-app purchase is not provided here. Purchase, restore and owned-query always call back at once
 * with an UNSUPPORTED failure, and finish always succeeds with an empty payload.
 */
fun iapPurchase(channel: String, orderNo: String, platformProductId: String, productType: String, appAccountToken: String, callback: (json: String) -> Unit): Unit {
	callback(failJson("UNSUPPORTED", "当前平台不支持应用内购买"))
}
fun iapFinish(channel: String, payload: String, payloads: UTSArray<String>, finishPayload: String, callback: (json: String) -> Unit): Unit {
	callback(okPayloadJson(""))
}
fun iapRestore(channel: String, callback: (json: String) -> Unit): Unit {
	callback(failJson("UNSUPPORTED", "当前平台不支持恢复购买"))
}
fun iapOwned(channel: String, callback: (json: String) -> Unit): Unit {
	callback(failJson("UNSUPPORTED", "当前平台不支持已购查询"))
}
/**
 * Same shape as failJson but adds the numeric errcode, written in decimal.
 */
fun failJsonWithErrCode(code: String, errCode: Number, message: String): String {
	return "{\"ok\":false,\"code\":" + JSON.stringify(code) + ",\"errcode\":" + errCode.toString(10) + ",\"message\":" + JSON.stringify(message) + "}"
}
/**
 * Maps requestPayment errCode values to the labels that mapErrMessage and H5 use. Any code not
 * listed becomes "FAIL".
 */
fun mapErrCode(errCode: Number): String {
	if (numberEquals(errCode, 700601)) {
		return "USER_CANCEL"
	}
	if (numberEquals(errCode, 700600) || numberEquals(errCode, 700603)) {
		return "PENDING"
	}
	if (numberEquals(errCode, 700604)) {
		return "WECHAT_NOT_INSTALLED"
	}
	if (numberEquals(errCode, 700605)) {
		return "NO_PROVIDER"
	}
	if (numberEquals(errCode, 700602)) {
		return "NETWORK"
	}
	if (numberEquals(errCode, 701110)) {
		return "DUPLICATE"
	}
	if (numberEquals(errCode, 700607)) {
		return "INCOMPLETE"
	}
	if (numberEquals(errCode, 700608)) {
		return "BAD_ORDER"
	}
	return "FAIL"
}
/**
 * Gives user-facing text for each label. For "FAIL" (or any unknown label) the raw message is
 * appended when it is non-empty, and generic retry text is used otherwise.
 */
fun mapErrMessage(code: String, rawMsg: String): String {
	if (code == "USER_CANCEL") {
		return "已取消支付"
	}
	if (code == "PENDING") {
		return "支付结果确认中，请稍候查看订单状态"
	}
	if (code == "WECHAT_NOT_INSTALLED") {
		return "未检测到微信，请先安装微信或改用支付宝"
	}
	if (code == "NO_PROVIDER") {
		return "支付通道不可用，请确认已安装微信或支付宝"
	}
	if (code == "NETWORK") {
		return "网络异常，请检查网络后重试"
	}
	if (code == "DUPLICATE") {
		return "支付处理中，请勿重复操作"
	}
	if (code == "INCOMPLETE") {
		return "支付未完成，请重试"
	}
	if (code == "BAD_ORDER") {
		return "支付参数异常，请重新下单"
	}
	if (rawMsg.length > 0) {
		return "支付失败：" + rawMsg
	}
	return "支付失败，请重试"
}
/**
 * Only the length of orderInfo is logged, never its content. Success replies {"ok":true}. Failure
 * example: errCode 700601 gives
 * {"ok":false,"code":"USER_CANCEL","errcode":700601,"message":"已取消支付"}.
 */
fun requestAndroidPay(provider: String, orderInfo: String, callback: (json: String) -> Unit): Unit {
	shellLog("发起 App 支付", _uO("provider" to provider, "orderInfoLength" to orderInfo.length))
	requestPayment(RequestPaymentOptions(provider = provider, orderInfo = orderInfo, success = fun(res: RequestPaymentSuccess){
		shellLog("App 支付成功回调", provider)
		callback("{\"ok\":true}")
	}, fail = fun(fail: IRequestPaymentFail){
		val code = mapErrCode(fail.errCode)
		shellLog("App 支付失败", _uO("provider" to provider, "errCode" to fail.errCode, "errMsg" to fail.errMsg))
		callback(failJsonWithErrCode(code, fail.errCode, mapErrMessage(code, fail.errMsg)))
	}))
}
/**
 * The single entry point handleCall uses for payment. It forwards directly to the Android
 * implementation.
 */
fun requestAppPay(provider: String, orderInfo: String, callback: (json: String) -> Unit): Unit {
	requestAndroidPay(provider, orderInfo, callback)
}
fun loginFailJson(code: String, message: String): String {
	return "{\"ok\":false,\"code\":" + JSON.stringify(code) + ",\"message\":" + JSON.stringify(message) + "}"
}
/**
 * Always answers with an UNSUPPORTED failure and ignores forceLogin and quick.
 */
fun huaweiLogin(forceLogin: Boolean, quick: Boolean, callback: (json: String) -> Unit): Unit {
	callback(loginFailJson("UNSUPPORTED", "当前平台不支持华为账号登录"))
}
/**
 * Resolves the context from the active id each time it runs. If no context exists, the script is
 * logged and dropped, so any bridge reply it carried never reaches H5.
 */
fun evalInWebview(script: String): Unit {
	val id = activeWebviewId()
	val context: WebviewContext? = createWebViewContext(id, null)
	if (context == null) {
		shellLog("web-view 上下文不可用", id)
		return
	}
	context.evalJS(script)
}
/**
 * Replies to bridge call id with the navigation outcome, so H5 learns whether the outer page
 * opened.
 */
fun pushOuterPage(id: String): Unit {
	navigateTo(NavigateToOptions(url = "/pages/outer/outer", success = fun(res: AsyncApiSuccessResult){
		reply(id, true)
	}, fail = fun(fail: NavigateToFail){
		shellLog("外链页打开失败", fail.errMsg)
		reply(id, false)
	}))
}
/**
 * The URL must be stored before navigating, because the outer page reads it from the one-shot
 * slot.
 */
fun openInOuterPage(url: String, id: String): Unit {
	setOuterUrl(url)
	pushOuterPage(id)
}
private fun isWebUrl(url: String): Boolean {
	val scheme = Uri.parse(url).getScheme() ?: return false
	return scheme.equals("http", true) || scheme.equals("https", true)
}
/**
 * Returns true only when startActivity returned without throwing, for example with a browser
 * present. Non-web URLs and a missing activity give false with no attempt.
 */
fun openInSystemBrowser(url: String): Boolean {
	var opened = false
	if (!isWebUrl(url)) {
		return opened
	}
	try {
		val activity = UTSAndroid.getUniActivity()
		if (activity != null) {
			// Clearing component and selector leaves the intent to be resolved by its VIEW action,
			// BROWSABLE category and URL. FLAG_ACTIVITY_NEW_TASK is set because the call goes
			// through the activity reference.
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
			intent.addCategory(Intent.CATEGORY_BROWSABLE)
			intent.setComponent(null)
			intent.setSelector(null)
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			activity.startActivity(intent)
			opened = true
			shellLog("系统浏览器打开", url)
		}
	}
	catch (e: Throwable) {
		shellLog("系统浏览器打开失败", "" + e)
	}
	return opened
}
/**
 * Tab icons are refreshed before the script is checked, so a logged-out user still gets the plain
 * icons even though no script is evaluated.
 */
fun injectBoot(): Unit {
	syncTabBarMe()
	syncTabBarHome()
	val script = getBootScript()
	shellLog("注入启动态", _uO("hasScript" to (script.length > 0), "length" to script.length))
	if (script.length == 0) {
		return
	}
	evalInWebview(script)
}
/**
 * Starts true and becomes false only after every hide attempt has failed. A later success sets it
 * back to true.
 */
var nativeTabBarHidden = true
fun isNativeTabBarHidden(): Boolean {
	return nativeTabBarHidden
}
fun hideNativeTabBar(): Unit {
	hideNativeTabBarTry(0)
}
/**
 * times counts retries. Failures retry after 120 ms until times reaches 6, which gives at most 7
 * attempts with about 720 ms of waiting. Success emits qyld:native-tabbar-hidden, and the final
 * failure emits qyld:native-tabbar-failed.
 */
fun hideNativeTabBarTry(times: Number): Unit {
	hideTabBar(HideTabBarOptions(animation = false, success = fun(res: AsyncApiSuccessResult){
		if (nativeTabBarHidden && numberEquals(times, 0)) {
			console.log("[qyld] native tabbar hidden, custom tabbar is the only one now")
		}
		nativeTabBarHidden = true
		`$emit`("qyld:native-tabbar-hidden", null)
	}, fail = fun(fail: SetTabBarFail){
		if (times < 6) {
			setTimeout(fun(){
				hideNativeTabBarTry(times + 1)
			}, 120)
			return
		}
		console.error("[qyld] hideTabBar failed after " + times.toString(10) + " retries: " + fail.errMsg)
		nativeTabBarHidden = false
		`$emit`("qyld:native-tabbar-failed", null)
	}))
}
/**
 * Shared by every WebView for the whole process. At most 6 fallback reloads ever happen, and then
 * only the settings are forced.
 */
var viewportReloadBudget: Number = 6
/**
 * Matches URLs that start with "about:", for example "about:blank", meaning no real page has
 * loaded yet.
 */
fun isWarmupLoad(url: String): Boolean {
	return url.indexOf("about:") == 0
}
/**
 * Finds every WebView under the activity's decor view and forces wide viewport, overview mode and
 * text zoom 100. It returns true when reloadIfNeeded is set or any view still has an empty or
 * about: URL, meaning the settings took hold before a real page loaded.
 */
fun fixWebviewViewport(reloadIfNeeded: Boolean): Boolean {
	var fixed = false
	try {
		val activity = UTSAndroid.getUniActivity()
		if (activity == null) {
			shellLog("视口修正：拿不到 Activity", "")
			return false
		}
		val window = activity.getWindow()
		if (window == null) {
			return false
		}
		val targets: UTSArray<WebView> = _uA<WebView>()
		collectWebviews(window.getDecorView(), targets)
		shellLog("视口修正：命中 WebView", _uO("count" to targets.length, "reloadIfNeeded" to reloadIfNeeded))
		var index: Number = 0
		while(index < targets.length){
			val target = targets[index]
			val settings = target.getSettings()
			val wasWide = settings.getUseWideViewPort()
			val url = (target.getUrl() ?: "")
			// Example: reloadIfNeeded false and URL "about:blank" gives fixed = true. The same
			// call on a view already showing an https page leaves fixed unchanged.
			if (reloadIfNeeded || url.length == 0 || isWarmupLoad(url)) {
				fixed = true
			}
			shellLog("视口修正：当前设置", _uO("wide" to wasWide, "overview" to settings.getLoadWithOverviewMode(), "textZoom" to settings.getTextZoom(), "url" to url))
			settings.setUseWideViewPort(true)
			settings.setLoadWithOverviewMode(true)
			settings.setTextZoom(100)
			// A reload happens only when the view was not already wide, the caller asked for it,
			// and budget remains. Each reload spends one unit of budget.
			if (!wasWide && reloadIfNeeded && viewportReloadBudget > 0) {
				viewportReloadBudget -= 1
				shellLog("视口修正：导航前未生效，兜底重载一次", _uO("url" to target.getUrl()))
				target.reload()
			}
			index++
		}
		return fixed
	}
	catch (e: Throwable) {
		shellLog("视口修正异常", e.toString())
		return fixed
	}
}
/**
 * Depth-first search that adds each WebView in child order. A WebView's own children are never
 * visited, and views that are neither WebView nor ViewGroup end the branch.
 */
fun collectWebviews(view: View, out: UTSArray<WebView>): Unit {
	var direct: WebView? = null
	try {
		direct = (view as WebView)
	}
	catch (e: Throwable) {}
	if (direct != null) {
		out.push(direct)
		return
	}
	var group: ViewGroup? = null
	try {
		group = (view as ViewGroup)
	}
	catch (e: Throwable) {}
	if (group == null) {
		return
	}
	var i: Number = 0
	while(i < group.childCount){
		collectWebviews(group.getChildAt(i.toInt()), out)
		i++
	}
}
/**
 * The && guard makes this a no-op when the page has not installed its dispatch hook.
 */
fun requireLogin(): Unit {
	shellLog("请求 H5 弹登录引导", "me_tab")
	evalInWebview("window.__QYLD_NATIVE_DISPATCH__ && window.__QYLD_NATIVE_DISPATCH__(JSON.stringify({type:'auth.require',data:{source:'me_tab'}}))")
}
/**
 * The reason ("app" or "tab") comes from resumeReason at the time of the call and is inserted as a
 * quoted string literal.
 */
fun notifyResume(): Unit {
	val reason = resumeReason()
	shellLog("通知 H5 页面恢复", _uO("view" to activeWebviewId(), "reason" to reason))
	evalInWebview("window.__QYLD_NATIVE_DISPATCH__ && window.__QYLD_NATIVE_DISPATCH__(JSON.stringify({type:'page.resume',data:{reason:'" + reason + "'}}))")
}
/**
 * A delay of 0 or less sends at once. A delayed send resolves the active web view when the timer
 * fires, so it goes to whichever view is active then.
 */
fun notifyAnalysisEnter(delayMs: Number): Unit {
	if (delayMs <= 0) {
		shellLog("通知 H5 分析 Tab 进入", "immediate")
		evalInWebview("window.__QYLD_NATIVE_DISPATCH__ && window.__QYLD_NATIVE_DISPATCH__(JSON.stringify({type:'nav.analysisEnter'}))")
		return
	}
	shellLog("通知 H5 分析 Tab 进入", _uO("delay" to delayMs))
	setTimeout(fun(){
		evalInWebview("window.__QYLD_NATIVE_DISPATCH__ && window.__QYLD_NATIVE_DISPATCH__(JSON.stringify({type:'nav.analysisEnter'}))")
	}, delayMs)
}
/**
 * Sends the same event as notifyAnalysisEnter, plus force:true, with no delay.
 */
fun notifyAnalysisPortal(): Unit {
	shellLog("通知 H5 弹出分析宫格", "tab-tap")
	evalInWebview("window.__QYLD_NATIVE_DISPATCH__ && window.__QYLD_NATIVE_DISPATCH__(JSON.stringify({type:'nav.analysisEnter',data:{force:true}}))")
}
/**
 * State for the back-press counter in handleBack. A lastBackAt of 0 means no earlier press.
 */
var lastBackAt: Number = 0
var backCount: Number = 0
// Three back presses, each within 2 s of the previous one, ask whether to exit.
fun handleBack(): Boolean {
	// The H5 back hook runs on every press, before counting. The function always returns true, so
	// the system never handles back itself.
	evalInWebview("window.__QYLD_SHELL_BACK__ && window.__QYLD_SHELL_BACK__()")
	val now = Date.now()
	// Example: presses at 1000, 2500 and 4000 ms count 1, 2 and 3 and open the exit dialog.
	// Presses at 1000 and 3500 ms reset the count to 1 at the second press.
	if (lastBackAt > 0 && now - lastBackAt < 2000) {
		backCount += 1
	} else {
		backCount = 1
	}
	lastBackAt = now
	shellLog("接管返回键", _uO("backCount" to backCount))
	if (backCount >= 3) {
		// The count resets before the dialog opens, so three more presses are needed to ask again.
		backCount = 0
		confirmExit()
	}
	return true
}
/**
 * exit runs only when the user confirms. Cancelling leaves the app running.
 */
fun confirmExit(): Unit {
	showModal(ShowModalOptions(title = "退出期弈雷达", content = "确定要退出吗？", success = fun(res: ShowModalSuccess){
		if (res.confirm) {
			exit(null)
		}
	}))
}
/**
 * If raw contains "__qyld" and parses to an object whose __qyld field is a string, that inner
 * string is returned. Example: {"__qyld":"{\"type\":\"page.ready\"}"} gives {"type":"page.ready"}.
 * Otherwise raw is returned unchanged.
 */
fun unwrapEnvelope(raw: String): String {
	if (raw.indexOf("__qyld") >= 0) {
		val obj = try{
			JSON.parse(raw) as UTSJSONObject?
		}
		catch (e: Throwable) {
			null
		}
		val inner = obj?.getString("__qyld")
		if (inner != null) {
			return inner
		}
	}
	return raw
}
/**
 * Strings are unwrapped directly, and other values are stringified first. A null stringify result
 * yields "", which onShellMessage skips.
 */
fun normalize(item: Any): String {
	if (UTSAndroid.`typeof`(item) == "string") {
		return unwrapEnvelope((item as String))
	}
	val s = JSON.stringify(item) ?: return ""
	return unwrapEnvelope(s)
}
/**
 * event data may be a single value or an array, and a single value is wrapped into a one-item
 * array. Each item is normalised, parsed and dispatched in order, so one bad item does not stop
 * the rest.
 */
fun onShellMessage(e: UniWebViewMessageEvent): Unit {
	var items: UTSArray<*>? = e.detail.data
	if (items == null) {
		return
	}
	if (!UTSArray.isArray(items)) {
		items = _uA<Any?>(items)
	}
	var i: Number = 0
	while(i < items.length){
		val text = normalize(items[i]!!)
		// The index advances before any continue, so a skipped item still moves the loop on.
		i++
		if (text.length == 0) {
			continue
		}
		val msg = try{
			JSON.parse(text) as UTSJSONObject?
		}
		catch (e: Throwable) {
			null
		}
		if (msg != null) {
			handleMessage(msg)
		}
	}
}
/**
 * Unknown types are logged and ignored. For bridge.call, params falls back to the message's data
 * object when there is no top-level params.
 */
fun handleMessage(msg: UTSJSONObject): Unit {
	val type = msg.getString("type")
	if (type == null) {
		return
	}
	val data = msg.getJSON("data")
	shellLog("收到 H5 消息", type)
	if (type == "page.ready") {
		// Emits the tab named in data, or "" when it is absent, so listeners always get a string.
		`$emit`("qyld:h5-ready", data?.getString("tab") ?: "")
	}
	else if (type == "auth.sync") {
		// A missing or empty token ignores the sync and keeps the stored login. The timestamp is
		// taken from native time, not from H5.
		val token = data?.getString("token")
		if (token == null || token.length == 0) {
			return
		}
		val userJson = data.getJSON("user")
		// A user object is stored as its JSON text, and no user is stored as "", which
		// getBootScript later turns into null.
		saveAuth(token, if (userJson != null) JSON.stringify(userJson) else "", Date.now().toString(10))
		syncTabBarMe()
		syncTabBarHome()
	}
	else if (type == "auth.logout") {
		clearAuth()
		syncTabBarMe()
		syncTabBarHome()
	}
	else if (type == "shell.exitRequest") {
		confirmExit()
	}
	else if (type == "bridge.call") {
		// Calls without an id are dropped with no reply, because a reply could not be matched.
		val id = msg.getString("id")
		if (id == null || id.length == 0) {
			return
		}
		handleCall(id, msg.getString("method") ?: "", msg.getJSON("params") ?: data)
	}
}
/**
 * The callback JSON is stringified again so it becomes a JS string literal argument. Example: id
 * "7" with ok false evaluates
 * __QYLD_NATIVE_DISPATCH__("{\"type\":\"bridge.callback\",\"id\":\"7\",\"data\":{\"ok\":false}}").
 */
fun reply(id: String, ok: Boolean): Unit {
	val data = if (ok) "{\"ok\":true}"
	else "{\"ok\":false}"
	val callback = "{\"type\":\"bridge.callback\",\"id\":" + JSON.stringify(id) + ",\"data\":" + data + "}"
	shellLog("回执 H5", callback)
	evalInWebview("window.__QYLD_NATIVE_DISPATCH__ && window.__QYLD_NATIVE_DISPATCH__(" + JSON.stringify(callback) + ")")
}
/**
 * dataJson is inserted unquoted, so it must already be valid JSON, such as the strings built by
 * the failJson helpers.
 */
fun replyJson(id: String, dataJson: String): Unit {
	val callback = "{\"type\":\"bridge.callback\",\"id\":" + JSON.stringify(id) + ",\"data\":" + dataJson + "}"
	shellLog("回执 H5(json)", dataJson)
	evalInWebview("window.__QYLD_NATIVE_DISPATCH__ && window.__QYLD_NATIVE_DISPATCH__(" + JSON.stringify(callback) + ")")
}
/**
 * Each recognised method returns once its work has started. An unknown method, or a branch whose
 * checks fail (no urls, empty or non-web URL, missing params), falls through to reply(id, false).
 */
fun handleCall(id: String, method: String, params: UTSJSONObject?): Unit {
	if (method == "image.preview" && params != null && params.getArray("urls") != null) {
		val raw = params.getArray("urls")!!
		if (raw.length > 0) {
			val urls = _uA<String>()
			var u: Number = 0
			while(u < raw.length){
				urls.push(raw[u].toString())
				u++
			}
			// An out-of-range index falls back to the first image. Example: 3 URLs with index 5
			// show urls[0], and index 1 shows urls[1].
			val idx = params.getNumber("index") ?: 0
			var current: String
			if (idx >= 0 && idx < urls.length) {
				current = urls[idx]
			} else {
				current = urls[0]
			}
			previewImage(PreviewImageOptions(current = current, urls = urls, success = fun(res: PreviewImageSuccess){
				reply(id, true)
			}, fail = fun(err: IPreviewImageError){
				reply(id, false)
			}))
			return
		}
	}
	if (method == "open.url" && params != null && params.getString("url") != null) {
		val url = params.getString("url")!!
		if (url.length > 0 && isWebUrl(url)) {
			// When external is true and the browser opens, the reply is immediate. Otherwise the
			// outer page is used, and its navigation callback sends the reply.
			val external = params.getBoolean("external") ?: false
			if (!(external && openInSystemBrowser(url))) {
				openInOuterPage(url, id)
			} else {
				reply(id, true)
			}
			return
		}
	}
	if (method == "auth.huaweiLogin") {
		val forceLogin = if (params != null) (params.getBoolean("forceLogin") ?: false) else false
		val quick = if (params != null) (params.getBoolean("quick") ?: false) else false
		huaweiLogin(forceLogin, quick, fun(json: String){
			replyJson(id, json)
		})
		return
	}
	if (method == "iap.purchase" && params != null) {
		val channel = params.getString("channel")
		val orderNo = params.getString("orderNo")
		val platformProductId = params.getString("platformProductId")
		val productType = params.getString("productType")
		val appAccountToken = params.getString("appAccountToken")
		// channel and platformProductId are required. orderNo, productType and appAccountToken
		// default to "", "AUTORENEWABLE" and "".
		if (channel == null || channel.length <= 0 || platformProductId == null || platformProductId.length <= 0) {
			replyJson(id, "{\"ok\":false,\"code\":\"BAD_PARAMS\",\"message\":\"缺少购买参数\"}")
			return
		}
		iapPurchase(channel, orderNo ?: "", platformProductId, productType ?: "AUTORENEWABLE", appAccountToken ?: "", fun(json: String){
			replyJson(id, json)
		})
		return
	}
	if (method == "iap.finish" && params != null) {
		val channel = params.getString("channel")
		val payload = params.getString("payload")
		// Each element of payloads is converted with toString, and a missing list gives an empty
		// array.
		val payloads = _uA<String>()
		val finishPayload = params.getString("finishPayload")
		val list = params.getArray("payloads")
		if (list != null) {
			var i: Number = 0
			while(i < list.length){
				payloads.push(list[i].toString())
				i++
			}
		}
		iapFinish(channel ?: "", payload ?: "", payloads, finishPayload ?: "", fun(json: String){
			replyJson(id, json)
		})
		return
	}
	if (method == "iap.restore" && params != null) {
		val channel = params.getString("channel")
		iapRestore(channel ?: "", fun(json: String){
			replyJson(id, json)
		})
		return
	}
	if (method == "iap.owned" && params != null) {
		val channel = params.getString("channel")
		iapOwned(channel ?: "", fun(json: String){
			replyJson(id, json)
		})
		return
	}
	if (method == "pay.start" && params != null) {
		val provider = params.getString("provider")
		val orderInfo = params.getString("orderInfo")
		// Both provider and orderInfo must be non-empty, or the call is answered with BAD_PARAMS
		// and no payment is started.
		if (provider == null || provider.length <= 0 || orderInfo == null || orderInfo.length <= 0) {
			replyJson(id, "{\"ok\":false,\"code\":\"BAD_PARAMS\",\"message\":\"缺少支付参数\"}")
			return
		}
		requestAppPay(provider, orderInfo, fun(json: String){
			replyJson(id, json)
		})
		return
	}
	// Reached only when no branch above matched and returned.
	reply(id, false)
}
/**
 * Component registrations use the same options pattern as pages, but their factories ignore the
 * renderer argument.
 */
val GenComponentsPageLoadingPageLoadingClass = CreateVueComponent(
	GenComponentsPageLoadingPageLoading::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "component",
			name = "",
			inheritAttrs = GenComponentsPageLoadingPageLoading.inheritAttrs,
			inject = GenComponentsPageLoadingPageLoading.inject,
			props = GenComponentsPageLoadingPageLoading.props,
			propsNeedCastKeys = GenComponentsPageLoadingPageLoading.propsNeedCastKeys,
			emits = GenComponentsPageLoadingPageLoading.emits,
			components = GenComponentsPageLoadingPageLoading.components,
			styles = GenComponentsPageLoadingPageLoading.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenComponentsPageLoadingPageLoading {
		return GenComponentsPageLoadingPageLoading(instance)
	}
)
val GenComponentsTabBarTabBarClass = CreateVueComponent(
	GenComponentsTabBarTabBar::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "component",
			name = "",
			inheritAttrs = GenComponentsTabBarTabBar.inheritAttrs,
			inject = GenComponentsTabBarTabBar.inject,
			props = GenComponentsTabBarTabBar.props,
			propsNeedCastKeys = GenComponentsTabBarTabBar.propsNeedCastKeys,
			emits = GenComponentsTabBarTabBar.emits,
			components = GenComponentsTabBarTabBar.components,
			styles = GenComponentsTabBarTabBar.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenComponentsTabBarTabBar {
		return GenComponentsTabBarTabBar(instance)
	}
)
val GenPagesHomeHomeClass = CreateVueComponent(
	GenPagesHomeHome::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesHomeHome.inheritAttrs,
			inject = GenPagesHomeHome.inject,
			props = GenPagesHomeHome.props,
			propsNeedCastKeys = GenPagesHomeHome.propsNeedCastKeys,
			emits = GenPagesHomeHome.emits,
			components = GenPagesHomeHome.components,
			styles = GenPagesHomeHome.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesHomeHome {
		return GenPagesHomeHome(instance, renderer)
	}
)
val GenPagesNewsNewsClass = CreateVueComponent(
	GenPagesNewsNews::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesNewsNews.inheritAttrs,
			inject = GenPagesNewsNews.inject,
			props = GenPagesNewsNews.props,
			propsNeedCastKeys = GenPagesNewsNews.propsNeedCastKeys,
			emits = GenPagesNewsNews.emits,
			components = GenPagesNewsNews.components,
			styles = GenPagesNewsNews.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesNewsNews {
		return GenPagesNewsNews(instance, renderer)
	}
)
val GenPagesAnalysisAnalysisClass = CreateVueComponent(
	GenPagesAnalysisAnalysis::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesAnalysisAnalysis.inheritAttrs,
			inject = GenPagesAnalysisAnalysis.inject,
			props = GenPagesAnalysisAnalysis.props,
			propsNeedCastKeys = GenPagesAnalysisAnalysis.propsNeedCastKeys,
			emits = GenPagesAnalysisAnalysis.emits,
			components = GenPagesAnalysisAnalysis.components,
			styles = GenPagesAnalysisAnalysis.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesAnalysisAnalysis {
		return GenPagesAnalysisAnalysis(instance, renderer)
	}
)
val REVEAL_DELAY_MS: Number = 480
val GenPagesSelectSelectClass = CreateVueComponent(
	GenPagesSelectSelect::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesSelectSelect.inheritAttrs,
			inject = GenPagesSelectSelect.inject,
			props = GenPagesSelectSelect.props,
			propsNeedCastKeys = GenPagesSelectSelect.propsNeedCastKeys,
			emits = GenPagesSelectSelect.emits,
			components = GenPagesSelectSelect.components,
			styles = GenPagesSelectSelect.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesSelectSelect {
		return GenPagesSelectSelect(instance, renderer)
	}
)
val GenPagesForumForumClass = CreateVueComponent(
	GenPagesForumForum::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesForumForum.inheritAttrs,
			inject = GenPagesForumForum.inject,
			props = GenPagesForumForum.props,
			propsNeedCastKeys = GenPagesForumForum.propsNeedCastKeys,
			emits = GenPagesForumForum.emits,
			components = GenPagesForumForum.components,
			styles = GenPagesForumForum.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesForumForum {
		return GenPagesForumForum(instance, renderer)
	}
)
val GenPagesMeMeClass = CreateVueComponent(
	GenPagesMeMe::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesMeMe.inheritAttrs,
			inject = GenPagesMeMe.inject,
			props = GenPagesMeMe.props,
			propsNeedCastKeys = GenPagesMeMe.propsNeedCastKeys,
			emits = GenPagesMeMe.emits,
			components = GenPagesMeMe.components,
			styles = GenPagesMeMe.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesMeMe {
		return GenPagesMeMe(instance, renderer)
	}
)
val GenPagesOuterOuterClass = CreateVueComponent(
	GenPagesOuterOuter::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "page",
			name = "",
			inheritAttrs = GenPagesOuterOuter.inheritAttrs,
			inject = GenPagesOuterOuter.inject,
			props = GenPagesOuterOuter.props,
			propsNeedCastKeys = GenPagesOuterOuter.propsNeedCastKeys,
			emits = GenPagesOuterOuter.emits,
			components = GenPagesOuterOuter.components,
			styles = GenPagesOuterOuter.styles
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): GenPagesOuterOuter {
		return GenPagesOuterOuter(instance, renderer)
	}
)
/**
 * Wraps the SSR app in an object under "app", which main reads back and casts to VueApp.
 */
fun createApp(): UTSJSONObject {
	val app = createSSRApp(GenAppClass)
	return _uO("app" to app)
}
/**
 * Routes and app config must be defined before mount, so the framework can resolve the entry page
 * and tab bar at startup.
 */
fun main(app: UniNativeApp) {
	definePageRoutes()
	defineAppConfig()
	val vueApp = createApp()["app"] as VueApp
	vueApp.mount(app, GenUniApp())
}
/**
 * The launch page is the only route with isQuit true. Every route uses a custom navigation bar
 * except the outer page, which has a native bar with a fixed title.
 */
fun definePageRoutes() {
	__uniRoutes.push(UniPageRoute(path = "pages/launch/launch", component = GenPagesLaunchLaunchClass, meta = UniPageMeta(isQuit = true), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#ffffff")))
	__uniRoutes.push(UniPageRoute(path = "pages/legal/privacy", component = GenPagesLegalPrivacyClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#ffffff")))
	__uniRoutes.push(UniPageRoute(path = "pages/legal/terms", component = GenPagesLegalTermsClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#ffffff")))
	__uniRoutes.push(UniPageRoute(path = "pages/home/home", component = GenPagesHomeHomeClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#f5f6f8")))
	__uniRoutes.push(UniPageRoute(path = "pages/news/news", component = GenPagesNewsNewsClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#f5f6f8")))
	__uniRoutes.push(UniPageRoute(path = "pages/analysis/analysis", component = GenPagesAnalysisAnalysisClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#f5f6f8")))
	__uniRoutes.push(UniPageRoute(path = "pages/select/select", component = GenPagesSelectSelectClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#f5f6f8")))
	__uniRoutes.push(UniPageRoute(path = "pages/forum/forum", component = GenPagesForumForumClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#f5f6f8")))
	__uniRoutes.push(UniPageRoute(path = "pages/me/me", component = GenPagesMeMeClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "backgroundColor" to "#f5f6f8")))
	__uniRoutes.push(UniPageRoute(path = "pages/outer/outer", component = GenPagesOuterOuterClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationBarTitleText" to "外部链接", "navigationBarBackgroundColor" to "#ffffff", "navigationBarTextStyle" to "black")))
}
/**
 * Tab order fixes the indices used above: home is index 0 (HOME_INDEX) and me is index 4
 * (applyMeIcon).
 */
val __uniTabBar: Map<String, Any?> = _uM("color" to "#6b7280", "selectedColor" to "#2563eb", "backgroundColor" to "#ffffff", "borderStyle" to "black", "fontSize" to "12px", "iconWidth" to "22px", "spacing" to "3px", "height" to "56px", "list" to _uA(
	_uM("pagePath" to "pages/home/home", "text" to "首页", "iconPath" to "static/tabbar/home.png", "selectedIconPath" to "static/tabbar/home-active.png"),
	_uM("pagePath" to "pages/news/news", "text" to "资讯", "iconPath" to "static/tabbar/news.png", "selectedIconPath" to "static/tabbar/news-active.png"),
	_uM("pagePath" to "pages/analysis/analysis", "text" to "分析", "iconPath" to "static/tabbar/analysis.png", "selectedIconPath" to "static/tabbar/analysis-active.png"),
	_uM("pagePath" to "pages/forum/forum", "text" to "期友圈", "iconPath" to "static/tabbar/forum.png", "selectedIconPath" to "static/tabbar/forum-active.png"),
	_uM("pagePath" to "pages/me/me", "text" to "我的", "iconPath" to "static/tabbar/me.png", "selectedIconPath" to "static/tabbar/me-active.png")
)
)
/**
 * Same path and style as the launch route registered in definePageRoutes.
 */
val __uniLaunchPage: Map<String, Any?> = _uM("url" to "pages/launch/launch", "style" to _uM("navigationStyle" to "custom", "backgroundColor" to "#ffffff"))
/**
 * tabBar is evaluated once from getTabBarConfig here, and ready is set last, after all other
 * fields are filled.
 */
fun defineAppConfig() {
	__uniConfig.entryPagePath = "/pages/launch/launch"
	__uniConfig.globalStyle = _uM("navigationBarTextStyle" to "black", "navigationBarTitleText" to "期弈雷达", "navigationBarBackgroundColor" to "#ffffff", "backgroundColor" to "#f5f6f8")
	__uniConfig.getTabBarConfig = fun(): Map<String, Any?> {
		return _uM("color" to "#6b7280", "selectedColor" to "#2563eb", "backgroundColor" to "#ffffff", "borderStyle" to "black", "fontSize" to "12px", "iconWidth" to "22px", "spacing" to "3px", "height" to "56px", "list" to _uA(
			_uM("pagePath" to "pages/home/home", "text" to "首页", "iconPath" to "static/tabbar/home.png", "selectedIconPath" to "static/tabbar/home-active.png"),
			_uM("pagePath" to "pages/news/news", "text" to "资讯", "iconPath" to "static/tabbar/news.png", "selectedIconPath" to "static/tabbar/news-active.png"),
			_uM("pagePath" to "pages/analysis/analysis", "text" to "分析", "iconPath" to "static/tabbar/analysis.png", "selectedIconPath" to "static/tabbar/analysis-active.png"),
			_uM("pagePath" to "pages/forum/forum", "text" to "期友圈", "iconPath" to "static/tabbar/forum.png", "selectedIconPath" to "static/tabbar/forum-active.png"),
			_uM("pagePath" to "pages/me/me", "text" to "我的", "iconPath" to "static/tabbar/me.png", "selectedIconPath" to "static/tabbar/me-active.png")
		)
		)
	}
	__uniConfig.tabBar = __uniConfig.getTabBarConfig()
	__uniConfig.conditionUrl = ""
	__uniConfig.uniIdRouter = _uM()
	__uniConfig.ready = true
}
/**
 * The `as` cast throws if the running app instance is not a GenUniApp.
 */
fun getApp(): GenUniApp {
	return getUniApp() as GenUniApp
}
