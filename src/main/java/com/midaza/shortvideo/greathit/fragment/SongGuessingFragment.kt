/*
 * Shows the guessing songs one per page in a ViewPager2 and handles the adapter's answer
 * callbacks. Songs come from loadSongs, which the practise tab shares, into an adapter that
 * outlives the view. Each answer raises a stored total, and a right answer also raises a right
 * count. Both then refresh the later pages and turn one page on after a delay.
 */
package com.midaza.shortvideo.greathit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.network.response.IResponse
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.adapter.SongGuessingPageAdapter
import com.renrilin.stepaward.base.fragment.BaseFragment
import com.renrilin.stepaward.base.net.NetRequest
import unnamed.Prefs

/**
 * The song-guessing tab: the backend's songs as pages of SongGuessingPageAdapter. Each answer is
 * counted and the next song is shown a second later, time to see the mark.
 */
@Route(path = "/greathit/SongGuessingFragment")
class SongGuessingFragment : BaseFragment(), SongGuessingPageAdapter.AnswerListener {

    private val adapter = SongGuessingPageAdapter()
    /**
     * Set in onCreateView and read by countAndMoveOn, so answers may only arrive once the view
     * exists.
     */
    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.setListener(this)
        loadSongs { adapter.addItems(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pager = ViewPager2(inflater.context)
        pager.adapter = adapter
        return pager
    }

    override fun onAnswerRight(position: Int) {
        // Reads the stored count and writes it back: with it at 4, a right answer stores 5, and
        // countAndMoveOn then raises the total.
        Prefs.putInt("key_greathit_answer_right_num", Prefs.getInt("key_greathit_answer_right_num", 0) + 1)
        countAndMoveOn(position)
    }

    override fun onAnswerWrong(position: Int) = countAndMoveOn(position)

    private fun countAndMoveOn(position: Int) {
        Prefs.putInt("key_greathit_answer_num", Prefs.getInt("key_greathit_answer_num", 0) + 1)
        // the pages after this one were bound before the answer was counted
        adapter.notifyItemRangeChanged(position + 1, adapter.itemCount - position - 1)
        pager.postDelayed({ pager.currentItem = position + 1 }, 1000)
    }
}

/** Asks the backend for the songs and hands them on; a failure shows the backend's message. */
internal fun loadSongs(onSongs: (List<VideoBean>) -> Unit) {
    // Always asks for the first page of 20. The array becomes a list before it reaches onSongs,
    // and a failure never calls onSongs.
    NetRequest.request("/greathit/songs", hashMapOf("page" to "1", "size" to "20"), Array<VideoBean>::class.java,
        object : IResponse<Array<VideoBean>> {
            override fun onSuccess(t: Array<VideoBean>) = onSongs(t.toList())

            override fun onFailure(code: Int, msg: String?) {
                ToastUtils.showShort(msg)
            }
        })
}
