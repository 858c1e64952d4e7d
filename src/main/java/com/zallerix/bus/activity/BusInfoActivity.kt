/*
 * Drives a bus-line detail screen. It reads the route and station from the launching intent, shows
 * placeholder header values, and then fetches line data from BusLineRepository on every resume.
 * Each answer that carries line info is stored in busLineInfo and rendered by updateBusUi, which
 * fills the header, the nearest-bus panels and the BusLineView strip, and then schedules
 * refreshTask. refreshTask reloads without the spinner and onPause cancels it, so polling runs
 * only between resume and pause. The reversed flag and the cached lineId choose which line id is
 * requested, and cityName, locationType, stationName, lineName and signalStatus feed the analytics
 * events sent from the click and scroll listeners.
 */
package com.zallerix.bus.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import com.renrilin.stepaward.base.activity.BaseLoadingActivity
import com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean
import com.renrilin.stepaward.base.view.MyHorizontalScrollView
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.ext.click
import com.blizzard.tool.base.ext.hide
import com.blizzard.tool.base.ext.show
import com.jbase.bus.bean.BusRouteBean
import com.zallerix.bus.R
import com.zallerix.bus.databinding.ActivityBusInfoBinding
import com.zallerix.bus.utils.YangWangAdHelper
import com.zallerix.bus.view.BusLineView
import unnamed.AdManager
import unnamed.Analytics
import unnamed.BusLineRepository
import unnamed.BusStatusFormatter
import unnamed.CityManager
import unnamed.ThreadHelper
import unnamed.FavoriteManager
import unnamed.HistoryManager
import unnamed.StatusBarHelper
import unnamed.StringUtils

/**
 * Shows live arrivals for one bus line at one station. Each resume does a full reload, and each
 * successful load that answers while the screen is in front schedules another refresh 30 seconds later.
 */
class BusInfoActivity : BaseLoadingActivity<ActivityBusInfoBinding>() {

    /**
     * Overwritten from the intent and may become null. Null means the line is loaded by its end
     * station, and an empty string means no request is made at all (see loadBusData).
     */
    private var busStation: String? = ""
    /**
     * Toggled by the switch-direction button. It changes the requested line id only after a first
     * answer has set busLineInfo.
     */
    private var reversed = false
    private lateinit var busRouteBean: BusRouteBean
    /**
     * Holds the last answer that had line info; answers without it leave this as it was.
     * updateBusUi relies on it being non-null.
     */
    private var busLineInfo: BusInfoDetailBean.BusLineInfo? = null
    private var openEntrance: String? = ""
    private var lat: String? = ""
    private var lng: String? = ""
    /**
     * Id used for the reversed direction. It is filled once, on the first load after busLineInfo
     * is set, and then kept for the life of the screen.
     */
    private var lineId = ""

    /**
     * These five strings are read only as analytics parameters in initClickListeners. stationName,
     * lineName and signalStatus are overwritten by each updateBusUi.
     */
    private var cityName: String = ""
    private var locationType: String = ""
    private var stationName: String = ""
    private var lineName: String = ""
    private var signalStatus: String = ""

    /**
     * Posted by updateBusUi and cancelled in onPause. It passes false so periodic refreshes do not
     * show the loading spinner.
     */
    private val refreshTask = Runnable {
        loadBusData(false)
    }

    override fun initAd() {
        showAd()
    }

