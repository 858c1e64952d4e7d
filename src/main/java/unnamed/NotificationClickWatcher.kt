/*
 * Maps each notification tag to its extras key and callback, and installs one activity-lifecycle
 * listener per application. That listener checks each newly created activity's intent against the
 * map. Only creation is checked; the other lifecycle callbacks do nothing.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Reports a tap on a posted notification: the first screen opened with the notification's tag
 * under its extras key calls that notification's callback, once.
 */
object NotificationClickWatcher {

    private val watched = HashMap<String, Pair<String, () -> Unit>>()

    private var registeredOn: Application? = null

    @JvmStatic
    fun watch(context: Context, tag: String, extrasKey: String, onClick: () -> Unit) {
        // Watching the same tag again replaces its key and callback.
        watched[tag] = extrasKey to onClick
        val app = context.applicationContext as Application
        // The listener is registered once per Application object, so repeated watch calls do not
        // stack listeners.
        if (registeredOn === app) return
        registeredOn = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val intent = activity.intent ?: return
                // For example, if "n1" is watched under key "src", an activity created with extra
                // src = "n1" matches. The first matching entry wins.
                val hit = watched.entries.firstOrNull { (tag, watch) ->
                    intent.hasExtra(watch.first) && intent.getStringExtra(watch.first) == tag
                } ?: return
                // Removing the entry before calling makes the callback fire once; a later activity
                // with the same extra finds nothing.
                watched.remove(hit.key)
                hit.value.second()
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
