package com.zallerix.bus

import android.graphics.Color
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
import com.zallerix.bus.activity.BusInfoActivity
import com.zallerix.bus.activity.SearchActivity
import com.zallerix.bus.fragment.BusStopFragment
import com.zallerix.bus.testing.awaitMain
import com.zallerix.bus.testing.startBackend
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
import unnamed.CityManager
import unnamed.HistoryManager

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = startBackend()
        CityManager.saveCity(CityBean().apply { cityId = 5; cityName = "杭州市"; lat = "30.2500"; lng = "120.1700" })
    }

    @After
    fun tearDown() = backend.stop()

    private fun line(id: String, station: String?) = BusRouteBean().apply {
        busLinenum = "101路"; busLinestrid = id; busStaname = station; busStastan = "火车站"; busEndstan = "大学城"; historyCityId = 5
    }

    private fun host(fragment: Fragment): ActivityController<FragmentActivity> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        fragment.arguments = Bundle()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return controller
    }

    private fun RecyclerView.layOut(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 4000)
        return this
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun searchFindsLinesOpensOneAndClearsHistoryThroughTheDialog() {
        HistoryManager.addHistory(line("202-1", "湖滨"))
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(1, search.binding.rvHistory.adapter!!.itemCount)

        search.binding.edtSearch.setText("101")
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
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.dot_history).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.dot_collection).visibility)

        root.findViewById<View>(R.id.clCollection).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.dot_history).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.dot_collection).visibility)
        assertEquals(Color.parseColor("#299BFF"), root.findViewById<TextView>(R.id.tv_collection).currentTextColor)
        assertEquals(1, root.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)

        CityManager.saveCity(CityBean().apply { cityId = 6; cityName = "北京市" })
        controller.pause().resume()
        assertEquals("北京市", text(root, R.id.tvCity))
    }

    @Test
    fun stopsAreListedExpandedAndALineOpensItsDetail() {
        val adapter = com.zallerix.bus.adapter.BusStopAdapter("首页")
        var stations: List<com.renrilin.stepaward.base.bus.bean.BusStations>? = null
        com.jbase.bus.BusNetManager.getNearbyStations(CityManager.getCurrentCity(), {}) { stations = it }
        awaitMain { stations != null }
        val nearest = stations!![0]
        assertEquals("市医院", nearest.title)
        assertEquals("0米", nearest.distanceToNearestStation)

        val activity = host(Fragment()).get()
        val list = RecyclerView(activity).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity) }
        list.adapter = adapter
        (activity.findViewById<FrameLayout>(android.R.id.content)).addView(list)
        val many = nearest.apply { busList = busList + busList + busList }
        adapter.setData(listOf(many))
        val row = list.layOut().getChildAt(0)
        val lines = row.findViewById<android.widget.LinearLayout>(R.id.ll_stop_lines)
        assertEquals(2, lines.childCount)
        row.findViewById<View>(R.id.tv_stop_expand).performClick()
        list.layOut()
        assertEquals(many.busList.size, list.getChildAt(0).findViewById<android.widget.LinearLayout>(R.id.ll_stop_lines).childCount)
        assertFalse(text(list.getChildAt(0), R.id.tv_stop_expand).startsWith("展开"))

        list.getChildAt(0).findViewById<android.widget.LinearLayout>(R.id.ll_stop_lines).getChildAt(0).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BusInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("市医院", opened.getStringExtra("busStation"))
        assertEquals("首页", opened.getStringExtra("openEntrance"))
        assertEquals("30.2500", opened.getStringExtra("lat"))
    }
}
