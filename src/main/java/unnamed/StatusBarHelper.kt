/*
 * Works through WindowInsetsControllerCompat on the activity's own window and decor view, so it
 * changes that window only.
 */
package unnamed

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The status bar's icons: dark on a light bar (light mode) or light on a dark one.
 */
object StatusBarHelper {

    @JvmStatic
    fun setLightMode(activity: Activity, light: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }
}
