package com.renrilin.stepaward.base.fragment

import androidx.fragment.app.Fragment

/**
 * The base of the app's pages.
 */
open class BaseFragment : Fragment()
