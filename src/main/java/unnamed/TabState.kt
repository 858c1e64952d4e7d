/*
 * Holds process-wide mutable flags and a badge counter, exposed as JvmField so Java reads them
 * directly, with no synchronization. LocalTabSwitch ties the tab choice to the stored mode, and
 * StartupTasks sends one analytics event.
 */
package unnamed

/** The main tabs' state the pages share: which tab is selected, and the badge count. */
object TabState {
    @JvmField
    var fuliSelected = false

    @JvmField
    var defaultSelected = false

    @JvmField
    var badgeCount = 0
}

/** In review or limited mode the main page shows the local (default) tabs, not the backend's. */
object LocalTabSwitch {

    /** The mode is read at each [useLocalTabs]; nothing is kept to refresh. */
    fun update() {}

    /**
     * True in review or limited mode, read fresh from the store on each call.
     */
    fun useLocalTabs(): Boolean = SystemInfo.isRestricted()
}

/** The work done when the main page starts: reporting the start. */
object StartupTasks {
    /**
     * Sends the event on every call; nothing prevents repeats.
     */
    @JvmStatic
    fun run() = Analytics.track("app_main_start")
}
