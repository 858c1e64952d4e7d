/*
 * Drives a paged, two-choice guessing list in which each VideoBean supplies an options string, a
 * correct answer, an audio source and its own answer and play state. onBindViewHolder rebuilds
 * each row from that item state and from counters kept in Prefs. It also wires three click
 * handlers. The disc image starts or stops AudioPlayer and tracks playback through isPlay. Each
 * option button records the choice with setAnswer, colours itself right or wrong by comparing its
 * text with getAnswer, and reports the result to the AnswerListener. The lastClickTime field is
 * shared by every row, so it throttles answers across the whole list rather than per row.
 */
package com.midaza.shortvideo.greathit.adapter

import android.graphics.Color
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import unnamed.AudioPlayer
import unnamed.ImageLoader
import unnamed.Prefs
import com.blankj.utilcode.util.ToastUtils

class SongGuessingPageAdapter : RecyclerView.Adapter<SongGuessingPageAdapter.viewHolder>() {
    // 用户作答结果回调
    interface AnswerListener {
        // 答对触发
        fun onAnswerRight(position: Int)

        // 答错触发
        fun onAnswerWrong(position: Int)
    }

    /**
     * getItems hands out this same list object, so callers that change it must also notify the
     * adapter.
     */
    var videos: ArrayList<VideoBean> = ArrayList()
    /**
     * This field is set only when an answer is recorded, so any option tap within 1000 ms of the
     * last recorded answer, on any row, is ignored.
     */
    var lastClickTime: Long = 0
    /**
     * Stays null until setListener is called; the safe calls below then make answers produce no
     * callbacks.
     */
    private var listener: AnswerListener? = null

    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    fun setListener(listener: AnswerListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    fun getItems(): List<VideoBean> {
        return videos
    }

    fun addItems(list: List<VideoBean>) {
        // The old size is the index where the new rows begin. For example, 10 items plus 5 new
        // ones gives notifyItemRangeInserted(10, 5), which binds rows 10 to 14 without redrawing
        // rows 0 to 9.
        val olderCount = videos.size
        videos.addAll(list)
        notifyItemRangeInserted(olderCount, list.size)
    }

    // 获取指定位置的歌曲信息
    fun getItem(position: Int): VideoBean {
        // Throws IndexOutOfBoundsException when position is outside 0 until videos.size.
        return videos[position]
    }

    /**
     * Holders are recycled, so every branch below sets the colour, background and tick of both
     * buttons; otherwise a row could keep another row's look.
     */
    override fun onBindViewHolder(holder: viewHolder, position: Int) {
        val strOptions = videos[position].getOptions()
        // Either separator splits the string, so "A,B;C" becomes ["A", "B", "C"] and only the
        // first two parts are shown. With fewer than two parts, the option texts are not set here.
        val array = strOptions.split(",", ";")

        if (array.size >= 2) {
            holder.textAnswerFirst.text = array[0]
            holder.textAnswerSecond.text = array[1]
        }

        // The disc is shown with the pause image on every bind; isPlay is not consulted here.
        ImageLoader.with(holder.itemView.context).load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp").into(holder.imageCd)
        // Both counters come from Prefs, so every row shows the same values. The question number
        // is the stored answer count plus one, for example a stored 4 shows "5".
        holder.textRightNum.text = "猜对数:" + Prefs.getInt("key_greathit_answer_right_num", 0)
        holder.textQuestionNum.text = (Prefs.getInt("key_greathit_answer_num", 0) + 1).toString()

        // 作答后状态更新
        if (videos[position].isAnswer() == 1) {
            holder.textAnswerFirst.setTextColor(Color.parseColor("#ffffff"))
            if (holder.textAnswerFirst.text == videos[position].getAnswer()) {
                holder.textAnswerFirst.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.imageCorrectFirst.visibility = View.VISIBLE
            } else {
                holder.imageCorrectFirst.visibility = View.GONE
                holder.textAnswerFirst.setBackgroundResource(R.drawable.shape_bg_item_wrong)
            }

            holder.imageCorrectSecond.visibility = View.GONE
            holder.textAnswerSecond.setTextColor(Color.parseColor("#333333"))
            holder.textAnswerSecond.setBackgroundResource(R.drawable.shape_bg_item_normal)
        } else if (videos[position].isAnswer() == 2) {
            holder.textAnswerSecond.setTextColor(Color.parseColor("#ffffff"))
            if (holder.textAnswerSecond.text == videos[position].getAnswer()) {
                holder.textAnswerSecond.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.imageCorrectSecond.visibility = View.VISIBLE
            } else {
                holder.imageCorrectSecond.visibility = View.GONE
                holder.textAnswerSecond.setBackgroundResource(R.drawable.shape_bg_item_wrong)
            }

            holder.imageCorrectFirst.visibility = View.GONE
            holder.textAnswerFirst.setTextColor(Color.parseColor("#333333"))
            holder.textAnswerFirst.setBackgroundResource(R.drawable.shape_bg_item_normal)
        } else {
            // 作答前状态重置
            holder.textAnswerFirst.setTextColor(Color.parseColor("#333333"))
            holder.textAnswerSecond.setTextColor(Color.parseColor("#333333"))

            holder.imageCorrectFirst.visibility = View.GONE
            holder.imageCorrectSecond.visibility = View.GONE
            holder.textAnswerFirst.setBackgroundResource(R.drawable.shape_bg_item_normal)
            holder.textAnswerSecond.setBackgroundResource(R.drawable.shape_bg_item_normal)
        }

        // The lambda captures the position from this bind, so it keeps acting on that index for as
        // long as the holder is not rebound.
        holder.imageCd.setOnClickListener { view ->
            if (!videos[position].isPlay) {
                ImageLoader.with(holder.itemView.context).load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-15/img_cd_play.webp").into(holder.imageCd)
                videos[position].isPlay = true

                // The callback passed here restores the pause image, clears isPlay and releases
                // the player, so the next tap starts playback afresh.
                AudioPlayer.play(videos[position].getSourceUrl(),
                    { player: MediaPlayer? ->
                        ImageLoader.with(holder.itemView.context).load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                            .into(holder.imageCd)

                        videos[position].isPlay = false
                        AudioPlayer.release()
                    }, true)
            } else {
                // This branch stops playback without releasing the player, unlike the callback
                // above.
                AudioPlayer.stop()

                ImageLoader.with(holder.itemView.context).load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                    .into(holder.imageCd)

                videos[position].isPlay = false
            }
        }

        holder.textAnswerFirst.setOnClickListener { v: View? ->
            // 防止快速点击
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return@setOnClickListener
            }

            // Only an unanswered item accepts a choice; once setAnswer runs, later taps on either
            // option fall through.
            if (videos[position].isAnswer() == 0) {
                lastClickTime = System.currentTimeMillis()
                // At 100 or more stored answers a toast is shown, but the choice is still recorded
                // and coloured below; only the listener calls are skipped.
                if (Prefs.getInt("key_greathit_answer_num", 0) >= 100) {
                    ToastUtils.showShort("题目已答完")
                }

                // The choice is stored before the views are styled, so a later rebind reproduces
                // the same look from the item alone.
                videos[position].setAnswer(1)

                holder.textAnswerFirst.setTextColor(Color.parseColor("#ffffff"))
                if (holder.textAnswerFirst.text == videos[position].getAnswer()) {
                    holder.textAnswerFirst.setBackgroundResource(R.drawable.shape_bg_item_right)
                    holder.imageCorrectFirst.visibility = View.VISIBLE

                    // The count is read from Prefs again here, so any change made elsewhere since
                    // the check above is taken into account.
                    if (Prefs.getInt("key_greathit_answer_num", 0) < 100) {
                        listener?.onAnswerRight(position)
                    }
                } else {
                    holder.imageCorrectFirst.visibility = View.GONE
                    holder.textAnswerFirst.setBackgroundResource(R.drawable.shape_bg_item_wrong)

                    if (Prefs.getInt("key_greathit_answer_num", 0) < 100) {
                        listener?.onAnswerWrong(position)
                    }
                }

                // The other option is reset in case it still shows a state from an earlier bind of
                // this recycled holder.
                holder.imageCorrectSecond.visibility = View.GONE
                holder.textAnswerSecond.setBackgroundResource(R.drawable.shape_bg_item_normal)
            }
        }

        // This handler mirrors the first-option handler with state 2, and it shares the same
        // lastClickTime throttle.
        holder.textAnswerSecond.setOnClickListener { v: View? ->
            // 防止快速点击
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return@setOnClickListener
            }

            if (videos[position].isAnswer() == 0) {
                lastClickTime = System.currentTimeMillis()
                if (Prefs.getInt("key_greathit_answer_num", 0) >= 100) {
                    ToastUtils.showShort("题目已答完")
                }

                videos[position].setAnswer(2)

                holder.textAnswerSecond.setTextColor(Color.parseColor("#ffffff"))
                if (holder.textAnswerSecond.text == videos[position].getAnswer()) {
                    holder.textAnswerSecond.setBackgroundResource(R.drawable.shape_bg_item_right)
                    holder.imageCorrectSecond.visibility = View.VISIBLE

                    if (Prefs.getInt("key_greathit_answer_num", 0) < 100) {
                        listener?.onAnswerRight(position)
                    }
                } else {
                    holder.imageCorrectSecond.visibility = View.GONE
                    holder.textAnswerSecond.setBackgroundResource(R.drawable.shape_bg_item_wrong)

                    if (Prefs.getInt("key_greathit_answer_num", 0) < 100) {
                        listener?.onAnswerWrong(position)
                    }
                }

                holder.imageCorrectFirst.visibility = View.GONE
                holder.textAnswerFirst.setBackgroundResource(R.drawable.shape_bg_item_normal)
            }
        }
    }

    /**
     * The item is inflated with attachToRoot set to false because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {
        return viewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.song_guessing_page_item,
                parent, false
            )
        )
    }

    /**
     * Each view is looked up once per inflated item, and onBindViewHolder reuses these references.
     */
    inner class viewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textAnswerFirst: TextView = itemView.findViewById(R.id.tv_answer_first)
        val textAnswerSecond: TextView = itemView.findViewById(R.id.tv_answer_second)
        val textQuestionNum: TextView = itemView.findViewById(R.id.tv_question_num)
        val textRightNum: TextView = itemView.findViewById(R.id.tv_right_num)
        val imageCorrectFirst: ImageView = itemView.findViewById(R.id.iv_correct_first)
        val imageCorrectSecond: ImageView = itemView.findViewById(R.id.iv_correct_second)
        val imageCd: ImageView = itemView.findViewById(R.id.iv_cd_img)
    }
}
