/*
 * show takes an ad type and returns without doing anything.
 */
package com.zallerix.bus.utils

/**
 * The pop-up ad of one type, over the ad SDK's stand-in: nothing is shown.
 */
object YangWangAdHelper {

    @JvmStatic
    fun show(type: String) {
    }
}
