package unnamed

/**
 * Formats a count of seconds as a clock: mm:ss, or hh:mm:ss with hours.
 */
object TimeFormatter {

    /**
     * For example, 3725 seconds gives "01:02:05" with hours and "62:05" without, since minutes are
     * not capped at 59 when hours are left out.
     */
    @JvmStatic
    fun format(seconds: Long, withHours: Boolean): String =
        if (withHours) String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        else String.format("%02d:%02d", seconds / 60, seconds % 60)
}
