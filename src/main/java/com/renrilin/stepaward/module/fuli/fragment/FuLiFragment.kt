/*
 * The layout comes from getLayoutId. After the base class's view setup runs, the withdraw entry
 * gets a click handler that starts the withdraw screen.
 */
package com.renrilin.stepaward.module.fuli.fragment

import android.os.Bundle
import android.view.View
import com.blizzard.tool.base.ext.click
import com.renrilin.stepaward.base.fragment.LayoutBaseFragment
import com.renrilin.stepaward.business.R
import com.renrilin.stepaward.business.redpacakge.RedGroupWithTaskActivity

/**
 * The welfare tab: its entry opens the red-packet withdraw screen with the list of levels.
 */
class FuLiFragment : LayoutBaseFragment() {

    /**
     * Names the fragment_fuli layout from the business module's R, which is imported here.
     */
    override fun getLayoutId() = R.layout.fragment_fuli

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the withdraw screen shows its list for the empty level
        view.findViewById<View>(R.id.tv_fuli_withdraw).click { RedGroupWithTaskActivity.start(requireContext(), "") }
    }
}
