/*
 * Drives BusInfoActivity against a backend started for each test, with a city saved beforehand.
 * Each test opens the screen with a route bean and an optional busStation extra, then waits until
 * the price text fills in, which marks a finished load. It then checks the header texts, the two
 * bus status rows, the selected and activated stops on the BusLineView strip, and the history and
 * favourite stores. Some tests reach private members (refreshTask, busLineInfo, updateBusUi)
 * through reflection so they can run a refresh or a redraw without the network. BusStatusFormatter
 * is also checked on its own.
 */
package com.zallerix.bus

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.jbase.bus.bean.BusRouteBean
import com.jbase.bus.bean.CityBean
import com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean.BusLineInfo
import com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean.BusLineInfo.NearbySiteInfoVoList
import com.zallerix.bus.activity.BusInfoActivity
import com.zallerix.bus.testing.awaitMain
import com.zallerix.bus.testing.startBackend
import com.zallerix.bus.view.BusLineView
import java.time.Duration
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
import unnamed.BusStatusFormatter
import unnamed.CityManager
import unnamed.FavoriteManager
import unnamed.HistoryManager

@RunWith(RobolectricTestRunner::class)
class BusInfoTest {

    /**
     * Assigned in setUp and stopped in tearDown. A test may stop it earlier so that loads fail.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = startBackend()
        // This city id is the value the history entry must carry afterwards (330100 in the first
        // test).
        CityManager.saveCity(CityBean().apply { cityId = 330100; cityName = "杭州" })
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * The station name stays fixed. Only the line id, the line name and the two end stations vary
     * between tests.
     */
    private fun route(lineId: String, name: String = "101路", start: String = "火车站", end: String = "大学城") = BusRouteBean().apply {
        busLinenum = name; busLinestrid = lineId; busStaname = "市医院"; busStastan = start; busEndstan = end
    }

