/*
 * Inflates getLayoutId into mRootView and calls lazyFetchData at the first onResume after each
 * view is made. onDestroyView clears the flag, so a recreated view fetches again, while later
 * resumes of the same view do not.
 */
package com.renrilin.stepaward.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrilin.stepaward.base.view.LoadingDialog

/**
 * A page made from one layout; its data is fetched the first time the page is shown.
 */
abstract class LayoutBaseFragment : BaseFragment() {

    /**
     * lateinit, so reading it before onCreateView throws.
     */
    lateinit var mRootView: View
    private var fetched = false
    private var loading: LoadingDialog? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        if (!fetched) {
            fetched = true
            lazyFetchData()
        }
    }

    open fun lazyFetchData() {}

    fun showLoading() {
        // Built from requireContext, so this must be called while the fragment is attached.
        loading = loading ?: LoadingDialog(requireContext())
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    override fun onDestroyView() {
        hideLoading()
        fetched = false
        super.onDestroyView()
    }
}
