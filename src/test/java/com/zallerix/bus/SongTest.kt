/*
 * Drives the song guessing pager, the practice list and the practice screen through their router
 * paths. A local backend serves the songs, and its five audio URLs are registered with
 * ShadowMediaPlayer. host() attaches each routed fragment to a bare activity, and idle() advances
 * the main looper's clock, which times both the tap guard and playback. Answer and practice counts
 * live in Prefs, so tests set starting counts before opening a screen, and tearDown releases the
 * shared AudioPlayer before stopping the backend.
 */
package com.zallerix.bus

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.activity.PractiseAct
import com.midaza.shortvideo.greathit.adapter.SongGuessingPageAdapter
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.AudioPlayer
import unnamed.Prefs

/** The adapters are instrumented so that their tap guard reads Robolectric's clock. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.midaza.shortvideo.greathit.adapter"])
class SongTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = startBackend()
        for (id in 1..5) {
            // MediaInfo(1000, 0): each clip lasts 1000 ms and prepares with no delay, so idling
            // one second plays a song to its end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${backend.url()}/greathit/audio/$id.wav"), MediaInfo(1000, 0))
        }
    }

    @After
    fun tearDown() {
        AudioPlayer.release()
        backend.stop()
    }

    private fun host(path: String): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The router returns the fragment for the path, and committing it at once means its view
        // exists when host() returns.
        val fragment = ARouter.getInstance().build(path).navigation(activity) as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** utilcode shows its toasts through a view of its own. */
    private fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /**
     * Waits until the list has bound a holder at that position, since layout runs on the main
     * looper.
     */
    private fun row(list: RecyclerView, position: Int): View {
        awaitMain { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Robolectric's clock starts near 0: a second passes first so the tap guard lets the first tap in. */
    private fun guessing(): ViewPager2 = (host("/greathit/SongGuessingFragment").requireView() as ViewPager2).also { idle(1000) }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView, its first child.
     */
    private fun page(pager: ViewPager2, position: Int) = row(pager.getChildAt(0) as RecyclerView, position)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun View.background(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId

    private fun View.texts(vararg ids: Int) = ids.map { text(it) }

    /**
     * Reads the image's tag and keeps only the file name after the last slash.
     */
    private fun art(view: View, id: Int) = view.findViewById<ImageView>(id).tag.toString().substringAfterLast('/')

    @Test
    fun guessingMarksTheAnswerCountsItAndMovesOn() {
        val pager = guessing()
        var page = page(pager, 0)
        val shown = intArrayOf(R.id.tv_answer_first, R.id.tv_answer_second, R.id.tv_question_num, R.id.tv_right_num)
        // The first song shows two options, question number 1 and no right answers yet.
        assertEquals(listOf("晚风车站", "清晨码头", "1", "猜对数:0"), page.texts(*shown))

        page.tap(R.id.tv_answer_first)
        // The first option is the right one here: it shows the tick and the right background, and
        // the answer count and the right count both go to 1.
        assertTrue(page.shown(R.id.iv_correct_first))
        assertEquals(R.drawable.shape_bg_item_right, page.background(R.id.tv_answer_first))
        assertEquals(1, Prefs.getInt("key_greathit_answer_num", 0))
        assertEquals(1, Prefs.getInt("key_greathit_answer_right_num", 0))
        // A second later the pager has moved on to the next song by itself.
        idle(1000)
        assertEquals(1, pager.currentItem)

        page = page(pager, 1)
        assertEquals(listOf("风筝线", "纸飞机", "2", "猜对数:1"), page.texts(*shown))
        // Here the first option is wrong, so only the answer count rises, to 2.
        page.tap(R.id.tv_answer_first)
        assertFalse(page.shown(R.id.iv_correct_first))
        assertEquals(R.drawable.shape_bg_item_wrong, page.background(R.id.tv_answer_first))
        assertEquals(2, Prefs.getInt("key_greathit_answer_num", 0))
        assertEquals(1, Prefs.getInt("key_greathit_answer_right_num", 0))
        idle(1000)
        assertEquals(2, pager.currentItem)
        assertEquals(listOf("3", "猜对数:1"), page(pager, 2).texts(R.id.tv_question_num, R.id.tv_right_num))
    }

    @Test
    fun fromOneHundredAnswersNothingCountsAndEachSongTakesOneGuardedTap() {
        // With the answer count already at 100, a tap shows a toast and the count stays at 100,
        // yet the answer is still marked.
        Prefs.putInt("key_greathit_answer_num", 100)
        val pager = guessing()
        val first = page(pager, 0)
        first.tap(R.id.tv_answer_first)
        assertEquals("题目已答完", toast())
        assertTrue(first.shown(R.id.iv_correct_first))
        pager.setCurrentItem(1, false)
        val second = page(pager, 1)
        // This tap comes within a second of the last one, so the guard drops it and nothing is
        // marked.
        second.tap(R.id.tv_answer_second)
        assertFalse(second.shown(R.id.iv_correct_second))
        idle(1000)
        second.tap(R.id.tv_answer_second)
        assertTrue(second.shown(R.id.iv_correct_second))

        // Once a song has its answer, a later tap on the other option is ignored and the pager
        // does not move on.
        idle(1000)
        second.tap(R.id.tv_answer_first)
        assertFalse(second.shown(R.id.iv_correct_first))
        assertEquals(1, pager.currentItem)
        assertEquals(100, Prefs.getInt("key_greathit_answer_num", 0))
        assertTrue(second.shown(R.id.iv_correct_second))
    }

    @Test
    fun theDiscPlaysAndStopsTheSong() {
        val page = page(guessing(), 0)
        assertEquals("img_cd_pause.webp", art(page, R.id.iv_cd_img))
        // A tap starts the clip and swaps in the playing art, and once the one-second clip
        // completes the art goes back to paused.
        page.tap(R.id.iv_cd_img)
        assertEquals("img_cd_play.webp", art(page, R.id.iv_cd_img))
        idle(1000)
        assertEquals("img_cd_pause.webp", art(page, R.id.iv_cd_img))

        // Tapping again half way through the clip stops it, and the art shows paused.
        page.tap(R.id.iv_cd_img)
        idle(500)
        page.tap(R.id.iv_cd_img)
        assertEquals("img_cd_pause.webp", art(page, R.id.iv_cd_img))
    }

    @Test
    fun aSongWithFewerThanTwoOptionsShowsNone() {
        val pager = guessing()
        page(pager, 0)
        (pager.adapter as SongGuessingPageAdapter).addItems(listOf(Gson().fromJson("""{"id":9,"title":"独唱","options":"独唱","answer":"独唱"}""", VideoBean::class.java)))
        pager.setCurrentItem(5, false)
        val page = page(pager, 5)
        assertEquals(listOf("", ""), page.texts(R.id.tv_answer_first, R.id.tv_answer_second))
    }

    private fun practiseIntent(position: Int): Intent {
        val fragment = host("/greathit/PractiseFragment")
        row(fragment.requireView() as RecyclerView, position).tap(R.id.tv_go_next)
        return shadowOf(fragment.requireActivity()).nextStartedActivity
    }

    @Test
    fun practiceListNumbersTheSongsAndOpensOne() {
        // Song 2 is marked learned, so its row shows done, and rows are numbered from 1.
        Prefs.putBoolean("key_is_learn_song2", true)
        val list = host("/greathit/PractiseFragment").requireView() as RecyclerView
        assertEquals(listOf("1", "晚风车站", "去完成"), row(list, 0).texts(R.id.tv_num, R.id.tv_title, R.id.tv_go_next))
        assertEquals(listOf("2", "纸飞机", "已完成"), row(list, 1).texts(R.id.tv_num, R.id.tv_title, R.id.tv_go_next))

        row(list, 2).tap(R.id.tv_go_next)
        val intent = shadowOf(list.context as FragmentActivity).nextStartedActivity
        assertEquals(PractiseAct::class.java.name, intent.component!!.className)
        // The intent carries the tapped position and the full list of five songs.
        assertEquals(2, intent.getIntExtra("position", 0))
        assertEquals(5, (intent.getSerializableExtra("bean") as ArrayList<*>).size)
    }

    @Test
    fun practiseActPlaysMovesOnAndMarksTheSongLearned() {
        val act = Robolectric.buildActivity(PractiseAct::class.java, practiseIntent(0)).setup().get()
        val root = act.binding.root
        assertEquals(listOf("晚风车站", "已学会"), root.texts(R.id.tv_title, R.id.tv_learned))
        assertTrue(root.text(R.id.tv_song_value).startsWith("末班车的灯亮起来"))

        root.tap(R.id.iv_play)
        assertEquals("img_cd_play.webp", art(root, R.id.iv_play))
        root.tap(R.id.iv_play)
        assertEquals("img_cd_pause.webp", art(root, R.id.iv_play))
        // Tapping next while a song plays stops it, so the next song opens with the paused art.
        root.tap(R.id.iv_play)
        root.tap(R.id.btn_next)
        assertEquals("img_cd_pause.webp", art(root, R.id.iv_play))
        assertEquals("纸飞机", root.text(R.id.tv_title))

        // Marking the shown song learned stores its flag, counts one practice and closes the
        // screen.
        root.tap(R.id.tv_learned)
        assertTrue(Prefs.getBoolean("key_is_learn_song2"))
        assertEquals(1, Prefs.getInt("key_greathit_practise_answer_num", 0))
        assertTrue(act.isFinishing)

        // A second screen starts playing, then is closed and destroyed before its clip ends.
        val again = Robolectric.buildActivity(PractiseAct::class.java, practiseIntent(0)).setup()
        again.get().binding.ivPlay.performClick()
        again.get().binding.btnBack.performClick()
        assertTrue(again.get().isFinishing)
        again.destroy()
        idle(1000) // released on leaving: the song never completes, so the art is not reset
        assertEquals("img_cd_play.webp", art(again.get().binding.root, R.id.iv_play))
    }

    @Test
    fun practiseActStopsAtTheLastSongAndAtALearnedOne() {
        // Song 5 is both the last one and already learned.
        Prefs.putBoolean("key_is_learn_song5", true)
        val act = Robolectric.buildActivity(PractiseAct::class.java, practiseIntent(4)).setup().get()
        val root = act.binding.root
        root.tap(R.id.btn_next)
        // Next on the last song only shows a toast, and the title stays.
        assertEquals("当前已是最大练习题数", toast())
        assertEquals("小城故事多", root.text(R.id.tv_title))

        assertEquals("已完成", root.text(R.id.tv_learned))
        root.tap(R.id.tv_learned)
        assertEquals("您已学会该歌曲", toast())
        // Marking a learned song again only shows a toast: the practice count stays 0 and the
        // screen stays open.
        assertEquals(0, Prefs.getInt("key_greathit_practise_answer_num", 0))
        assertFalse(act.isFinishing)
    }
}
