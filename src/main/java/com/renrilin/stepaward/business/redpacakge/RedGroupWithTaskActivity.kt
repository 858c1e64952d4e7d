/*
 * Loads the withdraw list through RedGroupTaskViewModel and uses the level extra passed to start
 * to pick one of two screens: the task view's list, or a result for the first configured level.
 * When a result view reports it was shown, the chosen level is stored and showNewResultView runs.
 * That method runs the service request first, and only its success callback tracks an event and
 * calls withdraw. The withdraw reply then hides the task view and shows the new result view. start
 * must supply the extra, because initData reads it before observeData decides the branch.
 */
package com.renrilin.stepaward.business.redpacakge

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.renrilin.stepaward.business.bean.RedGroupWithDrawListInfo
import com.renrilin.stepaward.business.databinding.ActivityRedGroupWithdrawTaskBinding
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.hide
import unnamed.Analytics
import unnamed.ServiceManager
import unnamed.StringDecoder

class RedGroupWithTaskActivity : AbstractActivity<ActivityRedGroupWithdrawTaskBinding>() {
    companion object {
        @JvmStatic
        fun start(context: Context, withdrawLevel: String) {
            val intent = Intent(context, RedGroupWithTaskActivity::class.java)
            // This key must match the one initData reads at the next step, or the level falls back
            // to the default.
            intent.putExtra(StringDecoder.decode(""), withdrawLevel)
            context.startActivity(intent)
        }
    }


    private var withdrawLevel: String = StringDecoder.decode("")

    private var currentLevel: String = ""

    private val taskViewModel: RedGroupTaskViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater): ActivityRedGroupWithdrawTaskBinding {
        return ActivityRedGroupWithdrawTaskBinding.inflate(inflater)
    }

    override fun initData() {
        // A missing extra gives the decoded default level, and this happens before observeData so
        // the branch check sees the final value.
        withdrawLevel = intent.getStringExtra(StringDecoder.decode("")) ?: StringDecoder.decode("")
        observeData()
    }

    fun getWithdrawLevel(): String {
        return withdrawLevel
    }

    override fun initListener() {}

    private fun getViewModel(): RedGroupTaskViewModel {
        return taskViewModel
    }

    private fun observeData() {
        getViewModel().loadWithdrawList {
            // A null list ends the callback and leaves every view unchanged.
            it?:return@loadWithdrawList
            // the level passed at start decides which view shows the list
            if (getWithdrawLevel() == StringDecoder.decode("")) {
                binding.withdrawTaskView.showView(this, it, { money: Double, withdrawLevel: String ->
                    when {
                        // When the first config's level matches, picking an amount closes the
                        // screen instead of showing a result.
                        isFirstLevelMatch(it) -> finish()
                        else -> binding.withdrawResultView.showResult(true, this, it, money, withdrawLevel) { isShow ->
                            if (isShow) {
                                setCurrentLevel(withdrawLevel)
                            }
                        }
                    }
                })
            } else if (getWithdrawLevel() == StringDecoder.decode("")) {
                val firstInfo =
                    it.withdrawConfigList.firstOrNull() ?: return@loadWithdrawList
                binding.withdrawResultView.showResult(
                    false,
                    this,
                    it,
                    firstInfo.money,
                    firstInfo.withdrawLevel
                ) { isShow ->
                    if (isShow) {
                        setCurrentLevel(firstInfo.withdrawLevel)
                    }
                }
            }
        }
    }

    private fun setCurrentLevel(currentLevel: String) {
        this.currentLevel = currentLevel
        showNewResultView(currentLevel)
    }

    fun showNewResultView(withdrawLevel: String) {
        // The failure callback only shows a toast and never calls withdraw.
        ServiceManager.getInstance().getService().request(this@RedGroupWithTaskActivity, {
            Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""))
            getViewModel().withdraw(withdrawLevel, {
                // A null reply counts as failure, so the new result view gets money 0.0 with
                // isSuccess false; a reply carrying 5.0 shows 5.0 with a toast.
                val isSuccess = (it != null)
                if (isSuccess) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
                binding.withdrawTaskView.hide()
                binding.newWithdrawResultView.show(this, money = it?.money ?: 0.0, isSuccess = isSuccess)
            })
        }, {
            ToastUtils.showShort(StringDecoder.decode(""))
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from release is printed and swallowed, so onDestroy still completes.
            binding.withdrawTaskView.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isFirstLevelMatch(withDrawList: RedGroupWithDrawListInfo): Boolean {
        var isMatch = false
        try {
            // Index 0 on an empty list throws, the catch keeps isMatch false, and so an empty list
            // never matches.
            isMatch =
                withDrawList.withdrawConfigList[0].withdrawLevel == StringDecoder.decode("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isMatch
    }

    /** The list's close button: leaves the screen. */
    fun closeWithdrawView() {
        binding.withdrawTaskView.hide()
        finish()
    }

    private fun resetView() {
        binding.groupTaskView.reset()
    }

}
