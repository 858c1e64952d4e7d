/*
 * Two empty subclasses of BaseFragment, each giving a tab its own page type.
 */
package com.renrilin.stepaward.module.fragment

import com.renrilin.stepaward.base.fragment.BaseFragment

// Plain tab pages: the step page and the empty page of placeholder and open-a-page tabs.

class StepFragment : BaseFragment()

class EmptyFragment : BaseFragment()
