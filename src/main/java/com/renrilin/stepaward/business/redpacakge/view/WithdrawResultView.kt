/*
 * Inflates its own layout at construction, and both public calls route through showTexts, which
 * fills the money and status text views and then makes the frame visible. showResult always shows
 * the pending status and calls onShown straight after, whatever its other arguments hold. show
 * picks the success or failed status from its flag.
 */
package com.renrilin.stepaward.business.redpacakge.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.blizzard.tool.base.ext.visible
import com.renrilin.stepaward.business.R
import com.renrilin.stepaward.business.bean.RedGroupWithDrawListInfo

/**
 * A withdraw's result: the money and how the withdraw stands (under way, done or failed).
 */
class WithdrawResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        // With attachToRoot set to true, the inflated layout becomes a child of this frame, so the
        // findViewById calls in showTexts find its text views.
        LayoutInflater.from(context).inflate(R.layout.view_withdraw_result, this, true)
    }

    /** Shows the level's money as under way; [onShown] gets true once it shows. */
    fun showResult(
        fromList: Boolean,
        activity: Activity,
        entity: RedGroupWithDrawListInfo,
        money: Double,
        withdrawLevel: String,
        onShown: (Boolean) -> Unit
    ) {
        showTexts(money, R.string.withdraw_pending)
        onShown(true)
    }

    /** Shows the money withdrawn and whether the withdraw succeeded. */
    fun show(activity: Activity, money: Double, isSuccess: Boolean) {
        showTexts(money, if (isSuccess) R.string.withdraw_success else R.string.withdraw_failed)
    }

    private fun showTexts(money: Double, status: Int) {
        // The money is formatted through the withdraw_money string resource, with the Double
        // passed as its format argument.
        findViewById<TextView>(R.id.tv_result_money).text = context.getString(R.string.withdraw_money, money)
        findViewById<TextView>(R.id.tv_result_status).setText(status)
        visible()
    }
}
