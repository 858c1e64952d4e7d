/*
 * Feeds a ViewPager2 from a list of fragment instances built by the caller, so the page count and
 * the page order follow that list.
 */
package com.zallerix.bus.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renrilin.stepaward.base.fragment.BaseFragment

class TabViewPagerAdapter(
    private val fragmentList: ArrayList<BaseFragment>,
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {


    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself rather than building a new fragment for the position.
        return fragmentList[position]
    }

}
