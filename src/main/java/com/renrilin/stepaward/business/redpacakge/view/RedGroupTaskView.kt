/*
 * A frame whose only behaviour is hiding itself: reset calls the gone extension on this view and
 * leaves its children as they are.
 */
package com.renrilin.stepaward.business.redpacakge.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.blizzard.tool.base.ext.gone

/**
 * The group task area of the withdraw screen; reset hides it.
 */
class RedGroupTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun reset() = gone()
}
