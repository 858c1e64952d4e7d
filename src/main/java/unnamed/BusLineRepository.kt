/*
 * Wraps NetRequest.request for each backend path the bus screens use, turning each response into a
 * single callback. Each call folds failure into its own fallback: an empty bean, null, an empty
 * list or, for weather, no callback at all. Except where null or silence is used, a caller can't
 * tell an empty answer from a failed one. searchLines reads the current city from CityManager, and
 * both line-detail fetches share fetchLineDetail.
 */
package unnamed

import com.blizzard.tool.network.response.IResponse
import com.jbase.bus.bean.BusRouteBean
import com.jbase.bus.bean.CityBean
import com.jbase.bus.bean.CityListBean
import com.renrilin.stepaward.base.bus.bean.RegionCodeBean
import com.renrilin.stepaward.base.bus.bean.RouteStationBean
import com.renrilin.stepaward.base.bus.bean.WeatherBean
import com.renrilin.stepaward.base.net.NetRequest

/**
 * The bus data the screens ask the backend for.
 */
object BusLineRepository {

    // city list and regions (city choice)

    /** The cities to choose from; an empty list when the backend can't answer. */
    @JvmStatic
    fun loadCityList(callback: (CityListBean) -> Unit) {
        // The request sends an empty parameter map.
        NetRequest.request("/city/list", HashMap(), CityListBean::class.java, object : IResponse<CityListBean> {
            override fun onSuccess(t: CityListBean) = callback(t)

            // code and msg are dropped, and the caller gets a default-constructed CityListBean.
            override fun onFailure(code: Int, msg: String?) = callback(CityListBean())
        })
    }

    /** The city of a region code (adCode); null when the backend knows none. */
    @JvmStatic
    fun loadRegionCode(adCode: String, callback: (RegionCodeBean?) -> Unit) {
        // Any failure, including a network error, answers null, and the code and message are
        // dropped.
        NetRequest.request("/city/region", hashMapOf("adCode" to adCode), RegionCodeBean::class.java, object : IResponse<RegionCodeBean> {
            override fun onSuccess(t: RegionCodeBean) = callback(t)

            override fun onFailure(code: Int, msg: String?) = callback(null)
        })
    }


    // weather (home tab)

    /** The city's weather; nothing is called back when there is none. */
    @JvmStatic
    fun getWeather(city: CityBean, callback: (WeatherBean) -> Unit) {
        // A null city name is sent as an empty string rather than left out of the params.
        val params = hashMapOf("cityName" to (city.cityName ?: ""))
        NetRequest.request("/bus/weather", params, WeatherBean::class.java, object : IResponse<WeatherBean> {
            override fun onSuccess(t: WeatherBean) = callback(t)

            // On failure the callback never runs, so a caller waiting on it gets no signal to end
            // a loading state.
            override fun onFailure(code: Int, msg: String?) {}
        })
    }

    /** The current city's lines whose number holds the keyword; none on failure. */
    @JvmStatic
    fun searchLines(keyword: String, callback: (List<BusRouteBean>) -> Unit) {
        // cityId is read when the search starts, so changing the city afterwards doesn't affect
        // this request.
        val params = hashMapOf("cityId" to CityManager.getCurrentCity().cityId.toString(), "keyword" to keyword)
        NetRequest.request("/bus/search", params, RouteStationBean::class.java, object : IResponse<RouteStationBean> {
            // Each found entry becomes a BusRouteBean with only the line number, line id, station
            // and the two end stations set. A null result list maps to an empty list.
            override fun onSuccess(t: RouteStationBean) = callback(t.findRouteDetailsByNumberVoList.orEmpty().map {
                BusRouteBean().apply {
                    busLinenum = it.busLinenum
                    busLinestrid = it.busLinestrid
                    busStaname = it.busStaname
                    busStastan = it.staStation
                    busEndstan = it.endStation
                }
            })

            override fun onFailure(code: Int, msg: String?) = callback(emptyList())
        })
    }

    // a line at a station (line detail)
    /**
     * The line [lineId] as seen from [station]: its info, stations, buses and the coming buses.
     * [reversed] is carried by [lineId], which is then the other direction's id. A failed request
     * answers an empty detail.
     */
    @JvmStatic
    fun fetchByStation(
        bean: com.jbase.bus.bean.BusRouteBean, station: String, reversed: Boolean, lineId: String,
        callback: (com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean) -> Unit
    ) = fetchLineDetail("/bus/line/station", hashMapOf("lineId" to lineId, "station" to station), callback)

    /** The line [lineId], or the line ending at [endStation], as seen from its end station. */
    @JvmStatic
    fun fetchByEndStation(
        bean: com.jbase.bus.bean.BusRouteBean, endStation: String, reversed: Boolean, lineId: String,
        callback: (com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean) -> Unit
    ) = fetchLineDetail("/bus/line/end", hashMapOf("lineId" to lineId, "lineName" to (bean.busLinenum ?: ""), "endStation" to endStation), callback)

    /**
     * Both detail fetches pass their own path and params through here. fetchByEndStation also
     * sends bean's line number, or an empty string when it is null.
     */
    private fun fetchLineDetail(
        path: String, params: HashMap<String, String>,
        callback: (com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean) -> Unit
    ) = com.renrilin.stepaward.base.net.NetRequest.request(path, params, com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean::class.java,
        object : com.blizzard.tool.network.response.IResponse<com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean> {
            override fun onSuccess(t: com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean) = callback(t)
            // Failure answers a default BusInfoDetailBean, so the screen always gets a callback
            // and has to check the bean's fields for content.
            override fun onFailure(code: Int, msg: String?) = callback(com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean())
        })

}
