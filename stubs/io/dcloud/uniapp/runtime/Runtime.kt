/*
 * Stand-in for the app framework: the host app's launcher Activity, the native app handle, HTTP
 * through the host setting, and image loading.
 *
 * Host setting: the system property `h5.base` (e.g. http://127.0.0.1:8000) replaces H5_BASE at
 * the start of every URL that the framework fetches, so the app's pages come from a server on
 * this machine.
 */
package io.dcloud.uniapp.runtime

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import io.dcloud.uniapp.framework.Router
import io.dcloud.uts.UTSAndroid
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class UniNativeApp(val activity: Activity)
class UniNativeViewElement

/** The launcher: it starts the app with `uni.UNIB1D9333.main` and hands on lifecycle and back key. */
class UniAppActivity : Activity() {
    private var shown = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTSAndroid.activity = this
        uni.UNIB1D9333.main(UniNativeApp(this))
    }
    override fun onResume() {
        super.onResume()
        Router.appShow(!shown)
        shown = true
    }
    override fun onPause() {
        Router.appHide()
        super.onPause()
    }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = Router.back()
}

fun hostUrl(url: String): String {
    val base = System.getProperty("h5.base")?.takeIf { it.isNotEmpty() } ?: return url
    return if (url.startsWith(uni.UNIB1D9333.H5_BASE)) base.trimEnd('/') + url.substring(uni.UNIB1D9333.H5_BASE.length) else url
}

/** GET through the host setting: the status and, for 2xx, the body; anything else throws. */
fun httpGet(url: String, timeout: Int = 15000): Pair<Int, ByteArray> {
    val conn = URL(hostUrl(url)).openConnection() as HttpURLConnection
    conn.connectTimeout = timeout
    conn.readTimeout = timeout
    try {
        val status = conn.responseCode
        if (status !in 200..299) throw java.io.IOException("HTTP $status")
        return status to conn.inputStream.use { it.readBytes() }
    } finally {
        conn.disconnect()
    }
}

/** Shows an asset path ("/static/..."), a file path or an http URL in the view. */
fun loadImage(view: ImageView, src: String) {
    if (src.isEmpty()) return view.setImageDrawable(null)
    val ctx = view.context
    if (src.startsWith("http")) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val bytes = runCatching { httpGet(src).second }.getOrNull()
            main.post { if (bytes != null && view.tag == src) view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)) }
        }.start()
        return
    }
    val path = src.removePrefix("file://")
    val bitmap = if (File(path).isFile) BitmapFactory.decodeFile(path)
    else runCatching { ctx.assets.open(src.trimStart('/')).use { BitmapFactory.decodeStream(it) } }.getOrNull()
    view.setImageBitmap(bitmap)
}
