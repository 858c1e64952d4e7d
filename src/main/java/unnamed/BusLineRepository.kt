package unnamed

import com.blizzard.tool.network.response.IResponse
import com.jbase.bus.bean.CityListBean
import com.renrilin.stepaward.base.bus.bean.RegionCodeBean
import com.renrilin.stepaward.base.net.NetRequest

/**
 * The bus data the screens ask the backend for.
 */
object BusLineRepository {

    // city list and regions (city choice)

    /** The cities to choose from; an empty list when the backend can't answer. */
    @JvmStatic
    fun loadCityList(callback: (CityListBean) -> Unit) {
        NetRequest.request("/city/list", HashMap(), CityListBean::class.java, object : IResponse<CityListBean> {
            override fun onSuccess(t: CityListBean) = callback(t)

            override fun onFailure(code: Int, msg: String?) = callback(CityListBean())
        })
    }

    /** The city of a region code (adCode); null when the backend knows none. */
    @JvmStatic
    fun loadRegionCode(adCode: String, callback: (RegionCodeBean?) -> Unit) {
        NetRequest.request("/city/region", hashMapOf("adCode" to adCode), RegionCodeBean::class.java, object : IResponse<RegionCodeBean> {
            override fun onSuccess(t: RegionCodeBean) = callback(t)

            override fun onFailure(code: Int, msg: String?) = callback(null)
        })
    }


    // weather (home tab)


    // a line at a station (line detail)

}
