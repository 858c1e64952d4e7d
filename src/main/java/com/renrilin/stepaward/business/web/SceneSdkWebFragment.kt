package com.renrilin.stepaward.business.web

import com.renrilin.stepaward.base.fragment.BaseFragment

/** The H5 tab's page: a plain page. */
class SceneSdkWebFragment : BaseFragment()
