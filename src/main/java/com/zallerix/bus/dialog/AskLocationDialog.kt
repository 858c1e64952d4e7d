/*
 * Shows a two-button dialog that the user cannot cancel. Each button reports true or false to an
 * optional callback and then closes the dialog. The text and the callback are set after
 * construction.
 */
package com.zallerix.bus.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import com.blizzard.tool.base.ext.onClick
import com.zallerix.bus.R
import kotlinx.android.synthetic.main.q_dialog_location_permission.*

class AskLocationDialog(context: Context) :
    AppCompatDialog(context, R.style.NoBackGroundDialog) {

    private var callback: ((confirmed: Boolean) -> Unit)? = null
    private var contentText: String = ""

    init {

        setContentView(R.layout.q_dialog_location_permission)

        tv_cancel.onClick {
            callback?.invoke(false)
            dismiss()
        }

        tv_confirm.onClick {
            callback?.invoke(true)
            dismiss()
        }
        // Back presses and outside taps cannot close the dialog, so only the two buttons dismiss
        // it and the callback always gets an answer when one is set.
        setCancelable(false)
    }

    fun setContent(content: String) {
        contentText = content
        tv_content.text = contentText
    }

    fun setCallback(callback: (confirmed: Boolean) -> Unit): AskLocationDialog {
        this.callback = callback
        return this
    }


}
