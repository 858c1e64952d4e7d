package unnamed

/**
 * The app's event tracking: an event name and its key/value params.
 */
object Analytics {

    @JvmStatic
    fun track(event: String, vararg params: Any?) {
    }
}
