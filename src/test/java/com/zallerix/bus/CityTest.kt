/*
 * Covers choosing a city and the location-permission flow. CityActivity's list, hot-city grid and
 * search all save a city and finish. Relocating sends the user to LocationPermissionActivity,
 * whose answer comes back as 1 or 0 on an EventBus key. The permission screen's branches are
 * checked one by one: already granted, the system request, the settings dialog, the GPS dialog,
 * and a channel rule. Fields are built per test instance, so each test gets a fresh backend, and
 * every controller opened through open is destroyed in tearDown.
 */
package com.zallerix.bus

import android.Manifest.permission.ACCESS_COARSE_LOCATION as COARSE
import android.Manifest.permission.ACCESS_FINE_LOCATION as FINE
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER as GPS
import android.os.Bundle
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.View.MeasureSpec
import android.widget.GridLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.UtilsTransActivity
import com.zallerix.bus.activity.CityActivity
import com.zallerix.bus.activity.LocationPermissionActivity
import com.zallerix.bus.adapter.BaseQuickCityListAdapter
import com.zallerix.bus.dialog.AskLocationDialog
import com.zallerix.bus.testing.awaitMain
import com.zallerix.bus.testing.startBackend
import com.zallerix.bus.testing.useThisApp
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CityManager
import unnamed.EventBus
import unnamed.Prefs

@RunWith(RobolectricTestRunner::class)
class CityTest {

    /**
     * JUnit makes a new instance for each test, so this starts a new backend before every test.
     */
    private val backend = startBackend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the real LocationManager lets tests set last-known fixes and turn providers on
     * or off.
     */
    private val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    private val opened = mutableListOf<ActivityController<*>>()

    /** Activities left alive would answer the next test's events. */
    @After
    fun tearDown() {
        backend.stop()
        opened.forEach { it.pause().stop().destroy() }
    }

    /**
     * Every controller is recorded in opened so tearDown can destroy it. A null intent builds the
     * activity with its default intent.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }

    /**
     * Waits until the city list has loaded from the backend and the adapter holds at least one
     * row.
     */
    private fun openCities() = open(CityActivity::class.java).get().also { a -> awaitMain { a.binding.rvCity.adapter!!.itemCount > 0 } }

    /**
     * The RecyclerView is never laid out by Robolectric on its own, so it is scrolled, measured
     * and laid out at 1080 by 1080 before the holder is looked up. The !! fails if the row is
     * still not bound.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        val spec = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY)
        measure(spec, spec)
        layout(0, 0, 1080, 1080)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The observer is tied to a freshly set-up activity, so it is active at once. Values are
     * appended in the order they are posted, and the returned list keeps growing as later events
     * arrive.
     */
    private fun results(key: String) =
        mutableListOf<Int>().also { list -> EventBus.observe<Int>(key, open(ComponentActivity::class.java).get()) { list.add(it) } }

    /**
     * Sets the GPS last-known fix that the location lookup reads.
     */
    private fun fixAt(lat: Double, lng: Double) =
        locations.setLastKnownLocation(GPS, Location(GPS).apply { latitude = lat; longitude = lng; time = 1 })

