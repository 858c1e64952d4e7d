/*
 * Formats the current moment as eight digits (year, month, day) in the device's default time zone.
 * Locale.US keeps those digits ASCII.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The suffix of the store's per-day keys: today's date, so a flag set today is unset tomorrow.
 */
object KeySuffix {

    @JvmStatic
    fun current(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
