/*
 * Asks NotificationManagerCompat whether notifications are enabled for the app; false means the
 * user has blocked them.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the device lets the app's notifications be seen.
 */
object DeviceChecker {

    @JvmStatic
    fun check(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
