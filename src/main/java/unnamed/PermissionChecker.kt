/*
 * Checks grants against the application context. request only records System.currentTimeMillis in
 * Prefs under key_permission_asked_ followed by the permission name, one timestamp per permission,
 * overwritten on each call.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils

/**
 * Runtime permissions: whether one is granted, and a note of when the app last asked for it.
 */
object PermissionChecker {

    /**
     * Anything other than PERMISSION_GRANTED, such as a denial, answers false.
     */
    @JvmStatic
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED

    /** Notes the time the app asks the system for the permission (kept in the store). */
    @JvmStatic
    fun request(permission: String) = Prefs.putLong("key_permission_asked_$permission", System.currentTimeMillis())
}
