/*
 * Runs the home tab: it shows the current city's weather, a list of nearby bus stations and a
 * location hint banner whose text and click action change with permission state. lazyFetchData
 * binds the views, wires the clicks and subscribes to permission results. Then, depending on the
 * saved city and permission, it either locates first or loads at once. loadContent always fetches
 * weather and stations for currentCity, which startLocation replaces after a successful lookup and
 * onResume swaps when the saved city id changes. Every view access goes through binding, so
 * initViews must have run before any load or click code.
 */
package com.zallerix.bus.fragment

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrilin.stepaward.base.bus.bean.BusStations
import com.renrilin.stepaward.base.fragment.LayoutBaseFragment
import com.renrilin.stepaward.base.web.OnlineCustomerServiceWebViewActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.base.ext.gone
import com.blizzard.tool.base.ext.onClick
import com.blizzard.tool.base.ext.visible
import com.jbase.bus.BusNetManager
import com.jbase.bus.bean.CityBean
import com.zallerix.bus.R
import com.zallerix.bus.adapter.BusStopAdapter
import com.zallerix.bus.databinding.FragmentHomeBinding
import java.util.Calendar
import unnamed.Analytics
import unnamed.BusLineRepository
import unnamed.CityManager
import unnamed.EventBus
import unnamed.LocationHelper
import unnamed.LocationPermissionHelper
import unnamed.Logger
import unnamed.PackageInfoUtil
import unnamed.SystemInfo
import unnamed.WeatherUtils
import unnamed.formatNumber

/**
 * ARouter looks up this fragment by this path string.
 */
@Route(path = "/variant/HomeFragment")
class HomeFragment : LayoutBaseFragment() {

    /**
     * Assigned only in initViews, so loadContent, onResume's reload and all click handlers depend
     * on lazyFetchData having run first.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * Read once at construction, then compared by cityId in onResume and replaced by startLocation
     * after a successful region lookup.
     */
    private var currentCity = CityManager.getCurrentCity()
    private var busStops: ArrayList<BusStations> = arrayListOf()
    /**
     * One adapter instance is reused across reloads; each successful load replaces its rows
     * through setData.
     */
    private val adapter = BusStopAdapter("首页")
    /**
     * Holds the last flag from getNearbyStations' onStatus callback; false turns the banner into a
     * search suggestion instead of hiding it.
     */
    private var locationEnabled = true

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * This method only hides the banner when both permission and location service are on; it never
     * shows it, leaving that to lazyFetchData and loadBusInfo.
     */
    fun initViews() {
        binding = FragmentHomeBinding.bind(mRootView)
        binding.busStopList.layoutManager = LinearLayoutManager(requireContext())
        binding.busStopList.adapter = adapter
        // 定位权限和定位服务都可用时隐藏定位提示
        if (LocationPermissionHelper.hasLocationPermission() &&
            LocationPermissionHelper.isLocationServiceEnabled(requireContext())
        ) {
            binding.locationTipLayout.gone()
        }
    }

    fun initClick() {
        // 顶部城市点击事件
        binding.cityText.onClick {
            ARouter.getInstance().build("/variant/CityActivity")
                .withString("openEntrance", "首页顶部城市")
                .navigation()
            Analytics.track("app_activity",
                "activity_name", "主流程",
                "activity_state", "首页-点击顶部城市"
            )
        }

        binding.searchBar.onClick {
            ARouter.getInstance().build("/variant/SearchActivity")
                .withString("openEntrance", "首页-搜索")
                .navigation()
            Analytics.track("app_activity",
                "activity_name", "主流程",
                "activity_state", "首页-点击路线搜索框"
            )
        }

        binding.customerServiceEntrance.onClick {
            Analytics.track("page_click", "page_name", "首页", "ck_module", "客服入口")
            OnlineCustomerServiceWebViewActivity.start(requireContext())
        }

        binding.locationTipLayout.onClick {
            // The action depends on the button text that loadBusInfo sets: the search label opens
            // search, and any other text, including the layout's initial text, opens the
            // permission screen.
            if (binding.locationTipButton.text == "去搜索") {
                ARouter.getInstance().build("/variant/SearchActivity")
                    .withString("openEntrance", "首页-搜索")
                    .navigation()
                Analytics.track("app_activity",
                    "activity_name", "主流程",
                    "activity_state", "首页-附近站点有误点击搜索"
                )
            } else {
                ARouter.getInstance().build("/variant/LocationPermissionActivity").navigation()
                Analytics.track("app_activity",
                    "activity_name", "主流程",
                    "activity_state", "首页-点击获取定位提示按钮"
                )
            }
        }

        binding.goSearchButton.onClick {
            ARouter.getInstance().build("/variant/SearchActivity")
                .withString("openEntrance", "首页-去搜索")
                .navigation()
            Analytics.track("app_activity",
                "activity_name", "主流程",
                "activity_state", "首页-无数据状态点击去搜索按钮"
            )
        }

        binding.switchTabButton.onClick {
            // Only posts the fixed id on the event channel; this fragment does not switch tabs
            // itself.
            EventBus.post("LISTEN_CHANGE_TAB_ID", 572)
        }

        binding.cityLayout.onClick {
            ARouter.getInstance().build("/variant/CityActivity")
                .withString("openEntrance", "首页顶部城市")
                .navigation()
            Analytics.track("app_activity",
                "activity_name", "主流程",
                "activity_state", "首页-点击顶部城市"
            )
        }
    }

