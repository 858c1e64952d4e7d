package com.renrilin.stepaward.module.fuli.fragment

import com.renrilin.stepaward.base.fragment.BaseFragment

/** The welfare tab's page (plain; the red-packet area gives it its content). */
class FuLiFragment : BaseFragment()
