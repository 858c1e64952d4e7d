/*
 * Sets the given AppState's adsReady flag to true; calling it again changes nothing.
 */
package unnamed

/**
 * The work that follows the ad SDK's start.
 */
object PostInitTask {

    @JvmStatic
    fun run(state: AppState) {
        state.adsReady = true
    }
}
