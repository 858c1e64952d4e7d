/*
 * Holds one process-wide Config in the instance from getInstance(). Config is an immutable data
 * class, so changing a setting means assigning a new copy to config.
 */
package unnamed

import android.os.Build
import java.util.Locale
import java.util.TimeZone

/**
 * The app's reporting config: the product's ids and keys (none here), the backend's hosts and the
 * net mode (0: the default and http hosts, else the backup and https ones).
 */
class ConfigManager private constructor() {

    /**
     * Volatile, so a Config assigned on one thread is seen in full by readers on other threads.
     * Build the new value with copy() and assign it in one step.
     */
    @Volatile
    var config = Config()

    /**
     * The defaults read http.agent, the SDK level, and the default locale and time zone when a
     * Config is constructed. A later change in locale or time zone shows only in a Config created
     * afterwards.
     */
    data class Config(
        val prdId: String = "",
        val appKey: String = "",
        val appSecret: String = "",
        val oaid: String = "",
        val userAgent: String = System.getProperty("http.agent") ?: "",
        val sdkVersion: String = Build.VERSION.SDK_INT.toString(),
        val country: String = Locale.getDefault().country,
        val region: String = TimeZone.getDefault().id,
        val netMode: Int = 0,
        val httpHost: String = "",
        val httpsHost: String = "",
        val hostDefault: String = "",
        val hostBackup: String = "",
    )

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }
}
