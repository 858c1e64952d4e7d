/*
 * A single shared manager owns one instance of each module. The modules are factories that return
 * a new page object on every call, and TabModule builds the local tab list. The page classes are
 * empty BaseFragment subclasses.
 */
package unnamed

import com.renrilin.stepaward.base.bean.MainTabBean
import com.renrilin.stepaward.base.fragment.BaseFragment

/** The SDK modules behind some main tabs: each creates its pages; the tab module gives the local tabs. */
class SdkDelegateManager private constructor() {
    /**
     * Modules are created eagerly together with the manager, so they live as long as the process.
     */
    val healthModule = HealthModule()
    val coinModule = CoinModule()
    val displayModule = DisplayModule()
    val mineModule = MineModule()
    val themeModule = ThemeModule()
    val tabModule = TabModule()

    companion object {
        private val instance = SdkDelegateManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

/**
 * Each create call returns a fresh fragment, so two calls never share a page object.
 */
class HealthModule {
    fun createFitnessFragment(): BaseFragment = FitnessFragment()
    fun createSleepFragment(): BaseFragment = SleepFragment()
    fun createHeartRateFragment(): BaseFragment = HeartRateFragment()
    fun createMainFragment(): BaseFragment = HealthFragment()
}

class CoinModule {
    fun createCoinFragment(): BaseFragment = CoinFragment()
    fun createExchangeFragment(): BaseFragment = ExchangeFragment()
    fun createTaskFragment(): BaseFragment = CoinTaskFragment()
}

class DisplayModule {
    fun createViewFragment(): BaseFragment = DisplayViewFragment()
    fun createSwitchFragment(): BaseFragment = DisplaySwitchFragment()
}

class MineModule {
    fun createMineFragment(): BaseFragment = ModuleMineFragment()
}

class ThemeModule {
    fun createThemeFragment(): BaseFragment = ThemeFragment()
}

/** The tabs shown in review or limited mode: home, stations and mine. */
class TabModule {
    /**
     * Each call builds a new mutable list of new beans, so a caller can change it without
     * affecting others. The index runs 0, 1, 2 in list order. The third entry has a null url and
     * its type set to 1, while the first two leave type untouched.
     */
    fun getDefaultTabs(): List<MainTabBean> = arrayListOf(
        tab(0, 570, "/variant/HomeFragment", "首页"),
        tab(1, 572, "/variant/BusStopFragment", "站点"),
        tab(2, 3, null, "我的").apply { type = 1 }
    )

    /**
     * Sets only index, id, url and title; other bean fields keep whatever MainTabBean's
     * constructor gives them.
     */
    private fun tab(index: Int, id: Int, url: String?, title: String) = MainTabBean().also {
        it.index = index
        it.id = id
        it.url = url
        it.title = title
    }
}

// The modules' pages: plain pages, their content is not part of this app.

class FitnessFragment : BaseFragment()

class SleepFragment : BaseFragment()

class HeartRateFragment : BaseFragment()

class HealthFragment : BaseFragment()

class CoinFragment : BaseFragment()

class ExchangeFragment : BaseFragment()

class CoinTaskFragment : BaseFragment()

class DisplayViewFragment : BaseFragment()

class DisplaySwitchFragment : BaseFragment()

class ModuleMineFragment : BaseFragment()

class ThemeFragment : BaseFragment()
