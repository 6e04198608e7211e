/*
 * Starts the app as main joins it, with the H5 stand-in (stubs/h5) served on a free port and the
 * host setting pointed at it; pages can be overridden per test and requests are logged.
 */
package uni.UNIB1D9333

import android.app.Activity
import android.os.Looper
import android.view.View
import com.sun.net.httpserver.HttpServer
import io.dcloud.uniapp.framework.Router
import io.dcloud.uniapp.runtime.UniAppActivity
import io.dcloud.uniapp.runtime.WebViewElement
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

/**
 * Gives each test a fresh local H5 server, shell state reset to its start values, and helpers that
 * read the screen and drive the app; start() must come before any helper that uses activity.
 */
abstract class ShellTestBase {
    lateinit var server: HttpServer
    /**
     * Synchronized because server threads add to it while the test thread reads and clears it.
     */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Keyed by path without its query, so an override of /news also answers /news?...&r=1; each
     * pair holds the status and the body.
     */
    val overrides = HashMap<String, Pair<Int, String>>()
    lateinit var controller: ActivityController<UniAppActivity>
    val activity: Activity get() = controller.get()

    @Before
    fun serve() {
        // Port 0 lets the system pick a free port, which is read back below from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            requests.add(ex.requestURI.toString())
            // A folder path serves its index.html, e.g. / gives stubs/h5/index.html relative to
            // the working directory; a missing file gives 404.
            val file = File("stubs/h5", path).let { if (it.isDirectory) File(it, "index.html") else it }
            val (status, bytes) = overrides[path]?.let { it.first to it.second.toByteArray() }
                ?: if (file.isFile) 200 to file.readBytes() else 404 to "not found".toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("h5.base", "http://127.0.0.1:" + server.address.port)
        // These top-level shell values outlive a test in the JVM, so each test resets them before
        // the app starts.
        appliedMeIcon = ""; appliedHome = HOME_KEY_HOME; currentHomeKey = HOME_KEY_HOME; currentMeIcon = ICON_OFF
        avatarUrl = ""; avatarFile = ""; lastBackAt = 0; backCount = 0; nativeTabBarHidden = true
    }

    @After
    fun stop() = server.stop(0)

    fun start(consent: Boolean = false) {
        // Writes consent straight into the uni-storage preferences in the JSON-encoded form the
        // storage stub parses, because setStorageSync needs a running Activity.
        if (consent) org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("uni-storage", 0).edit().putString(PRIVACY_AGREED_KEY, "\"1\"").commit()
        controller = Robolectric.buildActivity(UniAppActivity::class.java).setup()
        run(1)
    }

    /** Runs the main looper for about that many seconds, giving HTTP threads time to answer. */
    fun run(seconds: Int) = repeat(seconds * 10) {
        // Each step sleeps 15 ms for the server threads, then advances the looper clock by 100 ms,
        // so run(3) makes 30 steps and about 3 s of looper time.
        Thread.sleep(15)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    fun texts(): List<String> = screenTexts(activity.window.decorView)

    fun click(text: String) {
        val view = screenTextViews(activity.window.decorView).firstOrNull { it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in " + texts())
        var target: View = view
        // Climbs to the first ancestor with a click listener, e.g. from a tab label to its tab bar
        // cell.
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
        run(1)
    }

    fun topPath() = Router.top()!!.route.path
    fun webView(id: String) = WebViewElement.elements[id]!!

    /** Posts a message as the H5 page would, through the web-view's JavaScript interface. */
    fun post(id: String, json: String) {
        val bridge = shadowOf(webView(id)).getJavascriptInterface("UniAppWebView")
        // Called by reflection because the interface object's class is not known here; setting it
        // accessible allows a non-public class.
        bridge.javaClass.getMethod("postMessage", String::class.java).also { it.isAccessible = true }.invoke(bridge, json)
        run(1)
    }

    /**
     * Empty when the web-view has not evaluated any script.
     */
    fun lastScript(id: String): String = shadowOf(webView(id)).lastEvaluatedJavascript ?: ""
}
