/*
 * Answers the activity itself when it is a LifecycleOwner; otherwise, including for null, it
 * answers null.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/**
 * Finds the lifecycle a screen's observers follow.
 */
object LifecycleHelper {

    @JvmStatic
    fun getLifecycleOwner(activity: Activity?): LifecycleOwner? = activity as? LifecycleOwner
}
