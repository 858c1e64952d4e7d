/*
 * Asks before clearing history. The dialog logs an analytics event when it is built and again on
 * each button. Only the confirm button clears HistoryManager and runs the optional delete callback
 * before dismissing.
 */
package com.zallerix.bus.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import com.blizzard.tool.base.ext.onClick
import com.zallerix.bus.R
import kotlinx.android.synthetic.main.q_dialog_clear.*
import unnamed.Analytics
import unnamed.HistoryManager

class ClearDialog(context: Context) :
    AppCompatDialog(context, R.style.NoBackGroundDialog) {

    private var deleteCallback: (() -> Unit)? = null

    init {
        Analytics.track(
            "app_activity",
            "activity_name", "搜索路线",
            "activity_state", "清空弹窗展示")
        setContentView(R.layout.q_dialog_clear)

        // The close icon and the cancel button log the same cancel event and only dismiss, so the
        // history is left untouched.
        iv_close.onClick {
            Analytics.track(
                "app_activity",
                "activity_name", "搜索路线",
                "activity_state", "取消清空")
            dismiss()
        }

        tv_cancel.onClick {
            Analytics.track(
                "app_activity",
                "activity_name", "搜索路线",
                "activity_state", "取消清空")
            dismiss()
        }

        tv_confirm.onClick {
            Analytics.track(
                "app_activity",
                "activity_name", "搜索路线",
                "activity_state", "确定清空")
            HistoryManager.clear()
            // Runs after the clear, so the caller can refresh views against history that is
            // already empty. A null callback is skipped.
            deleteCallback?.invoke()
            dismiss()
        }

    }

    fun setDeleteCallback(delete: () -> Unit): ClearDialog {
        deleteCallback = delete
        return this
    }
}
