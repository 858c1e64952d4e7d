/*
 * A dialog whose only content is a ProgressBar and which the back key cannot close, so it goes
 * away only when dismissed in code.
 */
package com.renrilin.stepaward.base.view

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialog

/**
 * The loading spinner shown while a screen waits for its data.
 */
class LoadingDialog(context: Context) : AppCompatDialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
