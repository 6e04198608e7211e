/*
 * Starts the app under Robolectric: launches the launcher Activity, runs the main looper a few
 * seconds and prints the texts on the screen. Run with the README's start command.
 */
package uni.UNIB1D9333

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.dcloud.uniapp.runtime.UniAppActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(UniAppActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println(screenTexts(activity.window.decorView).joinToString("\n"))
    }
}

/** The visible TextViews under the view, in order. */
fun screenTextViews(view: View): List<TextView> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { screenTextViews(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of the visible TextViews under the view, in order. */
fun screenTexts(view: View): List<String> = screenTextViews(view).map { it.text.toString() }
