/*
 * Shows one practice song from a list passed in by intent. The user can play or stop its audio,
 * step forward through the list and mark the song as learned. inflateBinding reads the list and
 * start index before the layout exists, so initViews can index into them, and initViews runs again
 * whenever the index moves. position and isPlaying are shared by every click handler and must stay
 * in step with the play button image and the player. Learned songs are recorded in Prefs under a
 * key made from a fixed prefix plus the song id, the same key the list adapter reads.
 */
package com.midaza.shortvideo.greathit.activity

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import com.blizzard.tool.base.activity.AbstractActivity
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.databinding.ActivityPractiseBinding
import unnamed.AudioPlayer
import unnamed.ImageLoader
import unnamed.Prefs
import com.blankj.utilcode.util.ToastUtils

/**
 * Description: 练习页面
 */
class PractiseAct : AbstractActivity<ActivityPractiseBinding>() {

    // position
    private var position = 0

    // 当前是否播放
    private var isPlaying = false

    /**
     * This list is replaced by the one from the intent; when the activity has no intent, it stays
     * empty and position stays 0.
     */
    private var videoList = ArrayList<VideoBean>()

    override fun inflateBinding(inflater: LayoutInflater): ActivityPractiseBinding {

        if (intent != null) {
            // The cast is unchecked, and the extra is expected to be the ArrayList the adapter
            // puts under "bean"; a missing "position" extra defaults to 0.
            videoList = intent.getSerializableExtra("bean") as ArrayList<VideoBean>
            position = intent.getIntExtra("position", 0)
        }

        return ActivityPractiseBinding.inflate(inflater)
    }

    override fun initViews() {

        // Lets long text scroll inside the view's own bounds.
        binding.tvSongValue.movementMethod = ScrollingMovementMethod.getInstance()
        binding.tvTitle.text = videoList[position].title
        binding.tvSongValue.text = videoList[position].songValue

        // The learned flag sets both the label and the background; the learned button's handler
        // checks the same key, so both must build it the same way.
        if (Prefs.getBoolean("key_is_learn_song" + videoList[position].id, false)) {
            binding.tvLearned.text = "已完成"
            binding.tvLearned.setBackgroundResource(R.drawable.shape_e7d8ff_crn28)
        } else {
            binding.tvLearned.text = "已学会"
            binding.tvLearned.setBackgroundResource(R.drawable.shape_b284fc_crn28)
        }

        // Resets the button to the paused image, which matters when initViews runs again after
        // moving to the next song.
        ImageLoader.with(this)
            .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
            .into(binding.ivPlay)
    }

    override fun initEvents() {
        setClickListeners()
    }

    fun setClickListeners() {

        // 播放按钮
        binding.ivPlay.setOnClickListener {

            // isPlaying tracks what the button shows: it is true after play is requested and false
            // after a stop, a completion or a move to the next song.
            if (isPlaying) {
                isPlaying = false
                ImageLoader.with(this)
                    .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                    .into(binding.ivPlay)
                AudioPlayer.stop()
                // Stop is always followed by release, here, on moving next and in onDestroy.
                AudioPlayer.release()
            } else {
                isPlaying = true
                // 按钮图片处理
                ImageLoader.with(this)
                    .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-15/img_cd_play.webp")
                    .into(binding.ivPlay)
                // 播放完成后恢复暂停图片并释放播放器
                AudioPlayer.play(videoList[position].sourceUrl, {
                    ImageLoader.with(this)
                        .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                        .into(binding.ivPlay)
                    isPlaying = false
                    AudioPlayer.release()
                }, true)
            }
        }

        // 下一页
        binding.btnNext.setOnClickListener {
            // Example: with 3 songs, positions 0 and 1 can advance, while position 2 only shows a
            // toast.
            if (position < videoList.size - 1) {

                // 释放当前播放器
                AudioPlayer.stop()
                AudioPlayer.release()
                // 重置按钮状态
                isPlaying = false

                position += 1
                // 按钮图片处理
                ImageLoader.with(this)
                    .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                    .into(binding.ivPlay)

                // Reruns initViews to show the new title, text and learned state; listeners are
                // set once and read position when clicked, so they need no rebinding.
                initViews()
            } else {
                ToastUtils.showShort("当前已是最大练习题数")
            }
        }

        // 学会按钮
        binding.tvLearned.setOnClickListener {

            if (Prefs.getBoolean("key_is_learn_song" + videoList[position].id, false)) {
                ToastUtils.showShort("您已学会该歌曲")
            } else {
                // Counts songs marked learned; each song adds at most one, because its flag below
                // blocks a second count.
                val answerNum =
                    Prefs.getInt("key_greathit_practise_answer_num", 0)
                Prefs.putInt(
                    "key_greathit_practise_answer_num",
                    answerNum + 1
                )
                Prefs.putBoolean(
                    "key_is_learn_song" + videoList[position].id,
                    true
                )

                // Closes the page right after marking; the list screen shows the new state only
                // when its rows are bound again.
                finish()

            }
        }

        binding.btnBack.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放当前播放器
        AudioPlayer.stop()
        // Stops audio if the page is closed while it is playing.
        AudioPlayer.release()
    }
}
