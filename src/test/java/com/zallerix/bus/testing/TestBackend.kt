/*
 * Helpers shared by the tests: start the local server and route the app to it, hand ARouter the
 * current test's application, and run the main looper until a condition holds or a deadline
 * passes.
 */
package com.zallerix.bus.testing

import android.os.Looper
import backend.BackendServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.HostOverride

/** Starts the backend stand-in on a free loopback port and points the app at it. */
fun startBackend(): BackendServer = BackendServer().also { HostOverride.set(it.start()) }

/** ARouter keeps the application of the sandbox's first test: hand it this test's, so its starts are seen. */
fun useThisApp() = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
    .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())

/** Runs the main looper until the condition holds: requests answer from a background thread. */
fun awaitMain(timeoutMillis: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // Checked after the looper ran and the condition was tested, so a condition met on the
        // last pass still returns. A timeout throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
        // The pause gives the background thread time to post its answer to the looper.
        Thread.sleep(10)
    }
}
