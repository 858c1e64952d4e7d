/*
 * Reads the app's channel through PackageInfoUtil and checks whether it is one of two fixed
 * channel strings; the list is built anew on each call.
 */
package unnamed

import com.blankj.utilcode.util.Utils

/**
 * The app's channel rules: the target channels (62 and 68) get the vendor location rules and a
 * lower permission panel.
 */
object ChannelChecker {

    @JvmStatic
    fun isTargetChannel(): Boolean = PackageInfoUtil.getChannel(Utils.getApp()) in listOf("62", "68")
}
