/*
 * True when the manufacturer is Xiaomi or the brand is Redmi, ignoring case.
 */
package unnamed

import android.os.Build

/**
 * Whether the ROM takes the Xiaomi-style notification layout.
 */
object RomSupport {

    @JvmStatic
    fun isSupported(): Boolean =
        Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) || Build.BRAND.equals("Redmi", ignoreCase = true)
}
