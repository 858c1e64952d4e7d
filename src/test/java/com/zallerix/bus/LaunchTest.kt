/*
 * Drives the launch screen under Robolectric and checks which screen it hands off to. On a fresh
 * install it goes to city picking with a new-user flag, and once the guide-page flag is stored it
 * goes to the main page. The second case first runs the location permission screen with both
 * location permissions granted. It then runs the application's onCreate again before launching, so
 * the hand-off must hold after whatever that screen stored.
 */
package com.zallerix.bus

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import com.renrilin.stepaward.base.utils.CommonApp
import com.renrilin.stepaward.module.lauch.LaunchActivity
import com.zallerix.bus.activity.LocationPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Prefs

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * Builds and sets up the launch screen, requires that it finished itself, and returns the
     * intent it started. nextStartedActivity pops that intent from the queue, so each call sees
     * only its own launch.
     */
    private fun launch(): Intent {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun newUserPicksACityFirstAndReturningUserGoesToTheMainPage() {
        val first = launch()
        assertEquals("com.zallerix.bus.activity.CityActivity", first.component!!.className)
        assertTrue(first.getBooleanExtra("fromNew", false))

        Prefs.putBoolean("KEY_NEW_USER_GUIDE_PAGE", true)
        assertEquals("com.renrilin.stepaward.main.MainPageActivity", launch().component!!.className)
    }

    @Test
    fun theAppStartsAgainAfterThePermissionScreenStoredItsGrantTime() {
        val app = RuntimeEnvironment.getApplication() as CommonApp
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        assertTrue(Robolectric.buildActivity(LocationPermissionActivity::class.java).setup().get().isFinishing)
        Prefs.putBoolean("KEY_NEW_USER_GUIDE_PAGE", true)

        app.onCreate()
        assertEquals("com.renrilin.stepaward.main.MainPageActivity", launch().component!!.className)
    }
}
