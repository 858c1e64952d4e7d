package com.renrilin.stepaward.module.weightmanage

import com.renrilin.stepaward.base.fragment.BaseFragment

/** The weight tab's page: a plain page. */
class WeightManageFragment : BaseFragment()
