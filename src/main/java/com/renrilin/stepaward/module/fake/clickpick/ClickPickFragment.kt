package com.renrilin.stepaward.module.fake.clickpick

import com.renrilin.stepaward.base.fragment.BaseFragment

/** The click-pick tab's page: a plain page. */
class ClickPickFragment : BaseFragment()
