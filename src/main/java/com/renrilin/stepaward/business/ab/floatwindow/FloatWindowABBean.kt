/*
 * All three start off or at zero, so an unset config means not blocked, not shown and no times.
 */
package com.renrilin.stepaward.business.ab.floatwindow

/**
 * The float window's config from the backend: blocked for this install, shown or not, and the times it offers.
 */
class FloatWindowABBean {
    var blocked = false
    var shouldShow = false
    var times = 0
}
