/*
 * A progress bar made in code with no attributes; startLoading only makes it visible, and nothing
 * here hides it.
 */
package com.renrilin.stepaward.business.redpacakge.view

import android.content.Context
import android.widget.ProgressBar
import com.blizzard.tool.base.ext.visible

/**
 * The spinner shown over the screen while a reward ad loads.
 */
class RewardLoadingView(context: Context) : ProgressBar(context) {

    fun startLoading() = visible()
}
