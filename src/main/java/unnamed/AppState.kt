/*
 * Holds process-wide start-up flags in the single instance returned by current(). adsReady starts
 * false, and only code in this module can set it.
 */
package unnamed

/**
 * Where the app's start stands; [current] is the one state of the process.
 */
class AppState private constructor() {

    /** The ad SDK has been started and its post-init work done. */
    var adsReady = false
        internal set

    companion object {
        private val state = AppState()

        @JvmStatic
        fun current(): AppState = state
    }
}
