/*
 * End-to-end Robolectric tests of the withdraw screen, run against a local BackendServer started
 * fresh for each test. Each test reaches the screen the way a user would: from the withdraw entry
 * of the welfare fragment in a host activity, building the activity from the intent that tap
 * starts. The user is chosen through ANDROID_ID, and the server's answers differ by user.
 * Responses come in on a background thread, so waits go through awaitMain, which keeps running the
 * main looper. XYAdHandler.failing is static and is reset after every test.
 */
package com.zallerix.bus

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.renrilin.stepaward.business.redpacakge.RedGroupWithTaskActivity
import com.renrilin.stepaward.module.fuli.fragment.FuLiFragment
import com.xiang.yun.major.adcore.core.XYAdHandler
import com.zallerix.bus.testing.awaitMain
import com.zallerix.bus.testing.startBackend
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WithdrawTest {

    /**
     * A new server for every test, so balances changed by one test's withdrawals carry over only
     * to later opens in that same test.
     */
    private lateinit var backend: BackendServer
    private lateinit var controller: ActivityController<RedGroupWithTaskActivity>
    /**
     * Reads the current controller, so after a second open() every helper looks at the newest
     * screen.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        backend = startBackend()
    }

    @After
    fun tearDown() {
        backend.stop()
        // Static, so it would leak a failing ad into every later test if left set.
        XYAdHandler.failing = false
    }

    /** Opens the withdraw screen from the welfare tab's entry as the given user and waits for its list. */
    private fun open(user: String = "default") {
        // The device id is what the server goes by to pick the account, so reopening with the same
        // user sees the balance the earlier withdrawal left.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, user)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow makes the fragment's views exist before the entry is clicked.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FuLiFragment()).commitNow()
        host.findViewById<View>(R.id.tv_fuli_withdraw).performClick()
        // The click only records the intent. nextStartedActivity takes it from the host's shadow,
        // and setup() creates, starts and resumes the screen. If nothing was started, the intent
        // is null.
        controller = Robolectric.buildActivity(RedGroupWithTaskActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // The task view shows once the screen's data has loaded.
        awaitMain { view<View>(R.id.withdraw_task_view).isShown }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun item(position: Int): View =
        view<RecyclerView>(R.id.rv_withdraw_levels).findViewHolderForAdapterPosition(position)!!.itemView

    private fun selected(position: Int) = item(position).findViewById<View>(R.id.rl_selected).visibility == View.VISIBLE

    /**
     * The resource id the shown drawable was built from, to compare against R.drawable values.
     */
    private fun image(id: Int) = shadowOf(view<ImageView>(id).drawable).createdFromResId

    /**
     * (progress, max) of the withdraw bar. For example, 3 to 10 means 3 out of 10.
     */
    private fun progress() = view<ProgressBar>(R.id.pb_withdraw).let { it.progress to it.max }

    private fun tapAndAwaitResult(button: Int) {
        view<View>(button).performClick()
        awaitMain { view<View>(R.id.new_withdraw_result_view).isShown }
    }

    /** The money and status the withdraw's result view shows. */
    private fun result() = view<View>(R.id.new_withdraw_result_view).let { v ->
        listOf(R.id.tv_result_money, R.id.tv_result_status).joinToString(" ") { v.findViewById<TextView>(it).text }
    }

    /**
     * Advances the main looper's clock, so posted timers such as the countdown's tick fire.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Taps a level and lets the list lay out again. */
    private fun pick(position: Int) {
        item(position).performClick()
        // A short idle lets the list redraw its selection before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun opensWithTheLevelsInTwoColumnsTheCashAndTheFirstLevelsProgressAndCountdown() {
        open()
        val list = view<RecyclerView>(R.id.rv_withdraw_levels)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(6, list.adapter!!.itemCount)
        // The third level shows 5 as its money.
        assertEquals("5", item(2).findViewById<TextView>(R.id.item_tv_money).text.toString())
        assertTrue(selected(0))
        assertFalse(selected(1))
        assertEquals("3.2", text(R.id.tv_cash))
        assertEquals(3 to 10, progress())
        assertEquals(R.drawable.withdraw_5min, image(R.id.iv_withdraw_status))
        assertEquals("05:00", text(R.id.tv_countdown))
        idleFor(1)
        // One second of idle moves the countdown by exactly one tick, from 05:00 to 04:59.
        assertEquals("04:59", text(R.id.tv_countdown))

        // a user who has taken the first level: the second is selected, its progress is the cash against its money
        open("newbie-taken")
        assertFalse(selected(0))
        assertTrue(selected(1))
        assertEquals(0 to 1, progress())
    }

    @Test
    fun pickingALevelSelectsItAndSwitchesTheTipsAndProgress() {
        open()
        pick(2)
        assertTrue(selected(2))
        assertFalse(selected(0))
        assertEquals(R.drawable.withdraw_buzu, image(R.id.iv_withdraw_status))
        assertEquals(R.drawable.withdraw_tips2, image(R.id.iv_withdraw_tips))
        // After picking the level worth 5, the bar reads 3 out of 5.
        assertEquals(3 to 5, progress())

        // a level already taken can't be picked
        open("newbie-taken")
        // Tapping the level already taken leaves the selection where it was.
        pick(0)
        assertTrue(selected(1))
        assertFalse(selected(0))
    }

    @Test
    fun aboveOneYuanTheWithdrawGoesThroughTheAdAndLeaves() {
        open()
        pick(2)
        view<View>(R.id.btn_withdraw).performClick()
        // Only finishing is checked, and it is awaited because it follows a request.
        awaitMain { activity.isFinishing }
    }

    @Test
    fun belowTheRewardLimitTheWithdrawRunsTheProgressThenTheAd() {
        open()
        view<View>(R.id.btn_withdraw).performClick()
        // Checked right after the click with no idling, so the progress layout shows at once.
        assertTrue(view<View>(R.id.layout_ad_progress).isShown)
        awaitMain { activity.isFinishing }
        // Hidden again by the time the screen finishes.
        assertEquals(View.GONE, view<View>(R.id.layout_ad_progress).visibility)
    }

    @Test
    fun atTheRewardLimitTheWithdrawGoesStraightToTheResultAndLowersTheBalance() {
        open("rewards-done")
        tapAndAwaitResult(R.id.btn_withdraw)
        assertFalse(view<View>(R.id.withdraw_task_view).isShown)
        assertEquals("0.15元 提现成功", result())

        open("rewards-done")
        // The same server still holds this user's account, so the balance dropped by the 0.15
        // withdrawn: 3.2 - 0.15 = 3.05. The selection also moved on to the second level.
        assertEquals("3.05", text(R.id.tv_cash))
        assertTrue(selected(1))
    }

    @Test
    fun aRefusedWithdrawShowsTheFailure() {
        open("low-balance")
        tapAndAwaitResult(R.id.btn_withdraw)
        // A refused withdrawal still shows the result view, with 0.00 as the money and the failure
        // status.
        assertEquals("0.00元 提现失败", result())
        open("low-balance")
        // The refusal leaves the balance untouched at 0.1.
        assertEquals("0.1", text(R.id.tv_cash))
    }

    @Test
    fun confirmWithdrawsTheSelectedLevelAndCloseLeaves() {
        open("rewards-done")
        tapAndAwaitResult(R.id.btn_confirm)
        assertEquals("0.15元 提现成功", result())
        open()
        pick(1)
        tapAndAwaitResult(R.id.btn_confirm)
        // For the default user, confirming the level at position 1 withdraws 1.00.
        assertEquals("1.00元 提现成功", result())

        open()
        view<View>(R.id.iv_close).performClick()
        // No awaitMain: close finishes the screen at once.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailingAdOffersAReloadAndLeavingReleasesTheCountdownAndAnimations() {
        XYAdHandler.failing = true
        open()
        view<View>(R.id.btn_withdraw).performClick()
        // Ten seconds is enough for the failed ad to offer a reload instead of leaving the screen.
        idleFor(10)
        assertTrue(view<View>(R.id.ic_btn_reload_ad).isShown)
        assertFalse(activity.isFinishing)

        open()
        view<View>(R.id.btn_withdraw).performClick()
        val countdown = view<TextView>(R.id.tv_countdown)
        // The screen is destroyed mid-countdown. Idling three more seconds must leave its text
        // unchanged, so no tick runs after destroy.
        controller.pause().stop().destroy()
        val shown = countdown.text.toString()
        idleFor(3)
        assertEquals(shown, countdown.text.toString())
        assertEquals(View.GONE, view<View>(R.id.layout_ad_progress).visibility)
    }

    @Test
    fun anEmptyListShowsNoLevelsAndConfirmAndWithdrawDoNothing() {
        open("no-levels")
        // The adapter count is used because item() would throw on an empty list.
        assertEquals(0, view<RecyclerView>(R.id.rv_withdraw_levels).adapter!!.itemCount)
        assertEquals("0.0", text(R.id.tv_cash))
        view<View>(R.id.btn_confirm).performClick()
        view<View>(R.id.btn_withdraw).performClick()
        // Both buttons did nothing: the task view still shows and the screen stays open.
        assertTrue(view<View>(R.id.withdraw_task_view).isShown)
        assertFalse(activity.isFinishing)
    }
}