    override fun lazyFetchData() {
        super.lazyFetchData()

        Analytics.track("page_view", "page_name", "首页")
        Analytics.track("app_activity",
            "activity_name", "Tab页展示",
            "activity_state", "首页"
        )

        // initViews must come first because initClick and every load path write through binding;
        // registering the listener before locating lets a later permission grant restart location.
        initViews()
        initClick()
        registerPermissionListener()

        // With a saved city and permission, a location-derived city is refreshed by locating,
        // while a chosen city loads directly. Without permission, the banner shows and content
        // loads. With no saved city, content loads with the empty state shown and the list hidden.
        if (CityManager.hasCity()) {
            // The empty view shows up front; loadBusInfo swaps it for the list once stations
            // arrive.
            binding.emptyView.visible()
            if (LocationPermissionHelper.hasLocationPermission()) {
                binding.locationTipLayout.gone()
                if (CityManager.getCurrentCity().isLocation) {
                    startLocation()
                } else {
                    loadContent()
                }
            } else {
                binding.locationTipLayout.visible()
                loadContent()
            }
        } else {
            loadContent()
            binding.locationTipLayout.visible()
            binding.emptyView.visible()
            binding.busStopList.gone()
        }
    }

    override fun onResume() {
        super.onResume()
        val newCity = CityManager.getCurrentCity()
        // For example, picking a city with id 2 while id 1 is current triggers a reload; returning
        // with the same id does nothing.
        if (newCity.cityId != currentCity.cityId) {
            currentCity = newCity
            loadContent()
        }
    }

    fun loadContent() {
        loadCityWeather()
        loadBusInfo()
    }

    fun startLocation() {
        // The chain runs locate, then region-code lookup, then build and save a CityBean, then
        // loadContent. loadContent runs even when the lookup returns nothing, reusing the previous
        // currentCity.
        LocationHelper.locate { aMapLocation ->
            Analytics.track("app_activity",
                "activity_name", "主流程",
                "activity_state", "首页-定位成功"
            )
            BusLineRepository.loadRegionCode(aMapLocation!!.adCode) { result ->
                if (result != null && result.mapRegionCodeToCityIdVO != null) {
                    val newCity = CityBean().apply {
                        // A missing id falls back to 0, and a missing name falls back to the
                        // located city name.
                        cityId = result.mapRegionCodeToCityIdVO?.cityId ?: 0
                        cityName = result.mapRegionCodeToCityIdVO?.cityName ?: aMapLocation.city
                        cityPinyin = result.mapRegionCodeToCityIdVO?.cityName ?: ""
                        // The region code is set only for a non-empty adCode; toInt throws
                        // NumberFormatException if the code is not numeric.
                        if (!TextUtils.isEmpty(aMapLocation.adCode)) {
                            regionCode = aMapLocation.adCode.toInt()
                        }
                        isLocation = true
                        // Only for this city name do coordinates prefer the lookup's lat/lng,
                        // falling back to the device fix; every other city uses the device fix.
                        if (cityName == "北京市") {
                            lat = result.mapRegionCodeToCityIdVO?.lat ?: aMapLocation.latitude.toString()
                            lng = result.mapRegionCodeToCityIdVO?.lng ?: aMapLocation.longitude.toString()
                        } else {
                            lat = aMapLocation.latitude.toString()
                            lng = aMapLocation.longitude.toString()
                        }
                    }
                    // currentCity is updated together with the save, so a later onResume sees the
                    // same id and does not load again.
                    CityManager.saveCity(newCity)

                    currentCity = newCity
                }
                loadContent()
            }
        }
    }

