/*
 * Covers the home tab, the station tab, line search and the nearby-stop adapter against a backend
 * started per test. A city with coordinates is saved first, and the nearby stops and weather are
 * looked up for it. Fragments are hosted in plain FragmentActivity controllers that are kept in
 * opened and destroyed afterwards. home opens the tab and waits for either the stop list or the
 * location tip. Taps are checked through the next intent started on the application or the
 * activity, and tab and permission signals go through EventBus keys.
 */
package com.zallerix.bus

import android.Manifest
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.jbase.bus.bean.BusRouteBean
import com.jbase.bus.bean.CityBean
import com.renrilin.stepaward.base.web.OnlineCustomerServiceWebViewActivity
import com.zallerix.bus.activity.BusInfoActivity
import com.zallerix.bus.activity.CityActivity
import com.zallerix.bus.activity.LocationPermissionActivity
import com.zallerix.bus.activity.SearchActivity
import com.zallerix.bus.fragment.BusStopFragment
import com.zallerix.bus.fragment.HomeFragment
import com.zallerix.bus.testing.awaitMain
import com.zallerix.bus.testing.startBackend
import com.zallerix.bus.testing.useThisApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CityManager
import unnamed.EventBus
import unnamed.HistoryManager

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = startBackend()
        // The coordinates saved here are those the nearby-stop and weather lookups use in most
        // tests.
        CityManager.saveCity(CityBean().apply { cityId = 5; cityName = "杭州市"; lat = "30.2500"; lng = "120.1700" })
    }

    /**
     * These are getters, so every access reads the current test's application and its
     * LocationManager shadow.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))
    private val opened = ArrayList<ActivityController<FragmentActivity>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() } // the home tab's observers must not outlive the test
        backend.stop()
    }

    private fun line(id: String, station: String?) = BusRouteBean().apply {
        // historyCityId 5 matches the city saved in setUp.
        busLinenum = "101路"; busLinestrid = id; busStaname = station; busStastan = "火车站"; busEndstan = "大学城"; historyCityId = 5
    }

    /**
     * The fragment gets an empty Bundle as its arguments. commitNow makes its view exist by the
     * time this returns, so requireView works at once.
     */
    private fun host(fragment: Fragment): ActivityController<FragmentActivity> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened.add(it) }
        fragment.arguments = Bundle()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return controller
    }

    private fun RecyclerView.layOut(): RecyclerView {
        // 720 by 4000 is tall enough to lay out the first rows, so getChildAt(0) is the first
        // item.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 4000)
        return this
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * GPS and network providers are switched together. Permission is only ever granted here, never
     * revoked.
     */
    private fun located(permission: Boolean, service: Boolean) {
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, service)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, service)
    }

    /** Opens the home tab and waits until its stations or its tip have come. */
    private fun home(city: CityBean? = null): Pair<HomeFragment, View> {
        city?.let { CityManager.saveCity(it) }
        val fragment = HomeFragment()
        host(fragment)
        val root = fragment.requireView()
        // The wait covers both outcomes, so a tab that shows the tip instead of stops still
        // returns.
        awaitMain { root.findViewById<RecyclerView>(R.id.busStopList).adapter!!.itemCount > 0 || shown(root, R.id.locationTipLayout) }
        return fragment to root
    }

    /**
     * The click's own result is dropped. The method returns the class of the next intent started
     * on the application and consumes that intent.
     */
    private fun tapLeadsTo(root: View, id: Int) = root.findViewById<View>(id).performClick().let {
        shadowOf(app).nextStartedActivity.component!!.className
    }

    @Test
    fun homeTabShowsCityWeatherAndNearbyStopsAndItsTapsLeadOn() {
        located(permission = true, service = true)
        val (fragment, root) = home()
        awaitMain { text(root, R.id.weatherText).isNotEmpty() }
        assertEquals("杭州市", text(root, R.id.cityText))
        assertEquals("雾霾", text(root, R.id.weatherText))
        assertEquals("16.2°", text(root, R.id.temperatureText))
        assertEquals("空气/轻度污染", text(root, R.id.airText))
        assertFalse(shown(root, R.id.locationTipLayout))
        assertFalse(shown(root, R.id.emptyView))
        assertTrue(shown(root, R.id.busStopList))

        useThisApp()
        assertEquals(SearchActivity::class.java.name, tapLeadsTo(root, R.id.searchBar))
        assertEquals(CityActivity::class.java.name, tapLeadsTo(root, R.id.cityText))
        root.findViewById<View>(R.id.customerServiceEntrance).performClick()
        // The customer-service page is started from the activity, so its intent is read from the
        // activity's shadow.
        assertEquals(OnlineCustomerServiceWebViewActivity::class.java.name,
            shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
        val tabs = ArrayList<Int>()
        // The fragment is the lifecycle owner of this observer.
        EventBus.observe<Int>("LISTEN_CHANGE_TAB_ID", fragment) { tabs.add(it) }
        root.findViewById<View>(R.id.switchTabButton).performClick()
        // The switch button posts 572 exactly once.
        assertEquals(listOf(572), tabs)
    }

    @Test
    fun locationTipFollowsPermissionServiceAndStationData() {
        useThisApp()
        located(permission = true, service = true)
        // no station near Xi'an, and no weather for it: the data is flagged
        val (_, far) = home(CityBean().apply { cityId = 9; cityName = "西安市"; lat = "34.3416"; lng = "108.9398" })
        assertEquals("去搜索", text(far, R.id.locationTipButton))
        assertTrue(shown(far, R.id.emptyView))
        assertEquals("", text(far, R.id.weatherText))
        assertEquals(SearchActivity::class.java.name, tapLeadsTo(far, R.id.locationTipLayout))
        assertEquals(SearchActivity::class.java.name, tapLeadsTo(far, R.id.goSearchButton))

        located(permission = true, service = false)
        val (_, serviceOff) = home()
        // With the location service off, the tip offers 开启.
        assertEquals("开启", text(serviceOff, R.id.locationTipButton))

        // Denying COARSE alone is enough for the tip to offer 开启 and to lead to the permission
        // screen.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val (_, denied) = home()
        assertEquals("开启", text(denied, R.id.locationTipButton))
        assertEquals(LocationPermissionActivity::class.java.name, tapLeadsTo(denied, R.id.locationTipLayout))
    }

    @Test
    fun permissionResultsLocateOrToastAndACityChangedElsewhereReloads() {
        located(permission = true, service = true)
        val (_, root) = home()
        // The home tab also observes PERMISSION_RESULT: 0 makes it show a toast.
        EventBus.post("PERMISSION_RESULT", 0)
        awaitMain { true }
        assertEquals("请手动选择城市", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())

        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.92; longitude = 116.46; time = 1 })
        // Result 1 locates from the fix, saves 北京市 as a located city, and the city text follows.
        EventBus.post("PERMISSION_RESULT", 1)
        awaitMain { CityManager.getCurrentCity().isLocation }
        assertEquals("北京市", CityManager.getCurrentCity().cityName)
        awaitMain { text(root, R.id.cityText) == "北京市" }

        // A different city id saved while the tab is shown takes effect on resume, which reloads
        // both the name and the stops.
        CityManager.saveCity(CityBean().apply { cityId = 14; cityName = "杭州市"; lat = "30.2500"; lng = "120.1700" })
        opened[0].pause().resume()
        awaitMain { text(root, R.id.cityText) == "杭州市" && root.findViewById<RecyclerView>(R.id.busStopList).adapter!!.itemCount > 0 }
    }

    @Test
    fun searchFindsLinesOpensOneAndClearsHistoryThroughTheDialog() {
        HistoryManager.addHistory(line("202-1", "湖滨"))
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(1, search.binding.rvHistory.adapter!!.itemCount)

        search.binding.edtSearch.setText("101")
        // Typing 101 queries the backend and gets two lines. The no-result view stays hidden.
        awaitMain { search.binding.rvResult.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, search.binding.tvNoResult.visibility)
        val row = search.binding.rvResult.layOut().getChildAt(0)
        assertEquals("101路", text(row, R.id.tv_route_name))
        assertEquals("火车站→大学城", text(row, R.id.tv_route_direction))
        row.performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(BusInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("101-1", (opened.getSerializableExtra("busRouteBean") as BusRouteBean).busLinestrid)
        assertNull(opened.getStringExtra("busStation")) // looked up by its end station

        search.binding.edtSearch.setText("999")
        awaitMain { search.binding.tvNoResult.visibility == View.VISIBLE }
        assertEquals(0, search.binding.rvResult.adapter!!.itemCount)

        // Cancel and close both keep the history. Only confirm empties the store and the list.
        search.binding.ivClearHistory.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(1, HistoryManager.getList().size)
        search.binding.ivClearHistory.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_close).performClick()
        assertEquals(1, search.binding.rvHistory.adapter!!.itemCount)
        search.binding.ivClearHistory.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(HistoryManager.getList().isEmpty())
        assertEquals(0, search.binding.rvHistory.adapter!!.itemCount)
    }

    @Test
    fun stationTabSwitchesHistoryAndCollectionAndFollowsTheCity() {
        HistoryManager.addHistory(line("101-1", "市医院"))
        val fragment = BusStopFragment()
        val controller = host(fragment)
        val root = fragment.requireView()
        assertEquals("杭州市", text(root, R.id.tvCity))
        // The history tab starts selected, and its dot marks it.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.dot_history).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.dot_collection).visibility)

        root.findViewById<View>(R.id.clCollection).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.dot_history).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.dot_collection).visibility)
        assertEquals(Color.parseColor("#299BFF"), root.findViewById<TextView>(R.id.tv_collection).currentTextColor)
        // Tapping the collection tab moves the dot, colours the tab #299BFF and turns the pager to
        // page 1.
        assertEquals(1, root.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)

        CityManager.saveCity(CityBean().apply { cityId = 6; cityName = "北京市" })
        // The city saved in the meantime shows after a pause and resume.
        controller.pause().resume()
        assertEquals("北京市", text(root, R.id.tvCity))
    }

    @Test
    fun stopsAreListedExpandedAndALineOpensItsDetail() {
        // "首页" is the entrance label the adapter passes on as the openEntrance extra.
        val adapter = com.zallerix.bus.adapter.BusStopAdapter("首页")
        var stations: List<com.renrilin.stepaward.base.bus.bean.BusStations>? = null
        // The error callback does nothing, so only a successful answer sets stations.
        com.jbase.bus.BusNetManager.getNearbyStations(CityManager.getCurrentCity(), {}) { stations = it }
        awaitMain { stations != null }
        val nearest = stations!![0]
        assertEquals("市医院", nearest.title)
        assertEquals("0米", nearest.distanceToNearestStation)

        val activity = host(Fragment()).get()
        useThisApp()
        // The list is added to the activity's content so it is attached to a window.
        val list = RecyclerView(activity).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity) }
        list.adapter = adapter
        (activity.findViewById<FrameLayout>(android.R.id.content)).addView(list)
        adapter.setData(stations!!)
        // Each call lays the list out again, because an expand or collapse tap rebinds the row.
        fun row() = list.layOut().getChildAt(0)
        fun linesAndExpand() = row().findViewById<android.widget.LinearLayout>(R.id.ll_stop_lines).childCount to text(row(), R.id.tv_stop_expand)
        // Collapsed, the row shows 2 of the stop's 3 lines, with a label that counts all 3.
        // Expanding shows all 3 with the 收起 label, and tapping again collapses it.
        assertEquals(2 to "展开全部3条线路", linesAndExpand())
        row().findViewById<View>(R.id.tv_stop_expand).performClick()
        assertEquals(3 to "收起", linesAndExpand())
        row().findViewById<View>(R.id.tv_stop_expand).performClick()
        assertEquals(2 to "展开全部3条线路", linesAndExpand())

        // Tapping a line opens BusInfoActivity with the stop's name, the entrance label and the
        // current city's latitude.
        list.getChildAt(0).findViewById<android.widget.LinearLayout>(R.id.ll_stop_lines).getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BusInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("市医院", opened.getStringExtra("busStation"))
        assertEquals("首页", opened.getStringExtra("openEntrance"))
        assertEquals("30.2500", opened.getStringExtra("lat"))
    }
}
