package unnamed

import android.app.Activity
import android.view.ViewGroup

/**
 * The app's ads, over the ad SDK's stand-in: an ad loads and shows nothing.
 */
object AdManager {

    /** Places the ad of [posId] in [container]; the stand-in puts nothing there. */
    @JvmStatic
    fun show(activity: Activity, posId: String, container: ViewGroup) {
    }
}
