/*
 * Converts a whole dp value to pixels through SizeUtils, passing the value as a float.
 */
package unnamed

import com.blankj.utilcode.util.SizeUtils

/**
 * Dimension conversions.
 */
object DimenUtils {

    @JvmStatic
    fun dp2px(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())
}
