/*
 * Maps a NearbySiteInfoVoList entry to one of six status strings. colorOf and animationOf call
 * statusText again and branch on its result, so any change to the text mapping carries through to
 * colour and animation.
 */
package unnamed

import com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean.BusLineInfo.NearbySiteInfoVoList
import com.zallerix.bus.R

/**
 * How a coming bus reads on the line detail: its status text, colour and animation. Status codes
 * 0 to 4 map directly; any other code goes by the remaining distance in metres (0 or less arrived,
 * 200 or less arriving, else on the way), and no stops or no readable distance is a lost signal.
 */
object BusStatusFormatter {

    private const val ARRIVED = "已到站"
    private const val ARRIVING = "即将到站"
    private const val COMING = "待到站"
    private const val WAITING = "等待发车"
    private const val NOT_RUNNING = "不在运营时间"
    private const val NO_SIGNAL = "信号暂时中断"

    @JvmStatic
    fun statusText(item: NearbySiteInfoVoList): String = when (item.status) {
        0L -> ARRIVED
        1L -> ARRIVING
        2L -> COMING
        3L -> WAITING
        4L -> NOT_RUNNING
        else -> try {
            // A null or empty stop count means NO_SIGNAL, before the distance is even read.
            if (item.remainingStops.isNullOrEmpty()) {
                NO_SIGNAL
            } else {
                // A distance of 150 gives ARRIVING, 0 gives ARRIVED and 350 gives COMING. If the
                // conversion throws, the catch below answers NO_SIGNAL.
                val metres = item.remainingDistance.toDouble()
                if (metres <= 0.0) ARRIVED else if (metres <= 200.0) ARRIVING else COMING
            }
        } catch (e: Exception) {
            NO_SIGNAL
        }
    }

    @JvmStatic
    fun colorOf(item: NearbySiteInfoVoList): String = when (statusText(item)) {
        ARRIVED -> "#E53935"
        ARRIVING -> "#FB8C00"
        COMING -> "#1E88E5"
        WAITING -> "#29C038"
        else -> "#66000000"
    }

    /** The raw Lottie animation for the status, or null where nothing moves. */
    @JvmStatic
    fun animationOf(item: NearbySiteInfoVoList): Int? = when (statusText(item)) {
        // ARRIVED and ARRIVING share one animation. WAITING, NOT_RUNNING and NO_SIGNAL get null.
        ARRIVED, ARRIVING -> R.raw.bus_arriving
        COMING -> R.raw.bus_coming
        else -> null
    }
}
