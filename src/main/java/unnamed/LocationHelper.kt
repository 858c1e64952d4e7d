/*
 * Finds a position, then asks the backend's /city/locate for the region at that position and
 * reports one LocationInfo to the callback. locate chooses between a cached fix and a fresh single
 * update, and lookUpRegion is the shared second step. Every path that ends without a fix reports
 * coordinates 0.0, 0.0.
 */
package unnamed

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.network.response.IResponse
import com.google.gson.JsonObject
import com.renrilin.stepaward.base.net.NetRequest

/**
 * Locates the device: its fix from the LocationManager (the newest known one, else the next
 * update), with the region's adCode and city the backend gives for those coordinates. Where there
 * is no fix or no region, adCode and city are empty.
 */
object LocationHelper {

    /** A located place. */
    class LocationInfo(val adCode: String, val city: String, val latitude: Double, val longitude: Double)

    @JvmStatic
    fun locate(callback: (LocationInfo) -> Unit) {
        val manager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            val providers = manager.getProviders(true)
            // Among enabled providers, the cached fix with the latest time wins, whichever
            // provider it came from.
            val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            // Only a non-passive enabled provider is used for a fresh request; when there is none,
            // the empty result is reported.
            val provider = providers.firstOrNull { it != LocationManager.PASSIVE_PROVIDER }
            when {
                last != null -> lookUpRegion(last, callback)
                // The fresh fix is delivered on the main looper and then goes through the same
                // region lookup.
                provider != null -> manager.requestSingleUpdate(provider, { lookUpRegion(it, callback) }, Looper.getMainLooper())
                else -> callback(LocationInfo("", "", 0.0, 0.0))
            }
        } catch (e: SecurityException) {
            // Without location permission the manager throws SecurityException, which is reported
            // as the empty result.
            callback(LocationInfo("", "", 0.0, 0.0))
        }
    }

    private fun lookUpRegion(fix: Location, callback: (LocationInfo) -> Unit) {
        val params = hashMapOf("lat" to fix.latitude.toString(), "lng" to fix.longitude.toString())
        NetRequest.request("/city/locate", params, JsonObject::class.java, object : IResponse<JsonObject> {
            override fun onSuccess(t: JsonObject) =
                callback(LocationInfo(t.get("adCode")?.asString ?: "", t.get("city")?.asString ?: "", fix.latitude, fix.longitude))

            // On failure the coordinates are kept and only adCode and city are empty.
            override fun onFailure(code: Int, msg: String?) = callback(LocationInfo("", "", fix.latitude, fix.longitude))
        })
    }
}