    /**
     * Sets a device manufacturer and a CHANNEL meta-data value on the app's package info. The
     * channel values in the tests are used only as they stand.
     */
    private fun channel(name: String) {
        ShadowBuild.setManufacturer("HUAWEI")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("CHANNEL", name) }
    }

    /**
     * Reads the message TextView of the latest toast's view.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.text(android.R.id.message)

    /**
     * The cast fails if the latest dialog is not an AskLocationDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AskLocationDialog

    private fun tap(id: Int) = dialog().findViewById<View>(id)!!.performClick()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The key goes into the observeString extra. With the default empty key, answers arrive on
     * PERMISSION_RESULT, as systemRequestThenSettingsDialog shows.
     */
    private fun permissionScreen(key: String = "") =
        open(LocationPermissionActivity::class.java, Intent(app, LocationPermissionActivity::class.java).putExtra("observeString", key))

    @Test
    fun cityListTapSavesTheCity() {
        val first = openCities()
        // Row 0 is the header row holding the location entry and the hot cities. It shows 未选择
        // while no city is saved.
        assertEquals("未选择", first.binding.rvCity.row(0).text(R.id.tvCity))
        val rows = (first.binding.rvCity.adapter as BaseQuickCityListAdapter).data
        // Rows of itemType 3 are group headers. The first three groups are B, C and D.
        assertEquals(listOf("B", "C", "D"), rows.filter { it.itemType == 3 }.take(3).map { it.data.group })
        first.binding.ivBack.performClick()
        // Going back finishes the screen and sets the guide flag, but saves no city.
        assertTrue(first.isFinishing && Prefs.getBoolean("KEY_NEW_USER_GUIDE_PAGE") && !CityManager.hasCity())

        val second = openCities()
        // The second child of the hot-city grid saves 上海市.
        second.binding.rvCity.row(0).findViewById<GridLayout>(R.id.glHotCity).getChildAt(1).performClick()
        assertEquals("上海市", CityManager.getCurrentCity().cityName)
        assertTrue(second.isFinishing)
        val third = openCities()
        // The row index comes from the first screen's data, so this relies on the third screen
        // loading the same list.
        third.binding.rvCity.row(rows.indexOfFirst { it.data.city?.cityName == "成都市" }).performClick()
        assertEquals(510100, CityManager.getCurrentCity().regionCode)
        assertTrue(third.isFinishing)
    }

    @Test
    fun searchShowsColouredMatches() {
        val activity = openCities()
        val b = activity.binding
        // Any match shows the results list and hides both the city list and the no-result view.
        b.edtSearch.setText("州")
        assertEquals(Triple(View.VISIBLE, View.GONE, View.GONE), Triple(b.rvSearch.visibility, b.rvCity.visibility, b.llNoResult.visibility))
        val name = b.rvSearch.row(0).findViewById<TextView>(R.id.tv_text).text as Spanned
        val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        // In 福州市 the matched character is highlighted: the colour span runs from 1 to 2.
        assertEquals(Triple("福州市", 1, 2), Triple(name.toString(), name.getSpanStart(span), name.getSpanEnd(span)))
        // With no match, the results list is hidden and the city list and no-result view are
        // shown.
        b.edtSearch.setText("zz")
        assertEquals(Triple(View.GONE, View.VISIBLE, View.VISIBLE), Triple(b.rvSearch.visibility, b.rvCity.visibility, b.llNoResult.visibility))
        b.ivClear.performClick()
        assertEquals("" to View.GONE, b.edtSearch.text.toString() to b.ivClear.visibility)
        // The pinyin text xia matches two cities. The second one, 西安市, is tapped.
        b.edtSearch.setText("xia")
        assertEquals(2, b.rvSearch.adapter!!.itemCount)
        b.rvSearch.row(1).performClick()
        assertEquals("西安市", CityManager.getCurrentCity().cityName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun relocateSavesTheLocatedCity() {
        useThisApp()
        val activity = openCities()
        activity.binding.rvCity.row(0).findViewById<View>(R.id.llLocation).performClick()
        // Tapping the location entry opens the permission screen instead of locating straight
        // away.
        assertEquals(LocationPermissionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        fixAt(39.99, 116.48)
        // Result 1 makes the list locate from the fix and finish. The saved city carries the
        // region's own coordinates (39.9042, 116.4074), not those of the fix.
        EventBus.post("PERMISSION_RESULT", 1)
        awaitMain { activity.isFinishing }
        val city = CityManager.getCurrentCity()
        assertEquals(listOf("北京市", 110000, "39.9042", "116.4074", true), listOf(city.cityName, city.regionCode, city.lat, city.lng, city.isLocation))
    }

    @Test
    fun refusedToastsAndNoRegionSavesNothing() {
        val activity = openCities()
        EventBus.post("PERMISSION_RESULT", 0)
        // Result 0 keeps the screen open and shows a toast, whose wording changes once the channel
        // is set.
        assertEquals("请手动选择城市", toast())
        channel("68")
        EventBus.post("PERMISSION_RESULT", 0)
        assertEquals("请到设置页开启定位权限或手动添加城市", toast())
        assertFalse(activity.isFinishing)

        // A fix at 10, 130 matches no region, so the screen finishes and saves nothing.
        fixAt(10.0, 130.0)
        EventBus.post("PERMISSION_RESULT", 1)
        awaitMain { activity.isFinishing }
        assertFalse(CityManager.hasCity())
    }

    @Test
    fun emptyCityListKeepsTheHotRow() {
        // With the backend stopped, the list holds only the hot row, and typing a search does not
        // replace the city list.
        backend.stop()
        val b = openCities().binding
        assertEquals(1, b.rvCity.adapter!!.itemCount)
        b.edtSearch.setText("bei")
        assertEquals(View.VISIBLE, b.rvCity.visibility)
    }

    @Test
    fun grantedSendsOneAndMaskClosesSilently() {
        // When permission is already granted, the screen sends 1 and finishes during setup.
        shadowOf(app).grantPermissions(COARSE, FINE)
        val sent = results("KEY")
        assertTrue(permissionScreen("KEY").get().isFinishing)
        assertEquals(listOf(1), sent)

        shadowOf(app).denyPermissions(COARSE, FINE)
        // When permission is denied and the mask is tapped, the screen finishes without sending
        // anything.
        permissionScreen("KEY").get().apply { binding.maskView.performClick() }.let { assertTrue(it.isFinishing) }
        assertEquals(listOf(1), sent)
    }

    @Test
    fun systemRequestThenSettingsDialog() {
        val sent = results("PERMISSION_RESULT")
        // Each pass opens UtilsTransActivity from the intent the screen started and delivers its
        // result by hand with request code 1. The grant array is all zeros both times, yet the
        // passes send 1 and then 0, so the outcome follows the permission state at that moment.
        for (grant in listOf(true, false)) {
            shadowOf(app).denyPermissions(COARSE, FINE)
            val screen = permissionScreen().get()
            val trans = open(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).get()
            if (grant) shadowOf(app).grantPermissions(COARSE, FINE)
            trans.onRequestPermissionsResult(1, arrayOf(COARSE, FINE), IntArray(2))
            assertTrue(screen.isFinishing)
        }
        assertEquals(listOf(1, 0), sent)

        // On this third opening the confirm button of the dialog is tapped. Granting only COARSE
        // and then resuming is enough for the screen to send 1 and finish.
        val again = permissionScreen()
        tap(R.id.tv_confirm)
        shadowOf(app).grantPermissions(COARSE)
        again.pause().resume()
        assertTrue(again.get().isFinishing)
        assertEquals(listOf(1, 0, 1), sent)
    }

    @Test
    fun gpsOffShowsTheGpsDialog() {
        shadowOf(app).grantPermissions(COARSE)
        locations.setProviderEnabled(GPS, false)
        val sent = results("KEY")
        val screen = permissionScreen("KEY").get()
        // When permission is held but GPS is off, the dialog asks for the GPS service.
        assertEquals("使用定位功能需要先开启GPS定位服务", dialog().window!!.decorView.text(R.id.tv_content))
        tap(R.id.tv_confirm)
        // Confirm starts location source settings for a result. Returning from it with GPS on
        // sends 1.
        val settings = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)
        locations.setProviderEnabled(GPS, true)
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null)
        assertEquals(listOf(1), sent)

        // with the permission missing too, the system request answers alone once GPS is on
        shadowOf(app).denyPermissions(COARSE, FINE)
        locations.setProviderEnabled(GPS, false)
        val asking = permissionScreen("KEY").get()
        tap(R.id.tv_confirm)
        locations.setProviderEnabled(GPS, true)
        shadowOf(asking).receiveResult(shadowOf(asking).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val trans = open(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).get()
        assertEquals(listOf(1), sent)
        shadowOf(app).grantPermissions(COARSE, FINE)
        trans.onRequestPermissionsResult(1, arrayOf(COARSE, FINE), IntArray(2))
        assertEquals(listOf(1, 1), sent)

        // Pressing back leaves the GPS dialog showing. Cancel closes it, finishes the screen and
        // sends 0.
        locations.setProviderEnabled(GPS, false)
        val cancelled = permissionScreen("KEY").get()
        dialog().onBackPressed()
        assertTrue(dialog().isShowing)
        tap(R.id.tv_cancel)
        assertTrue(cancelled.isFinishing && !dialog().isShowing)
        assertEquals(listOf(1, 1, 0), sent)
    }

    @Test
    fun vendorChannelRuleRefusesWithGpsOff() {
        // With channel 62 and GPS off, the screen refuses at once with a toast and sends 0.
        channel("62")
        locations.setProviderEnabled(GPS, false)
        val sent = results("PERMISSION_RESULT")
        assertTrue(permissionScreen().get().isFinishing)
        assertEquals("请开启GPS定位服务", toast())
        assertEquals(listOf(0), sent)
    }
}
