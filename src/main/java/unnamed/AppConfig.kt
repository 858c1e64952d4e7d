/*
 * Holds three small helpers: a process-wide AppConfig with a fixed appType, a notch check, and a
 * URL query appender. hasNotch needs an Activity and API 28 or later; it returns false for any
 * other context, or before the window has insets.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build

/** The app's build configuration: the product type some tab pages are chosen by. */
class AppConfig private constructor() {
    val appType = "bus"

    companion object {
        /**
         * Created eagerly with the companion, so getInstance always returns this one object.
         */
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** What the device's screen is like. */
object DeviceUtils {
    /** Whether the screen has a cutout (notch), as the activity's window insets tell. */
    @JvmStatic
    fun hasNotch(context: Context): Boolean =
        Build.VERSION.SDK_INT >= 28 && (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout != null
}

/**
 * Joins with "&" when the url already contains "?", otherwise with "?": "a?b=1" plus "c=2" gives
 * "a?b=1&c=2". The param is appended as given, without encoding.
 */
object UrlUtils {
    /** The url with the query parameter added (after "?" or "&"); an empty url stays as it is. */
    @JvmStatic
    fun appendParam(url: String?, param: String): String? =
        if (url.isNullOrEmpty()) url else url + (if ('?' in url) "&" else "?") + param
}
