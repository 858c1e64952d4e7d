package com.renrilin.stepaward.module.compass

import com.renrilin.stepaward.base.fragment.BaseFragment

/** The compass tab's page (a page despite its name): a plain page. */
class CompassActivity : BaseFragment()
