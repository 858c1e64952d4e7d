package com.renrilin.stepaward.module.fuli.fragment

import com.renrilin.stepaward.base.fragment.BaseFragment

/** The dynamic welfare tab's page: a plain page. */
class DynamicFuLiFragment : BaseFragment()
