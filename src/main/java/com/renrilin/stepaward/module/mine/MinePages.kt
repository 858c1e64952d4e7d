/*
 * Nine empty BaseFragment subclasses. Each exists only as its own type, with no overrides or
 * state, so all of its behaviour comes from BaseFragment.
 */
package com.renrilin.stepaward.module.mine

import com.renrilin.stepaward.base.fragment.BaseFragment

// The mine tab's pages: plain pages, their content is not part of this app.

class MineFrag : BaseFragment()

class FakeMineFragment : BaseFragment()

class DropMineFragment : BaseFragment()

class TaurusMineFragment : BaseFragment()

class SumMoreStepMineFragment : BaseFragment()

class HappyStepMineFragment : BaseFragment()

class AuroraMineFragment : BaseFragment()

class RainbowMineFragment : BaseFragment()

class PocketStepMineFragment : BaseFragment()
