/*
 * BasePresenter declares no members. MainTabView only declares callbacks: the tab list may arrive
 * as null, with hasTabs passed beside it, and the float window has separate show and visibility
 * calls.
 */
package unnamed

import com.renrilin.stepaward.base.bean.MainTabBean

/** A presenter of one screen. */
interface BasePresenter

/**
 * The main page as MainTabPresenter drives it: the loaded tabs, the tab bar's normal or limited form
 * and the float window.
 */
interface MainTabView {
    fun onTabsLoaded(tabs: List<MainTabBean>?, hasTabs: Boolean)

    fun showNormalTabs()

    fun showLimitedTabs()

    fun showFloatWindow(times: Int)

    fun setFloatWindowVisible(visible: Boolean)
}
