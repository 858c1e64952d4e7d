/*
 * Builds the stop page, with a city bar, a search entry and two tab pages for history and
 * collection stops held in one ViewPager2. Setup runs from lazyFetchData, which logs page
 * analytics, creates the pager, wires the clicks and fills the city bar. The current city is read
 * from CityManager when the fragment is created. It is checked again on each resume, and the bar
 * is redrawn only when the city id has changed.
 */
package com.zallerix.bus.fragment

import android.graphics.Color
import com.renrilin.stepaward.base.fragment.BaseFragment
import com.renrilin.stepaward.base.fragment.LayoutBaseFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blizzard.tool.base.ext.hide
import com.blizzard.tool.base.ext.onClick
import com.blizzard.tool.base.ext.show
import com.jbase.bus.bean.CityBean
import com.zallerix.bus.R
import com.zallerix.bus.adapter.TabViewPagerAdapter
import kotlinx.android.synthetic.main.fragment_station.*
import unnamed.Analytics
import unnamed.CityManager

@Route(path = "/variant/BusStopFragment")
class BusStopFragment : LayoutBaseFragment() {

    /**
     * Holds the tab fragments in index order, with 0 for history and 1 for collection; the indexes
     * passed to selectTab depend on this order.
     */
    private val fragments: ArrayList<BaseFragment> = ArrayList()

    private fun updateCityBar() {
        clCityBar.isSelected = true
        tvCity.text = currentCity.cityName
    }

    /**
     * A snapshot taken at construction. onResume compares its cityId with the one from CityManager
     * to decide whether the bar needs redrawing.
     */
    private var currentCity: CityBean = CityManager.getCurrentCity()

    override fun getLayoutId(): Int {
        return R.layout.fragment_station
    }

    override fun lazyFetchData() {

        super.lazyFetchData()
        Analytics.track(
            "page_view",
            "page_name", "站点页"
        )
        Analytics.track(
            "app_activity",
            "activity_name", "主流程",
            "activity_state", "站点-站点页展示"
        )


        Analytics.track(
            "app_activity",
            "activity_name", "Tab页展示",
            "activity_state", "中间Tab"
        )
        //路线列表
        setupPager()
        initClickListeners()


        // Draws the city captured at construction; later changes are picked up in onResume.
        updateCityBar()
    }

    /**
     * Index 0 marks history with its dot and the blue color. Any other index marks collection.
     * Then the pager moves to that page.
     */
    private fun selectTab(index: Int) {
        if (index == 0) {
            dot_history.show()
            dot_collection.hide()
            tv_history.setTextColor(Color.parseColor("#299BFF"))
            tv_collection.setTextColor(Color.parseColor("#66000000"))
        } else {
            dot_history.hide()
            dot_collection.show()
            tv_history.setTextColor(Color.parseColor("#66000000"))
            tv_collection.setTextColor(Color.parseColor("#299BFF"))
        }

        view_pager.currentItem = index
    }

    private fun setupPager() {
        fragments.add(HistoryStopFragment())
        fragments.add(CollectionFragment())
        // Swiping is disabled, so pages change only when the tab clicks call selectTab.
        view_pager.isUserInputEnabled = false
        view_pager.adapter = TabViewPagerAdapter(fragments, requireActivity())
        selectTab(0)

    }

    private fun initClickListeners() {
        ll_search.onClick {
            ARouter.getInstance()
                .build("/variant/SearchActivity")
                .withString("openEntrance", "站点页-搜索")
                .navigation()
            Analytics.track(
                "app_activity",
                "activity_name", "主流程",
                "activity_state", "站点-点击搜索框"
            )
        }
        tvCity.onClick {
            ARouter.getInstance()
                .build("/variant/CityActivity")
                .withString("openEntrance", "站点页顶部城市")
                .navigation()
            Analytics.track(
                "app_activity",
                "activity_name", "主流程",
                "activity_state", "站点-点击城市定位"
            )
        }
        clHistory.onClick {
            selectTab(0)
            Analytics.track(
                "app_activity",
                "activity_name", "主流程",
                "activity_state", "站点-点击历史线路导航"
            )
        }
        clCollection.onClick {
            selectTab(1)
            Analytics.track(
                "app_activity",
                "activity_name", "主流程",
                "activity_state", "站点-点击收藏线路导航"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onResume() {
        super.onResume()
        val newCity = CityManager.getCurrentCity()
        // Only a change of id triggers a redraw. A different object with the same id leaves the
        // bar unchanged.
        if (newCity.cityId != currentCity.cityId) {
            currentCity = newCity
            updateCityBar()
        }
    }
}
