/*
 * Launches the app the way a launcher would, follows each screen that finishes and starts another,
 * and then reports where it stops. It prints that activity's class name and its visible texts, and
 * saves a PNG drawing of its window. start drives the loop and the output, and texts collects the
 * strings from the view tree.
 */
package com.zallerix.bus

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.zallerix.bus.testing.awaitMain
import com.zallerix.bus.testing.startBackend
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the backend stand-in, launches the app
 * from its launcher intent as the host would, follows the screens it opens, and prints the one it
 * reaches (the activity and its texts) with a PNG of it in target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        startBackend()
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var activity: Activity? = null
        // The loop stops once the shown activity is still running, or once it finished without
        // starting another. In both cases activity holds the last screen that was built.
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            val shown = activity
            // The main looper is drained before and after a half-second real sleep. This lets work
            // started during setup post its results before the code checks whether the screen
            // finished.
            awaitMain { true }
            Thread.sleep(500)
            awaitMain { true }
            // Only a finishing screen is followed, by way of the next intent it started. A null
            // intent from a finishing screen also ends the loop.
            intent = if (shown.isFinishing) shadowOf(shown).nextStartedActivity else null
        }
        val root = activity!!.window.decorView
        println("screen: " + activity.javaClass.name)
        texts(root).forEach { println("  text: $it") }
        // Width and height are raised to at least 1 because createBitmap rejects a zero size, and
        // a decor view that was never laid out reports 0 for both.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/screen.png")
    }

    /**
     * Walks the tree depth-first in child order. A view that is INVISIBLE or GONE drops its whole
     * subtree. TextViews with blank text add nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
