/*
 * Posts the city's id and coordinates to the nearby-stations path through NetRequest and splits
 * the answer over two callbacks. On success onStatus runs first, then onResult; a failure calls
 * only onResult, with null, and never onStatus.
 */
package com.jbase.bus

import com.blizzard.tool.network.response.IResponse
import com.jbase.bus.bean.CityBean
import com.renrilin.stepaward.base.bus.bean.BusStations
import com.renrilin.stepaward.base.bus.bean.BusStationsV2
import com.renrilin.stepaward.base.net.NetRequest

/**
 * The stations near the city's point. The backend flags its answer (flag != 0) when the stations it
 * found look wrong for that point; onStatus gets false then.
 */
object BusNetManager {

    fun getNearbyStations(city: CityBean, onStatus: (Boolean) -> Unit, onResult: (List<BusStations>?) -> Unit) {
        // A null lat or lng is sent as an empty string, so all three keys are always present in
        // the request.
        val params = hashMapOf("cityId" to city.cityId.toString(), "lat" to (city.lat ?: ""), "lng" to (city.lng ?: ""))
        NetRequest.request("/bus/nearby", params, BusStationsV2::class.java, object : IResponse<BusStationsV2> {
            override fun onSuccess(t: BusStationsV2) {
                onStatus(t.flag == 0)
                onResult(t.nearbyStationsSiteResponseList)
            }

            override fun onFailure(code: Int, msg: String?) = onResult(null)
        })
    }
}