    override fun initData() {
        StatusBarHelper.setLightMode(this, false)
        // The cast throws if the extra is missing, so the screen requires a BusRouteBean. It must
        // be set before initHeaderView and refreshCollectState, which both read it.
        busRouteBean = intent.getSerializableExtra("busRouteBean") as BusRouteBean
        busStation = intent.getStringExtra("busStation")
        openEntrance = intent.getStringExtra("openEntrance")
        lat = intent.getStringExtra("lat")
        lng = intent.getStringExtra("lng")

        initHeaderView()
        refreshCollectState()
        cityName = CityManager.getCurrentCity().cityName ?: ""
        locationType = if(CityManager.getCurrentCity().isLocation) "自动定位选择" else "手动选择"
        // Prefers the display name and falls back to the raw station name, the same rule used for
        // tvStationName below.
        stationName = if (busRouteBean.busStanameView.isNullOrEmpty()) busRouteBean.busStaname ?: "" else busRouteBean.busStanameView ?: ""
        lineName = "${busRouteBean.busStastan}-${busRouteBean.busEndstan}"
        initClickListeners()
        // The current city id is stamped on the route before it is added to history.
        busRouteBean.historyCityId = CityManager.getCurrentCity().cityId
        HistoryManager.addHistory(busRouteBean)

        binding.tvStationName.text = if (busRouteBean.busStanameView.isNullOrEmpty()) {
            busRouteBean.busStaname
        } else {
            busRouteBean.busStanameView
        }
        Analytics.track("app_activity", "activity_name", "主流程", "activity_state", "站点详情页展示")
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityBusInfoBinding =
        ActivityBusInfoBinding.inflate(inflater)

    private fun refreshCollectState() {
        // Reads the favorite state fresh on each call, so the collect click handler also calls it
        // after every toggle.
        if (FavoriteManager.isCollected(busRouteBean)) {
            binding.ivCollect.setImageResource(R.drawable.q_icon_collection)
            binding.tvCollect.text = "已收藏"
        } else {
            binding.ivCollect.setImageResource(R.drawable.q_icon_uncollection)
            binding.tvCollect.text = "收藏"
        }
    }

    private fun initHeaderView() {
        // With no station passed, the header keeps its layout defaults. Otherwise it shows one bus
        // panel in the no-signal state with default times until data arrives.
        if (busStation == null) return
        binding.layoutFirstBus.show()
        binding.layoutSecondBus.hide()
        binding.lottieFirstBus.hide()
        binding.tvFirstBusArrival.hide()

        binding.tvFirstBusStatus.text = "信号暂时中断"
        binding.tvFirstBusStatus.setTextColor(Color.parseColor("#66000000"))
        binding.tvLineDirection.text = "${busRouteBean.busStastan}→${busRouteBean.busEndstan}"
        binding.tvFirstTime.text = "06:00"
        binding.tvLastTime.text = "20:30"
        binding.tvCurrentStation.text = busStation ?: ""
    }

    override fun onPause() {
        super.onPause()
        // Stops polling. A request already in flight still calls back, but updateBusUi then posts
        // nothing because the screen is no longer resumed.
        ThreadHelper.cancel(refreshTask)
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on every return to the screen, always with the spinner.
        loadBusData()
    }

    /** A full reload shows the loading spinner; each load path below hides it again. */
    private fun resetState() = showLoading()

    private fun loadBusData(reload: Boolean = true) {
        if (reload) {
            resetState()
        }
        // Example: the first load uses the route's own id even if reversed is true. After an
        // answer arrives, switching direction sets reversed and requests lineId, which is filled
        // once from otherLineid or, when that is null, from busLinestrid.
        val targetLineId = if (busLineInfo == null) {
            busRouteBean.busLinestrid
        } else {
            if (lineId.isEmpty()) {
                lineId = (busLineInfo?.lineinfo?.otherLineid ?: busRouteBean.busLinestrid).toString()
            }
            if (reversed) lineId else busRouteBean.busLinestrid
        }

        // Copied into a local so the null and empty checks smart-cast. Null fetches by end
        // station, empty stops without a request, and any other value fetches by that station.
        val station = busStation
        if (station == null) {
            if (busRouteBean.busEndstan == null) {
                hideLoading()
                return
            }
            // Both callbacks hide the spinner first and keep the result only if busLineInfo and
            // its lineinfo are both present. Otherwise the old data stays on screen, and since
            // only updateBusUi schedules refreshes, none is posted until the next resume or
            // direction switch.
            BusLineRepository.fetchByEndStation(busRouteBean, busRouteBean.busEndstan ?: "", reversed, targetLineId) { result ->
                hideLoading()
                val info = result.busLineInfo
                if (info != null && info.lineinfo != null) {
                    busLineInfo = info
                    updateBusUi()
                }
            }
        } else {
            if (station.isEmpty()) {
                hideLoading()
                return
            }
            BusLineRepository.fetchByStation(busRouteBean, station, reversed, targetLineId) { result ->
                hideLoading()
                val info = result.busLineInfo
                if (info != null && info.lineinfo != null) {
                    busLineInfo = info
                    updateBusUi()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateBusUi() {
        val guaranteedState = busLineInfo?.guaranteedState
        val info = busLineInfo?.lineinfo
        // Example: "2元" has the unit stripped to "2" and re-appended, giving "2元", and "2" also
        // becomes "2元". A null or empty value shows the placeholder.
        val price = if (info?.busMoney.isNullOrEmpty()) {
            "暂无"
        } else {
            (if (info != null && info.busMoney != null) StringUtils.replace(
                info.busMoney,
                "元",
                ""
            ) else null) + "元"
        }

        binding.tvLineDirection.text = "${info?.staSta}→${info?.endSta}"
        // A null or empty time falls back to the default time.
        binding.tvFirstTime.text = if (info?.firTime.isNullOrEmpty()) "06:00" else info?.firTime.toString()
        binding.tvLastTime.text = if (info?.endTime.isNullOrEmpty()) "20:30" else info?.endTime.toString()
        binding.tvPrice.text = price

        // The passed station counts as on this line if it equals a station name exactly or differs
        // only by a trailing 站 on either side, so A matches A站. If nothing matches, the end
        // station is shown as current.
        val targetStation = busStation
        var exists = false
        if (!targetStation.isNullOrEmpty()) {
            busLineInfo?.stations?.forEach { station ->
                if (targetStation == station.busStaname || targetStation == station.busStaname + "站" || targetStation + "站" == station.busStaname) {
                    exists = true
                }
            }
        }
        // tvCurrentStation must be set before BusLineView.setData below, which reads it back as
        // the highlighted station.
        binding.tvCurrentStation.text = if (exists) targetStation else info?.endSta

        // Only reached after a callback assigned a non-null busLineInfo, which the !! uses below
        // depend on.
        val nearbyBuses = busLineInfo!!.nearbySiteInfoVoList
        if (!nearbyBuses.isNullOrEmpty()) {
            // More than two entries show two panels. One or two entries take the single-panel
            // branch below, so the second entry of a two-entry list is not shown.
            if (busLineInfo!!.nearbySiteInfoVoList.size > 2) {
                binding.layoutFirstBus.show()
                binding.layoutSecondBus.show()
                binding.tvFirstBusArrival.show()

                val item1 = busLineInfo!!.nearbySiteInfoVoList[0]
                val item2 = busLineInfo!!.nearbySiteInfoVoList[1]
                val animation1 = BusStatusFormatter.animationOf(item1)
                val animation2 = BusStatusFormatter.animationOf(item2)
                // Empty stops or time hides the whole second panel, but only the arrival text of
                // the first.
                if (item2.remainingStops.isNullOrEmpty() || item2.remainingTime.isNullOrEmpty()) binding.layoutSecondBus.hide()
                if (item1.remainingStops.isNullOrEmpty() || item1.remainingTime.isNullOrEmpty()) binding.tvFirstBusArrival.hide()

                if (animation1 == null) binding.lottieFirstBus.hide() else {
                    binding.lottieFirstBus.setAnimation(animation1)
                    binding.lottieFirstBus.show()
                }
                if (animation2 == null) binding.lottieSecondBus.hide() else {
                    binding.lottieSecondBus.setAnimation(animation2)
                    binding.lottieSecondBus.show()
                }

                binding.tvFirstBusStatus.text = BusStatusFormatter.statusText(item1)
                binding.tvSecondBusStatus.text = BusStatusFormatter.statusText(item2)
                binding.tvFirstBusStatus.setTextColor(Color.parseColor(BusStatusFormatter.colorOf(item1)))
                binding.tvSecondBusStatus.setTextColor(Color.parseColor(BusStatusFormatter.colorOf(item2)))

                // Example: remainingStops 3 and remainingTime 5.7 give 3站/5分钟, because the time is
                // parsed as a double and truncated.
                binding.tvFirstBusArrival.text = "${item1.remainingStops}站/" + item1.remainingTime?.toDoubleOrNull()?.toInt() + "分钟"
                binding.tvSecondBusArrival.text = "${item2.remainingStops}站/" + item2.remainingTime?.toDoubleOrNull()?.toInt() + "分钟"

                // signalStatus follows the first bus only. Codes 0 to 4 map directly, and any
                // other code falls back to the remaining distance.
                when (item1.status) {
                    0L -> signalStatus = "已到站"
                    1L -> signalStatus = "即将到站"
                    2L -> signalStatus = "待到站"
                    3L -> signalStatus = "等待发车"
                    4L -> signalStatus = "不在运营时间"
                    else -> {
                        // Derive the state from the remaining distance in metres
                        try {
                            if (item1.remainingStops.isNullOrEmpty()) {
                                signalStatus = "信号暂时中断"
                            } else {
                                val netRemainingDistance = item1.remainingDistance
                                // Example: a distance of 0 or less counts as arrived, 150 as
                                // arriving soon and 350 as pending. A non-numeric distance throws
                                // and is caught as signal lost.
                                signalStatus = if (netRemainingDistance.toDouble() <= 0.0) "已到站" else if (netRemainingDistance.toDouble() <= 200.0) "即将到站" else "待到站"
                            }
                        } catch (e: Exception) {
                            signalStatus = "信号暂时中断"
                        }
                    }
                }
            } else {
                binding.layoutFirstBus.show()
                binding.layoutSecondBus.hide()
                binding.tvFirstBusArrival.show()

                val item1 = busLineInfo!!.nearbySiteInfoVoList[0]
                // Status is forced to 3 before the formatter calls, so the animation, text and
                // colour come from that state and the when below takes its 3L case.
                item1.status = 3
                val animation1 = BusStatusFormatter.animationOf(item1)
                if (animation1 == null) binding.lottieFirstBus.hide() else {
                    binding.lottieFirstBus.setAnimation(animation1)
                    binding.lottieFirstBus.show()
                }

                binding.tvFirstBusStatus.text = BusStatusFormatter.statusText(item1)
                binding.tvFirstBusStatus.setTextColor(Color.parseColor(BusStatusFormatter.colorOf(item1)))

                binding.tvFirstBusArrival.text = "${item1.remainingStops}站/" + item1.remainingTime?.toDoubleOrNull()?.toInt() + "分钟"

                // Hides the arrival text when either stops or time is empty, after the text was
                // already built.
                if (item1.remainingStops.isNullOrEmpty()) binding.tvFirstBusArrival.hide()
                else if (item1.remainingTime.isNullOrEmpty()) binding.tvFirstBusArrival.hide()

                when (item1.status) {
                    0L -> signalStatus = "已到站"
                    1L -> signalStatus = "即将到站"
                    2L -> signalStatus = "待到站"
                    3L -> signalStatus = "等待发车"
                    4L -> signalStatus = "不在运营时间"
                    else -> {
                        try {
                            if (item1.remainingStops.isNullOrEmpty()) {
                                signalStatus = "信号暂时中断"
                            } else {
                                val netRemainingDistance = item1.remainingDistance
                                signalStatus = if (netRemainingDistance.toDouble() <= 0.0) "已到站" else if (netRemainingDistance.toDouble() <= 200.0) "即将到站" else "待到站"
                            }
                        } catch (e: Exception) {
                            signalStatus = "信号暂时中断"
                        }
                    }
                }
            }
        } else {
            // With no nearby buses, analytics records the signal-lost text while the panel shows
            // the waiting-for-departure text with no animation or arrival line.
            signalStatus = "信号暂时中断"
            binding.layoutFirstBus.show()
            binding.layoutSecondBus.hide()
            binding.lottieFirstBus.hide()
            binding.tvFirstBusArrival.hide()

            binding.tvFirstBusStatus.text = "等待发车"
            binding.tvFirstBusStatus.setTextColor(Color.parseColor("#29C038"))
        }

        // Both animations are played even when a view is hidden or was given no new animation in
        // this pass.
        binding.lottieFirstBus.playAnimation()
        binding.lottieSecondBus.playAnimation()

        val stationsList = ArrayList<BusLineView.StationItem>().apply {
            busLineInfo?.stations?.forEach { add(BusLineView.StationItem(it)) }
        }

        // The cast requires the layout to contain busLineView. Scroll requests from that view move
        // the horizontal scroll view to the given x.
        val busLineView = getViewById(R.id.busLineView) as BusLineView
        busLineView.setBuses(busLineInfo?.buses)
            .setData(stationsList, binding.tvCurrentStation.text.toString())
            .setOnScrollRequest { targetX ->
                binding.scrollView.smoothScrollTo(targetX, 0)
            }
        if(!stationsList.isNullOrEmpty()) Analytics.track("app_activity", "activity_name", "主流程", "activity_state", "站点详情页-公交路线展示")
        // Refresh the live bus data every 30 seconds
        // Only while the screen is in front: an answer that comes after onPause schedules nothing.
        ThreadHelper.cancel(refreshTask)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) ThreadHelper.postDelayed(refreshTask, 30000)

        // After each answer, the analytics names switch to the server's values. Before the first
        // answer they come from the route, as set in initData.
        stationName = busLineInfo?.lineinfo?.busStaname ?: ""
        lineName = "${busLineInfo?.lineinfo?.staSta}-${busLineInfo?.lineinfo?.endSta}"
    }

    private fun initClickListeners() {
        binding.ivBack.click {
            finish()
        }

        binding.layoutCollect.click {
            // Toggles the stored favorite state, then refreshCollectState redraws the icon and
            // label from the new state.
            if (FavoriteManager.isCollected(busRouteBean)) {
                FavoriteManager.removeFavorite(busRouteBean)
                ToastUtils.showLong("已取消收藏")
            } else {
                FavoriteManager.addFavorite(busRouteBean)
                ToastUtils.showLong("已关注")
            }
            refreshCollectState()
        }

        binding.layoutSwitchDirection.click {
            // The event carries the values of the current direction before reversed flips. The
            // reload that follows uses the other line id and shows the spinner.
            Analytics.track("app_activity", "activity_name", "查看路线详情", "activity_state", "切换路线方向",
                "open_entrance", openEntrance?:"",
                "object_string", cityName,
                "object_string2", locationType, "object_string3", stationName, "object_string4", lineName, "object_string5", signalStatus)
            reversed = !reversed
            loadBusData()
        }

        binding.scrollView.setOnScrollTypeChangeListener { state ->
            if (state == MyHorizontalScrollView.ScrollType.IDLE) {
                // Tracked only when the scroll state reports IDLE, not on every scroll change.
                Analytics.track("app_activity", "activity_name", "查看路线详情", "activity_state", "滑动查看路线",
                    "open_entrance", openEntrance?:"",
                    "object_string", cityName,
                    "object_string2", locationType, "object_string3", stationName, "object_string4", lineName, "object_string5", signalStatus)
            }
        }
    }

    private fun showAd() {
        AdManager.show(this, "20010", binding.adContainer)
        YangWangAdHelper.show("C")
    }

    /**
     * Only non-null lookups are stored, so an id missing from the layout is searched again on each
     * call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun getViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let { viewCache[id] = it }
        }
        return view
    }
}