    fun loadCityWeather() {
        // The city name is set immediately; the weather fields fill in only when the callback
        // returns.
        binding.cityText.text = currentCity.cityName
        BusLineRepository.getWeather(currentCity) { info ->
            if (!this@HomeFragment.isAdded || this@HomeFragment.isDetached || activity == null) return@getWeather

            val hostActivity = activity
            if (hostActivity == null || hostActivity.isFinishing){
                return@getWeather
            }
            // Any exception while filling the fields is logged and swallowed, so fields after the
            // failing one keep their old values.
            try {
                binding.weatherText.text = WeatherUtils.getWeatherDesc(info.skyconType).toString()
                binding.weatherIcon.setImageResource(WeatherUtils.getWeatherIcon(info.skyconType))
                binding.temperatureText.text = "${formatNumber(info.temp.toDouble(), keepTrailingZeros = false)}°"
                binding.humidityText.text = "湿度/${info.humidity}"
                binding.windText.text = "${info.windDirection}/${info.windSpeed}"
                binding.airText.text = "空气/${info.aqiDesc}"

                when (info.skyconType) {
                    "CLEAR", "CLEAR_DAY", "CLEAR_NIGHT" -> {
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                    }
                }
            } catch (e: Exception) {
                Logger.log("HomeFragment", "异常${e.message}")
            }
        }
    }

    fun loadBusInfo() {
        // showLoading is undone only in the stations callback, not in onStatus.
        showLoading()
        BusNetManager.getNearbyStations(currentCity, onStatus = { enabled ->
            locationEnabled = enabled
            if (LocationPermissionHelper.hasLocationPermission()) {
                if (LocationPermissionHelper.isLocationServiceEnabled(Utils.getApp())) {
                    if (!locationEnabled) {
                        binding.locationTipLayout.visible()
                        binding.locationTipText.text = "附近站点数据有误? 试试搜索公交路线"
                        binding.locationTipButton.text = "去搜索"
                    } else {
                        binding.locationTipLayout.gone()
                    }
                } else {
                    // GPS未开启
                    binding.locationTipLayout.visible()
                    binding.locationTipText.text = "定位未开启，无法获取您附近的公交"
                    binding.locationTipButton.text = "开启"
                }
            } else {
                binding.locationTipLayout.visible()
                binding.locationTipText.text = "定位未开启，无法获取您附近的公交"
                binding.locationTipButton.text = "开启"
            }
        }) { stations ->
            hideLoading()

            // A null list and an empty list are both treated as no data.
            if (stations.isNullOrEmpty()) {
                // 没有数据：显示无数据状态
                binding.emptyView.visible()
                binding.busStopList.gone()
                Analytics.track("app_activity",
                    "activity_name", "主流程",
                    "activity_state", "首页-附近站点数据展示",
                    "object_bool", "否"
                )
            } else {
                // 有数据：显示列表
                binding.emptyView.gone()
                binding.busStopList.visible()
                // The field and the adapter receive the same list reference.
                busStops = stations as ArrayList<BusStations>
                adapter.setData(busStops)
                Analytics.track("app_activity",
                    "activity_name", "主流程",
                    "activity_state", "首页-附近站点数据展示",
                    "object_bool", "是"
                )
            }
        }
    }

    fun registerPermissionListener() {
        // Observing with this fragment as owner ties the subscription to its lifecycle; a payload
        // that is not an Int throws ClassCastException at the cast.
        EventBus.observe<Any>("PERMISSION_RESULT", this) {
            onPermissionResult(it as Int)
        }
    }

    private fun onPermissionResult(rawResult: Int) {
        // Only 1 restarts location; any other value shows a toast whose text depends on the
        // channel check and the mode check.
        when (rawResult) {
            1 -> startLocation()
            else -> when {
                PackageInfoUtil.getChannel(requireContext()) == "68" && SystemInfo.isNormalMode() -> {
                    ToastUtils.showShort("请到设置页开启定位权限或手动添加城市")
                }
                else -> {
                    ToastUtils.showShort("请手动选择城市")
                }
            }
        }
    }

    /**
     * Only delegates to the superclass; the permission observer is bound to the fragment's
     * lifecycle instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
