/*
 * Checks the main page's tab bar, pager, badge and float window, either against a local backend or
 * against tabs kept in MainTabCache from an earlier load. Every page is built through build(),
 * which records its controller so tearDown can destroy it. awaitMain polls until the asynchronous
 * tab load has reached the views. setUp clears the shared badge count and writes the device id
 * that picks the AB group, so a test that changes either does so after setUp.
 */
package com.zallerix.bus

import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.renrilin.stepaward.base.bean.MainTabBean
import com.renrilin.stepaward.business.web.SceneSdkWebFragment
import com.renrilin.stepaward.main.MainPageActivity
import com.renrilin.stepaward.module.fragment.EmptyFragment
import com.renrilin.stepaward.module.fragment.StepFragment
import com.renrilin.stepaward.module.fuli.fragment.FuLiFragment
import com.renrilin.stepaward.module.mine.MineFrag
import com.zallerix.bus.testing.awaitMain
import com.zallerix.bus.testing.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.EventBus
import unnamed.FitnessFragment
import unnamed.MainTabCache
import unnamed.MainTabPresenter
import unnamed.Prefs
import unnamed.SystemInfo
import unnamed.TabState

@RunWith(RobolectricTestRunner::class)
class MainPageTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var backend: BackendServer? = null

    @Before
    fun setUp() {
        // TabState is shared across tests, and a leftover count would satisfy the badgeCount == 3
        // waits before this page had loaded anything.
        TabState.badgeCount = 0
        device("5f0a") // AB group a: pop-ups and the float window on
    }

    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<MainPageActivity>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() } // its tabs' observers must not outlive the test
        backend?.stop()
    }

    private fun build() = Robolectric.buildActivity(MainPageActivity::class.java).setup().also { opened.add(it) }

    private fun device(id: String) = Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)

    private fun backendUp() {
        backend = startBackend()
    }

    /**
     * Starts a backend and stops it straight away, so the page's requests meet a stopped server.
     */
    private fun backendDown() = startBackend().stop()

    private fun tab(index: Int, id: Int, title: String, type: Int = 1, url: String? = null) = MainTabBean().also {
        it.index = index; it.id = id; it.title = title; it.type = type; it.url = url
    }

    /** Opens the main page and waits for its tab bar. */
    private fun open(): MainPageActivity {
        val page = build().get()
        awaitMain { page.bar().childCount > 0 }
        return page
    }

    /** Backend down, the kept tabs: mine, steps, welfare and one whose id has no page. */
    private fun openWithKeptTabs(): MainPageActivity {
        // The indexes are given out of order: sorted, they run mine (0), steps (1), welfare (2)
        // and id 999 (3), and only the last is expected to be dropped.
        val kept = listOf(tab(2, 0, "福利"), tab(0, 3, "我的"), tab(3, 999, "无页"), tab(1, 7, "步数"))
        MainTabCache(app).saveTabs(JSON.toJSONString(kept))
        backendDown()
        return open()
    }

    private fun MainPageActivity.bar() = findViewById<LinearLayout>(R.id.main_tab_bar)
    private fun MainPageActivity.titles() = bar().children.map { it.findViewById<TextView>(R.id.main_tab_title).text.toString() }.toList()
    private fun MainPageActivity.pager() = findViewById<ViewPager2>(R.id.main_pager)
    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, which is the position
     * while the default ids are kept. The !! throws if that page was never created.
     */
    private fun MainPageActivity.page() = supportFragmentManager.findFragmentByTag("f" + pager().currentItem)!!
    private fun MainPageActivity.badge(i: Int) = bar().getChildAt(i).findViewById<TextView>(R.id.main_tab_badge)
    private fun MainPageActivity.floatWindow() = findViewById<TextView>(R.id.main_float_window)

    @Test
    fun opensWithTheBackendsTabsAndKeepsThem() {
        backendUp()
        val page = open()
        val kept = JSON.parseArray(MainTabCache(app).getTabs(), MainTabBean::class.java).map { it.title }
        // The cache holds the tabs in the order the backend sent them, so welfare is first here
        // even though its index puts it last on the bar.
        assertEquals(listOf("福利", "首页", "站点", "猜歌", "练习"), kept)
        // the welfare tab (index 4) comes last; the route tabs show where their pages exist
        assertEquals("福利", page.titles().last())
        // Every bar entry must have a pager page, so tapping the last entry can only land on the
        // welfare fragment.
        assertEquals(page.titles().size, page.pager().adapter!!.itemCount)
        page.bar().getChildAt(page.titles().size - 1).performClick()
        awaitMain { page.page() is FuLiFragment }
    }

    @Test
    fun backendDownOpensWithTheKeptTabsInOrderLeavingOutATabWithNoPage() {
        val page = openWithKeptTabs()
        assertEquals(listOf("我的", "步数", "福利"), page.titles())
        assertTrue(page.page() is MineFrag)
    }

    @Test
    fun switchesTabsByTapAndByEvent() {
        val page = openWithKeptTabs()
        page.bar().getChildAt(2).performClick()
        // Waiting for isResumed as well as the fragment type means the page has fully taken over
        // before the selection flags are read.
        awaitMain { page.page() is FuLiFragment && page.page().isResumed }
        assertTrue(page.bar().getChildAt(2).isSelected && !page.bar().getChildAt(0).isSelected)
        assertTrue(TabState.fuliSelected)

        // Id 7 is the steps tab, so the event switches by tab id rather than by position, and
        // leaving welfare clears its flag.
        EventBus.post("LISTEN_CHANGE_TAB_ID", 7)
        awaitMain { page.page() is StepFragment }
        assertFalse(TabState.fuliSelected)
    }

    @Test
    fun reviewModeShowsTheDefaultTabsWithoutBadgeOrFloatWindow() {
        // With app mode 1 the backend's tabs are neither shown nor stored, as the empty cache and
        // the default last tab show below.
        Prefs.putInt(SystemInfo.KEY_APP_MODE, 1)
        backendUp()
        val controller = build()
        val page = controller.get()
        awaitMain { page.bar().childCount > 0 && TabState.badgeCount == 3 }
        // The pause and resume run only after the count has reached 3, so a badge refresh done on
        // resume already sees it.
        controller.pause().resume()
        assertEquals("我的", page.titles().last())
        assertEquals("", MainTabCache(app).getTabs())
        assertEquals(View.GONE, page.floatWindow().visibility)
        assertTrue(page.bar().children.all { it.findViewById<View>(R.id.main_tab_badge).visibility == View.GONE })
    }

    @Test
    fun showsTheBadgeCountOnTheWelfareTab() {
        backendUp()
        val controller = build()
        val page = controller.get()
        awaitMain { page.bar().childCount > 0 && TabState.badgeCount == 3 }
        controller.pause().resume()
        val welfare = page.titles().indexOf("福利")
        assertEquals(View.VISIBLE, page.badge(welfare).visibility)
        assertEquals("3", page.badge(welfare).text.toString())
    }

    @Test
    fun keepsThePopUpConfig() {
        backendUp()
        open()
        // The pop-up settings are stored some time after the page opens, so the count is polled
        // rather than read once.
        awaitMain { Prefs.getInt(MainTabCache.KEY_POP_UPS_NUM, 0) == 3 }
        assertTrue(Prefs.getBoolean(MainTabCache.KEY_POP_UPS))
    }

    @Test
    fun floatWindowShownOrHiddenByItsConfig() {
        backendUp()
        val page = open()
        awaitMain { page.floatWindow().visibility == View.VISIBLE }
        assertEquals("领红包 3次", page.floatWindow().text.toString())

        device("5f0b") // AB group b: the float window off
        // A fresh presenter reloads the float window under the new device id, so the config is
        // read on each load rather than fixed at start.
        MainTabPresenter(page, page).loadFloatWindow()
        awaitMain { page.floatWindow().visibility == View.GONE }
    }

    @Test
    fun noBackendAndNoKeptTabsLeavesThePageOpenWithoutTabs() {
        backendDown()
        val page = build().get()
        // The sleep gives the failing request time to finish off the main thread before the bar is
        // read.
        Thread.sleep(300)
        awaitMain { true }
        assertEquals(0, page.bar().childCount)
        assertFalse(page.isFinishing)
    }

    @Test
    fun createFragmentsOrdersByIndexAndMapsIdsRoutesH5AndEmptyTypes() {
        val presenter = MainTabPresenter(app, null)
        val tabs = arrayListOf(
            tab(3, 7, "步数"), tab(8, 0, "福利"), tab(0, 3, "我的"), tab(2, 0, "H5", type = 2),
            tab(1, 0, "打开", type = 4), tab(4, 66, "健身"), tab(5, 0, "无", type = 3),
            tab(6, 999, "无页"), tab(7, 0, "无路由", type = 0, url = "/none/Page")
        )
        // Traced by index: 0 id 3 is mine, 1 type 4 is empty, 2 type 2 is the web page, 3 id 7 is
        // steps, 4 id 66 is fitness and 8 id 0 is welfare. Type 3 at 5, id 999 at 6 and the
        // unknown route at 7 yield no page.
        val pages = presenter.createFragments(tabs)!!.map { it.javaClass }
        assertEquals(listOf(MineFrag::class.java, EmptyFragment::class.java, SceneSdkWebFragment::class.java,
            StepFragment::class.java, FitnessFragment::class.java, FuLiFragment::class.java), pages)
        // The caller's list comes back sorted in place, 0 to 8, with the dropped tabs still in it.
        assertEquals((0..8).toList(), tabs.map { it.index })
        // These are tab indexes, not pager positions: welfare is 8 even though only six pages
        // exist.
        assertEquals(0, presenter.mineTabIndex)
        assertEquals(8, presenter.fuliTabIndex)
    }
}
