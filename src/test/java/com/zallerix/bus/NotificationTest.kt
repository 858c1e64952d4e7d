/*
 * Posts, taps, refreshes and cancels the ongoing notification, reading the result back from
 * Robolectric's notification manager under id 31. setUp routes computation timers to one
 * TestScheduler, and io and main-thread work to a trampoline so it runs inline. advance() moves
 * that scheduler and the system clock together. tearDown disposes the static timers and resets the
 * Rx hooks, because the notification object is shared by all tests.
 */
package com.zallerix.bus

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.noah.pddact.TransferActivity
import com.renrilin.stepaward.R
import com.renrilin.stepaward.module.lauch.LaunchActivity
import com.renrilin.stepaward.module.notify.material.MaterialNotification
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemClock
import unnamed.KeySuffix
import unnamed.Prefs
import unnamed.SystemInfo
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The ongoing notification: posting, its tap and removal, the 15-second refresh and the 15-minute
 * ticker, driven on a TestScheduler together with the app's clock (the notification's package is
 * instrumented so that its System.currentTimeMillis() reads Robolectric's clock).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.renrilin.stepaward.module.notify"])
class NotificationTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val scheduler = TestScheduler()
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun setUp() {
        // Every Schedulers.computation() lookup now gets the test scheduler, so timers fire only
        // when advance() moves it.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // the object outlives the test: stop its timers (the refresh timer has no public stop)
        MaterialNotification.stopTicker()
        MaterialNotification.setPaused(false)
        // Reflection reaches the private static refreshDisposable. Disposing it and nulling it
        // keeps the 15-second refresh from posting during the next test.
        MaterialNotification::class.java.getDeclaredField("refreshDisposable").run {
            isAccessible = true
            (get(null) as Disposable?)?.dispose()
            set(null, null)
        }
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Null when nothing is posted under id 31.
     */
    private fun posted(): Notification? =
        shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(31)

    /** Moves the clock and the timers on together, in the ticker's 5-second steps. */
    private fun advance(seconds: Long) = repeat((seconds / 5).toInt()) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS)
    }

    private fun icon(n: Notification): Int {
        // The RemoteViews are inflated into a throwaway parent so the drawable the icon was
        // created from can be read.
        val view = n.contentView.apply(context, FrameLayout(context))
        return shadowOf(view.findViewById<ImageView>(R.id.iv).drawable).createdFromResId
    }

    /** Taps the notification and opens the screen its click starts. */
    private fun tap(n: Notification): TransferActivity {
        n.contentView.apply(context, FrameLayout(context)).findViewById<View>(R.id.layout_notification).performClick()
        val transfer = shadowOf(context).nextStartedActivity
        assertEquals(TransferActivity::class.java.name, transfer.component!!.className)
        // The transfer screen is built from the captured intent so its own forwarding can be
        // checked.
        return Robolectric.buildActivity(TransferActivity::class.java, transfer).setup().get()
    }

    @Test
    fun resetPostsTheDayIconThatOpensTheApp() {
        Prefs.putLong("", System.currentTimeMillis() - 2 * day)
        MaterialNotification.reset()

        val n = posted()!!
        assertEquals("", n.channelId)
        assertEquals("", context.getSystemService(NotificationManager::class.java).getNotificationChannel("")!!.group)
        assertEquals("", n.group)
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(R.layout.layout_material_notification_style, n.contentView.layoutId)
        assertEquals(R.drawable.material_notification_main3, icon(n))

        val activity = tap(n)
        assertEquals(LaunchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // A different manufacturer makes reset use the other layout and the small icon variant.
        ShadowBuild.setManufacturer("Xiaomi")
        MaterialNotification.reset()
        assertEquals(R.layout.layout_material_notification_style_xm, posted()!!.contentView.layoutId)
        assertEquals(R.drawable.material_notification_smain3, icon(posted()!!))
    }

    @Test
    fun updateFollowsItsGateAndRefreshesEvery15Seconds() {
        // Update posts only once the time below has been stored.
        MaterialNotification.updateNotification(context)
        assertNull(posted())

        Prefs.putLong("", System.currentTimeMillis())
        MaterialNotification.updateNotification(context)
        val n = posted()!!
        // Cancelled while the refresh runs, the notification is posted again within the next 15
        // seconds.
        MaterialNotification.cancelNotification(context)
        advance(15)
        assertNotNull(posted())

        // While paused, the refresh skips posting, so the cancel holds.
        MaterialNotification.setPaused(true)
        MaterialNotification.cancelNotification(context)
        advance(15)
        assertNull(posted())

        // a tap sets the day's flag: no more refreshes today
        MaterialNotification.setPaused(false)
        tap(n)
        advance(15)
        assertNull(posted())
    }

    @Test
    fun aSwipeRestartsTheTickerWhichRepostsAfter15MinutesAndStops() {
        Prefs.putLong("", System.currentTimeMillis())
        Prefs.putBoolean("" + KeySuffix.current(), true)
        MaterialNotification.reset()
        val n = posted()!!
        MaterialNotification.stopTicker()
        MaterialNotification.cancelNotification(context)
        // Twenty minutes pass with the ticker stopped and nothing is reposted, so under these
        // stored values nothing else posts it.
        advance(20 * 60)
        assertNull(posted())

        // Sending the delete intent acts as the swipe, and idling the main looper delivers it so
        // the ticker restarts.
        n.deleteIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // 14 min 55 s is one step short of 15 minutes, so nothing is posted yet. The next 5-second
        // step reaches 15 minutes and reposts.
        advance(14 * 60 + 55)
        assertNull(posted())
        advance(5)
        assertNotNull(posted())

        MaterialNotification.cancelNotification(context)
        // After that repost the ticker has stopped: thirty more minutes post nothing.
        advance(30 * 60)
        assertNull(posted())
    }

    @Test
    fun cancelRemovesItAndARestrictedAppShowsNone() {
        Prefs.putLong("", System.currentTimeMillis())
        MaterialNotification.reset()
        assertNotNull(posted())
        MaterialNotification.cancelNotification(context)
        assertNull(posted())

        // App mode 1 keeps both reset and update from posting.
        Prefs.putInt(SystemInfo.KEY_APP_MODE, 1)
        MaterialNotification.reset()
        MaterialNotification.updateNotification(context)
        assertNull(posted())
    }
}
