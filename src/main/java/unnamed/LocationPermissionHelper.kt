/*
 * Makes two independent checks: the coarse permission through PermissionChecker, and the provider
 * switches in the given context's LocationManager. Either GPS or the network provider alone makes
 * the service count as on.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.location.LocationManager
import com.blankj.utilcode.util.Utils

/**
 * Whether the app may locate: the location permission, and the device's location service (GPS or
 * network provider) switched on.
 */
object LocationPermissionHelper {

    /**
     * Only ACCESS_COARSE_LOCATION is checked.
     */
    @JvmStatic
    fun hasLocationPermission(): Boolean = PermissionChecker.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmStatic
    fun isLocationServiceEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
