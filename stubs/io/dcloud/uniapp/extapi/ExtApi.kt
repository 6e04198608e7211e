/*
 * Stand-in for the app framework: the uni.* APIs the app calls, on real Android classes (storage
 * in SharedPreferences, AlertDialog, Toast, ClipboardManager, HTTP downloads). requestPayment is a
 * billing stand-in: no payment provider is present, so it always answers unpaid.
 */
package io.dcloud.uniapp.extapi

import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.Toast
import io.dcloud.uniapp.framework.Router
import io.dcloud.uniapp.framework.answer
import io.dcloud.uniapp.framework.extapi.HideTabBarOptions
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.SetTabBarFail
import io.dcloud.uniapp.framework.extapi.SetTabBarItemOptions
import io.dcloud.uniapp.framework.extapi.SwitchTabOptions
import io.dcloud.uniapp.runtime.WebViewElement
import io.dcloud.uniapp.runtime.httpGet
import io.dcloud.uniapp.runtime.loadImage
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniClipboard.SetClipboardDataOptions
import uts.sdk.modules.DCloudUniClipboard.SetClipboardDataSuccess
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniModal.ShowModalSuccess
import uts.sdk.modules.DCloudUniNetwork.DownloadFileFail
import uts.sdk.modules.DCloudUniNetwork.DownloadFileOptions
import uts.sdk.modules.DCloudUniNetwork.DownloadFileSuccess
import uts.sdk.modules.DCloudUniPayment.RequestPaymentFail
import uts.sdk.modules.DCloudUniPayment.RequestPaymentOptions
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImageOptions
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImageSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniWebView.WebviewContext
import java.io.File

open class AsyncApiSuccessResult(val errMsg: String)
class GetSystemInfoResult(val platform: String, val osName: String, val osVersion: String)
class GetWindowInfoResult(val statusBarHeight: Number, val windowWidth: Number, val windowHeight: Number)

private val main by lazy { Handler(Looper.getMainLooper()) }
private fun activity() = UTSAndroid.getUniActivity()!!

private val listeners = HashMap<String, MutableList<Function<*>>>()
fun `$on`(event: String, callback: Function<*>) { listeners.getOrPut(event) { mutableListOf() }.add(callback) }
fun `$off`(event: String, callback: Function<*>) { listeners[event]?.remove(callback) }
@Suppress("UNCHECKED_CAST")
fun `$emit`(event: String, arg: Any?) { listeners[event]?.toList()?.forEach { (it as (Any?) -> Any?)(arg) } }

/**
 * The success result here carries only errMsg, whereas uni.navigateTo also hands success an
 * eventChannel for the opened page.
 */
fun navigateTo(options: NavigateToOptions) { Router.navigateTo(options.url) { answer(it, "navigateTo:ok", options.success, options.fail) } }
/**
 * Only delta is used, and neither success nor fail is ever called here, while uni.navigateBack
 * calls one of them.
 */
fun navigateBack(options: NavigateBackOptions) { Router.navigateBack(options.delta.toInt()) }
fun switchTab(options: SwitchTabOptions) { Router.switchTab(options.url) { answer(it, "switchTab:ok", options.success, options.fail) } }
fun hideTabBar(options: HideTabBarOptions) = Router.hideTabBar(options.success, options.fail)
fun setTabBarItem(options: SetTabBarItemOptions) {
    val error = Router.setTabBarItem(options.index.toInt(), options.text, options.iconPath, options.selectedIconPath)
    if (error == null) options.success?.invoke(AsyncApiSuccessResult("setTabBarItem:ok")) else options.fail?.invoke(SetTabBarFail(error))
}

private fun storage() = activity().getSharedPreferences("uni-storage", Context.MODE_PRIVATE)
fun getStorageSync(key: String): Any? = storage().getString(key, null)?.let { JSON.parse(it) }
fun setStorageSync(key: String, data: Any?) { storage().edit().putString(key, JSON.stringify(data)).commit() }
fun removeStorageSync(key: String) { storage().edit().remove(key).commit() }

fun showModal(options: ShowModalOptions) {
    AlertDialog.Builder(activity()).setTitle(options.title).setMessage(options.content)
        .setPositiveButton(options.confirmText) { _, _ -> options.success?.invoke(ShowModalSuccess(true, false)) }
        .setNegativeButton(options.cancelText) { _, _ -> options.success?.invoke(ShowModalSuccess(false, true)) }
        .show()
}
/**
 * Shows the title as a short native Toast and ignores the icon, image and duration that
 * uni.showToast honours.
 */
fun showToast(options: ShowToastOptions) = Toast.makeText(activity(), options.title, Toast.LENGTH_SHORT).show()
fun setClipboardData(options: SetClipboardDataOptions) {
    val clipboard = activity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("", options.data))
    options.success?.invoke(SetClipboardDataSuccess())
}
fun getSystemInfoSync() = GetSystemInfoResult("android", "android", android.os.Build.VERSION.RELEASE ?: "")
/**
 * Fills in only the status bar height and the window size, whereas uni.getWindowInfo also reports
 * the safe area, screen size and pixel ratio.
 */
fun getWindowInfo(): GetWindowInfoResult {
    val res = activity().resources
    val id = res.getIdentifier("status_bar_height", "dimen", "android")
    val density = res.displayMetrics.density
    val bar = if (id > 0) res.getDimensionPixelSize(id) / density else 0f
    return GetWindowInfoResult(bar.toInt(), (res.displayMetrics.widthPixels / density).toInt(), (res.displayMetrics.heightPixels / density).toInt())
}
/**
 * Only finishes the Activity and calls none of the callbacks in options, unlike uni.exit.
 */
fun exit(options: Any?) = activity().finish()

fun previewImage(options: PreviewImageOptions) {
    val image = ImageView(activity())
    image.tag = options.current
    loadImage(image, options.current)
    Dialog(activity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply { setContentView(image); image.setOnClickListener { dismiss() } }.show()
    options.success?.invoke(PreviewImageSuccess())
}

fun downloadFile(options: DownloadFileOptions) {
    val dir = activity().cacheDir
    Thread {
        val result = runCatching {
            val (status, body) = httpGet(options.url)
            val file = File.createTempFile("download", "." + options.url.substringAfterLast('.', "tmp").take(4), dir)
            file.writeBytes(body)
            status to file.absolutePath
        }
        main.post {
            result.fold({ options.success?.invoke(DownloadFileSuccess(it.second, it.first)) },
                { options.fail?.invoke(DownloadFileFail(602001, "downloadFile:fail " + it.message)) })
        }
    }.start()
}

fun requestPayment(options: RequestPaymentOptions) {
    main.post { options.fail?.invoke(RequestPaymentFail(700605, "requestPayment:fail no payment provider")) }
}

fun createWebViewContext(id: String, component: Any?): WebviewContext? = WebViewElement.elements[id]?.let { WebviewContext(it) }
