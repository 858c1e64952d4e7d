/*
 * Subclasses override initAd, which runs right after the parent's onCreate, and share one lazily
 * made LoadingDialog through showLoading and hideLoading.
 */
package com.renrilin.stepaward.base.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.blizzard.tool.base.activity.AbstractActivity
import com.renrilin.stepaward.base.view.LoadingDialog

/**
 * An activity that can show a loading spinner and place its ad once its views are set up.
 */
abstract class BaseLoadingActivity<VB : ViewBinding> : AbstractActivity<VB>() {

    private var loading: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAd()
    }

    open fun initAd() {}

    fun showLoading() {
        // Made on first use and reused, so repeated calls show one dialog, not a stack of them.
        loading = loading ?: LoadingDialog(this)
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    override fun onDestroy() {
        // Dismisses before super.onDestroy, so the dialog is closed while its window still exists.
        hideLoading()
        super.onDestroy()
    }
}