    /**
     * With station null, the busStation extra is left out entirely, and the screen then uses the
     * end station. An empty string is a different case and leaves the placeholders. setup() runs
     * create, start and resume, so loading has begun when this returns.
     */
    private fun open(bean: BusRouteBean, station: String? = "市医院站"): ActivityController<BusInfoActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), BusInfoActivity::class.java).putExtra("busRouteBean", bean)
        station?.let { intent.putExtra("busStation", it) }
        return Robolectric.buildActivity(BusInfoActivity::class.java, intent).setup()
    }

    /**
     * The price stays empty until a load succeeds, so a non-empty price means data has arrived.
     * Failing loads never fill it, which is why the failure tests wait on the dialog instead.
     */
    private fun BusInfoActivity.loaded(): BusInfoActivity = apply { awaitMain { binding.tvPrice.text.isNotEmpty() } }

    /**
     * Takes the most recent dialog to be the screen's loading dialog and waits until it is
     * dismissed.
     */
    private fun BusInfoActivity.awaitLoadingHidden() = awaitMain { !ShadowDialog.getLatestDialog().isShowing }

    private fun TextView.color() = currentTextColor

    /** utilcode shows its toast as a custom view: the text is its TextView's. */
    private fun toastText(): String {
        // Idling first runs any toast still posted on the main looper, so getLatestToast returns
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        val view = ShadowToast.getLatestToast().view as ViewGroup
        // single() fails unless the toast's view holds exactly one TextView child.
        return (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<TextView>().single().text.toString()
    }

    private fun BusInfoActivity.strip() = findViewById<BusLineView>(R.id.busLineView)

    /**
     * Returns the child positions that match the predicate. Tests use it to read the selected and
     * activated flags the view sets on its stop children.
     */
    private fun BusLineView.indices(of: (View) -> Boolean) = (0 until childCount).filter { of(getChildAt(it)) }

    @Test
    fun showsTheLineAtTheStationAndAddsItToHistory() {
        val activity = open(route("101-1")).get().loaded()
        with(activity.binding) {
            assertEquals("火车站→大学城", tvLineDirection.text.toString())
            assertEquals("05:50", tvFirstTime.text.toString())
            assertEquals("22:00", tvLastTime.text.toString())
            assertEquals("2元", tvPrice.text.toString())
            assertEquals("市医院站", tvCurrentStation.text.toString())
            assertEquals("即将到站", tvFirstBusStatus.text.toString())
            assertEquals(Color.parseColor("#FB8C00"), tvFirstBusStatus.color())
            assertEquals("1站/0分钟", tvFirstBusArrival.text.toString())
            assertEquals(View.VISIBLE, lottieFirstBus.visibility)
            assertEquals(View.VISIBLE, layoutSecondBus.visibility)
            assertEquals("待到站", tvSecondBusStatus.text.toString())
            assertEquals("3站/5分钟", tvSecondBusArrival.text.toString())
        }
        val strip = activity.strip()
        assertEquals(8, strip.childCount)
        assertEquals(listOf(4), strip.indices { it.isSelected })
        assertEquals(listOf(0, 1, 3, 6), strip.indices { it.isActivated })
        // The scroll toward the selected stop happens only after the looper advances, so scrollX
        // is still 0 until one second of looper time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.binding.scrollView.scrollX > 0)

        // single() proves that opening the screen once records exactly one history entry, and that
        // entry takes the saved city's id.
        val history = HistoryManager.getList().single()
        assertEquals("101-1", history.busLinestrid)
        assertEquals(330100, history.historyCityId)
    }

    @Test
    fun withoutAStationTheLineIsLookedUpByItsEndStation() {
        // With no station extra, the current-station text becomes the end station. The selected
        // stop is still index 4.
        val activity = open(route("202-1", "202路", "东站", "西湖"), station = null).get().loaded()
        with(activity.binding) {
            assertEquals("东站→西湖", tvLineDirection.text.toString())
            assertEquals("西湖", tvCurrentStation.text.toString())
            assertEquals("暂无", tvPrice.text.toString())
            assertEquals("等待发车", tvFirstBusStatus.text.toString())
            assertEquals(View.GONE, lottieFirstBus.visibility)
            assertEquals(View.GONE, layoutSecondBus.visibility)
        }
        assertEquals(listOf(4), activity.strip().indices { it.isSelected })
    }

    @Test
    fun tappingFavouriteTogglesItEverywhere() {
        val bean = route("101-1")
        // There is no wait for the load here: the favourite toggle and its toasts work on the bean
        // passed in.
        val activity = open(bean).get()
        val b = activity.binding
        assertEquals("收藏", b.tvCollect.text.toString())

        b.layoutCollect.performClick()
        assertEquals("已收藏", b.tvCollect.text.toString())
        // createdFromResId shows which drawable resource the icon was set from, for both the on
        // state and the off state.
        assertEquals(R.drawable.q_icon_collection, shadowOf(b.ivCollect.drawable).createdFromResId)
        assertEquals("已关注", toastText())
        assertEquals("101-1", FavoriteManager.getList().single().busLinestrid)
        // Adding a favourite also leaves exactly one history entry for the line.
        assertEquals("101-1", HistoryManager.getList().single().busLinestrid)

        b.layoutCollect.performClick()
        assertEquals("收藏", b.tvCollect.text.toString())
        assertEquals(R.drawable.q_icon_uncollection, shadowOf(b.ivCollect.drawable).createdFromResId)
        assertEquals("已取消收藏", toastText())
        assertTrue(FavoriteManager.getList().isEmpty())
    }

    @Test
    fun switchingDirectionLoadsTheOtherDirection() {
        val activity = open(route("101-1")).get().loaded()
        activity.binding.layoutSwitchDirection.performClick()
        // The reversed direction text marks that the other direction has loaded. In that direction
        // the strip starts from the former end station, with stop 3 selected and stop 1 activated.
        awaitMain { activity.binding.tvLineDirection.text.toString() == "大学城→火车站" }
        with(activity.binding) {
            assertEquals("06:00", tvFirstTime.text.toString())
            assertEquals("22:30", tvLastTime.text.toString())
            assertEquals("2元", tvPrice.text.toString())
            assertEquals("等待发车", tvFirstBusStatus.text.toString())
            assertEquals("2站/3分钟", tvFirstBusArrival.text.toString())
            assertEquals(View.GONE, layoutSecondBus.visibility)
        }
        val strip = activity.strip()
        assertEquals("大学城", (strip.getChildAt(0) as TextView).text.toString())
        assertEquals(listOf(3), strip.indices { it.isSelected })
        assertEquals(listOf(1), strip.indices { it.isActivated })
    }

    @Test
    fun refreshesEvery30SecondsWhileShownAndReloadsOnResume() {
        val controller = open(route("101-1"))
        val price = controller.get().loaded().binding.tvPrice
        // The price is cleared so the next reload can be seen. Thirty seconds of looper time fire
        // the periodic refresh, which fills it in again.
        price.text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        awaitMain { price.text.toString() == "2元" }

        // After pause, refreshTask is read by reflection and run by hand, standing for a refresh
        // that was already under way.
        controller.pause()
        // a refresh still on its way when the screen was left answers, and schedules no other
        price.text = ""
        (BusInfoActivity::class.java.getDeclaredField("refreshTask").apply { isAccessible = true }.get(controller.get()) as Runnable).run()
        awaitMain { price.text.toString() == "2元" }
        price.text = ""
        // Thirty-one seconds of looper time, plus a short real sleep for any network answer, leave
        // the price empty. This shows that neither the pause nor the manual run scheduled another
        // refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", price.text.toString())

        controller.resume()
        // resume shows the loading dialog again and reloads, even though no refresh is scheduled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        awaitMain { price.text.toString() == "2元" }
    }

    @Test
    fun aComingBusWithoutATimeHidesItsArrival() {
        val activity = open(route("101-1")).get().loaded()
        // busLineInfo is the model the bus rows are drawn from. Changing it and invoking
        // updateBusUi redraws the rows without the network.
        val info = BusInfoActivity::class.java.getDeclaredField("busLineInfo").apply { isAccessible = true }.get(activity) as BusLineInfo
        val update = BusInfoActivity::class.java.getDeclaredMethod("updateBusUi").apply { isAccessible = true }
        // Empty remaining times hide both the first arrival text and the whole second-bus row.
        info.nearbySiteInfoVoList.forEach { it.remainingTime = "" }
        update.invoke(activity)
        assertEquals(View.GONE to View.GONE, activity.binding.tvFirstBusArrival.visibility to activity.binding.layoutSecondBus.visibility)
        // With only one bus left, the first row shows the 等待发车 status and its arrival text stays
        // hidden.
        info.nearbySiteInfoVoList = info.nearbySiteInfoVoList.take(1)
        update.invoke(activity)
        assertEquals("等待发车" to View.GONE, activity.binding.tvFirstBusStatus.text.toString() to activity.binding.tvFirstBusArrival.visibility)
    }

    @Test
    fun anEmptyStationAFailureOrNoLineinfoLeaveThePlaceholders() {
        // The placeholders are the layout's own texts, an empty price and a strip with no stops.
        fun BusInfoActivity.assertPlaceholders() = with(binding) {
            assertEquals("火车站→大学城", tvLineDirection.text.toString())
            assertEquals("06:00", tvFirstTime.text.toString())
            assertEquals("20:30", tvLastTime.text.toString())
            assertEquals("信号暂时中断", tvFirstBusStatus.text.toString())
            assertEquals("", tvPrice.text.toString())
            assertEquals(0, strip().childCount)
        }
        open(route("101-1"), station = "").get().apply { awaitLoadingHidden() }.assertPlaceholders()
        open(route("999")).get().apply { awaitLoadingHidden() }.assertPlaceholders()
        backend.stop()
        open(route("101-1")).get().apply { awaitLoadingHidden() }.assertPlaceholders()
    }

    @Test
    fun aStatusOutsideZeroToFourGoesByTheDistance() {
        // Status 7 lies outside 0 to 4, so the formatter decides by the remaining distance. With a
        // distance present, it gives the arriving text, orange and the arriving animation. Without
        // one, it gives 信号暂时中断, a translucent black and no animation.
        val near = NearbySiteInfoVoList().apply { status = 7; remainingStops = "1"; remainingDistance = "150" }
        assertEquals("即将到站", BusStatusFormatter.statusText(near))
        assertEquals("#FB8C00", BusStatusFormatter.colorOf(near))
        assertEquals(R.raw.bus_arriving, BusStatusFormatter.animationOf(near))

        val noDistance = NearbySiteInfoVoList().apply { status = 7; remainingStops = "1" }
        assertEquals("信号暂时中断", BusStatusFormatter.statusText(noDistance))
        assertEquals("#66000000", BusStatusFormatter.colorOf(noDistance))
        assertNull(BusStatusFormatter.animationOf(noDistance))
    }
}
