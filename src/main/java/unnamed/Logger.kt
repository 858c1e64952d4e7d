/*
 * Writes a message to Logcat at debug level under the caller's tag.
 */
package unnamed

import android.util.Log

/**
 * Debug log with a tag.
 */
object Logger {

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
