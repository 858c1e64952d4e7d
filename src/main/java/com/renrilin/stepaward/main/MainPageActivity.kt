/*
 * Acts as the view that MainTabPresenter drives. onCreate wires the pager and the event listener
 * and then starts the presenter, which answers through onTabsLoaded, the badge calls and the float
 * window calls. tabs holds only the tabs that made a page, so a given position means the same tab
 * in tabs, in the pager and in the tab bar.
 */
package com.renrilin.stepaward.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.renrilin.stepaward.R
import com.renrilin.stepaward.base.bean.MainTabBean
import com.zallerix.bus.adapter.TabViewPagerAdapter
import unnamed.EventBus
import unnamed.MainTabPresenter
import unnamed.MainTabView
import unnamed.TabState

/**
 * The main page: the tabs MainTabPresenter loads, each tab's page in a pager under a tab bar of
 * their titles (tabs without a page are left out). "LISTEN_CHANGE_TAB_ID" events select a tab by id.
 */
@Route(path = "/main/MainPage")
class MainPageActivity : AppCompatActivity(), MainTabView {

    private lateinit var presenter: MainTabPresenter
    private lateinit var pager: ViewPager2
    private lateinit var tabBar: LinearLayout
    private lateinit var floatWindow: TextView
    private var tabs: List<MainTabBean> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_page)
        pager = findViewById(R.id.main_pager)
        tabBar = findViewById(R.id.main_tab_bar)
        floatWindow = findViewById(R.id.main_float_window)
        // Every page change, whether from a swipe, a tab tap or an event, tells the presenter and
        // marks only the matching bar item as selected.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                presenter.selectTab(position)
                for (i in 0 until tabBar.childCount) tabBar.getChildAt(i).isSelected = i == position
            }
        })
        EventBus.observe<Int>("LISTEN_CHANGE_TAB_ID", this) { id ->
            val position = tabs.indexOfFirst { it.id == id }
            // An id that is not among the loaded tabs gives -1 and is ignored; false switches
            // pages without the scroll animation.
            if (position >= 0) pager.setCurrentItem(position, false)
        }
        presenter = MainTabPresenter(this, this)
        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        presenter.updateTabView()
    }

    override fun onTabsLoaded(tabs: List<MainTabBean>?, hasTabs: Boolean) {
        // a throw-away presenter tells which tabs have a page, so the bar and the pages stay in step
        val probe = MainTabPresenter(this, null)
        // A tab counts as having a page when createFragments, given that tab alone, returns a
        // non-empty list. A null tab list gives no tabs.
        val withPages = ArrayList(tabs.orEmpty().filter { probe.createFragments(arrayListOf(it))!!.isNotEmpty() })
        // A null result from the real presenter leaves the previous tabs, adapter and bar
        // untouched.
        val pages = presenter.createFragments(withPages) ?: return
        this.tabs = withPages
        pager.adapter = TabViewPagerAdapter(pages, this)
        tabBar.removeAllViews()
        withPages.forEachIndexed { position, tab ->
            val item = layoutInflater.inflate(R.layout.item_main_tab, tabBar, false)
            item.findViewById<TextView>(R.id.main_tab_title).text = tab.title
            item.isSelected = position == pager.currentItem
            item.setOnClickListener {
                // When openTabBean returns true, it has handled the tap itself and the pager stays
                // put; otherwise the tap switches pages.
                if (!presenter.openTabBean(tab, this)) pager.setCurrentItem(position, false)
            }
            tabBar.addView(item)
        }
        // Runs after the bar is rebuilt, so any badge update it triggers finds the new bar items
        // by index.
        presenter.updateTabView()
    }

    override fun showNormalTabs() = showBadge(true)

    /** Limited: the tab bar without the badge. */
    override fun showLimitedTabs() = showBadge(false)

    /** The badge count sits on the welfare tab. */
    private fun showBadge(allowed: Boolean) {
        for (i in 0 until tabBar.childCount) {
            val badge = tabBar.getChildAt(i).findViewById<TextView>(R.id.main_tab_badge)
            // A badge shows only when allowed, on the item at fuliTabIndex, and with a count above
            // zero. For example, a count of 3 with the welfare tab at index 2 shows only the third
            // item's badge.
            val shown = allowed && i == presenter.fuliTabIndex && TabState.badgeCount > 0
            badge.text = TabState.badgeCount.toString()
            badge.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }

    override fun showFloatWindow(times: Int) {
        floatWindow.text = getString(R.string.main_float_window, times)
        setFloatWindowVisible(true)
    }

    override fun setFloatWindowVisible(visible: Boolean) {
        floatWindow.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
