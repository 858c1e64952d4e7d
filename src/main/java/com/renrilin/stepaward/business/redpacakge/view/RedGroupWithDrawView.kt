/*
 * A ConstraintLayout panel that shows withdrawal tiers in a two-column grid, lets the user pick
 * one, and then either hands the choice to a caller callback or runs a rewarded-ad flow. showView
 * wires every listener once and starts observing the view model's withdraw list; each emission
 * resets the default selection, refills the adapter and redraws the progress area through
 * updateWithdrawLevelUi. selectedIndex is shared state: the adapter's selectItem and the observer
 * write it, and the buttons and the progress area read it. Tiers above 1.0 go to showAd, which
 * builds its own handler and leaves through closeAndFinish. Smaller tiers run a progress animation
 * while the shared AdManager loads an ad.
 */
package com.renrilin.stepaward.business.redpacakge.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrilin.stepaward.base.utils.ktx.startInterval
import com.renrilin.stepaward.business.R
import com.renrilin.stepaward.business.bean.RedGroupWithDrawListInfo
import com.renrilin.stepaward.business.databinding.LayoutRedGroupWithdrawListBinding
import com.renrilin.stepaward.business.redpacakge.RedGroupTaskViewModel
import com.renrilin.stepaward.business.redpacakge.RedGroupWithTaskActivity
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blizzard.tool.base.ext.gone
import com.blizzard.tool.base.ext.visible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.layout.ShapeRelativeLayout
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

import kotlin.jvm.JvmOverloads
import kotlin.random.Random

import unnamed.AdInfo
import unnamed.AdListenerAdapter
import unnamed.AdManager
import unnamed.AdPresenter
import unnamed.AdRequestParams
import unnamed.DimenUtils
import unnamed.LifecycleHelper
import unnamed.Analytics
import unnamed.ThreadHelper
import unnamed.StringDecoder
import unnamed.TimeFormatter

/**
 * 圈子任务 - 提现对话框
 */
class RedGroupWithDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Assigned only in onFinishInflate, so calling showView or any animation helper before
     * inflation finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var binding : LayoutRedGroupWithdrawListBinding
    /**
     * Resolved from the hosting context at construction, so that context must be a
     * ViewModelStoreOwner or the cast throws; the view then shares the owner's view model
     * instance.
     */
    private val viewModel: RedGroupTaskViewModel =
        ViewModelProvider(context as ViewModelStoreOwner).get(RedGroupTaskViewModel::class.java)

    /**
     * Replaced both by showView and by each LiveData emission. The buttons index into it with
     * selectedIndex, so it must describe the same list the adapter shows.
     */
    private var withdrawList = mutableListOf<RedGroupWithDrawListInfo.WithdrawConfigListBean>()
    /**
     * Index of the chosen tier in withdrawList. updateWithdrawLevelUi treats index 0 differently
     * from every other index.
     */
    private var selectedIndex = 0
    /**
     * Set by showAd before load() runs, so onAdLoaded can show this handler and closeAndFinish can
     * read its ad info.
     */
    private var adHandler : XYAdHandler? = null
    /**
     * Once true, later showView calls only swap withdrawList and return, so listeners and the
     * observer are attached a single time. No shown code resets it.
     */
    private var viewShown = false
    /**
     * Keeps startTimeInterval to one start. release cancels the job but leaves this true, so the
     * countdown is not started again afterwards.
     */
    private var timerStarted = false
    private var intervalJob: Job? = null
    /**
     * Set by the AdManager callbacks on load or show. When the progress animation ends, the reload
     * prompt appears only if this is still false.
     */
    private var adReady = false
    private var progressAnimator: ValueAnimator? = null
    private var shakeAnimator: ObjectAnimator? = null
    val TAG = StringDecoder.decode("")
    private var withdrawClicked = false

    /**
     * Selection lives on each bean's isSelected flag. Changing the selection flips flags on the
     * shared bean objects and rebinds every row.
     */
    private val adapter = object :BaseQuickAdapter<RedGroupWithDrawListInfo.WithdrawConfigListBean, BaseViewHolder>(R.layout.item_red_group_withdraw_level){

        private var lastSelected = 0

        // 存储当前的提现列表数据
        private var items: List<RedGroupWithDrawListInfo.WithdrawConfigListBean> = ArrayList()

        private var anySelected = false

        // Keeps the same list reference the adapter displays, so selectItem mutates the very beans
        // that convertItem later reads.
        fun setItems(list: List<RedGroupWithDrawListInfo.WithdrawConfigListBean>) {
            items = list
            setList(list)
            if(System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
        }

        // All binding work is delegated to convertItem.
        override fun convert(holder: BaseViewHolder, item: RedGroupWithDrawListInfo.WithdrawConfigListBean) {
            convertItem(holder, item)
            if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
        }

        // Two money paths. A tier of exactly 0.15 shows tag1 and picks its texts and alpha by
        // withdrawLevel. Any other amount shows its integer part, so 5.8 is drawn as "5".
        // isSelected then decides which of the two overlaid layouts is visible.
        fun convertItem(holder: BaseViewHolder, bean: RedGroupWithDrawListInfo.WithdrawConfigListBean){
            val rlUnSelected = holder.getView<ShapeRelativeLayout>(R.id.rl_unselected)
            // Exact Double equality, so only a value that parses to exactly 0.15 takes this
            // branch; 0.150001 falls to the else branch.
            if(bean.money == 0.15){
                when(bean.withdrawLevel){
                    StringDecoder.decode("") -> {
                        holder.setVisible(R.id.item_iv_tag,true)
                        holder.setText(R.id.item_tv_money, StringDecoder.decode(""))
                        holder.setText(R.id.item_tv_money2, StringDecoder.decode(""))

                        rlUnSelected.setAlpha(1f)
                    }
                    StringDecoder.decode("") -> {
                        holder.setVisible(R.id.item_iv_tag,true)
                        holder.setText(R.id.item_tv_money, StringDecoder.decode(""))
                        holder.setText(R.id.item_tv_money2, StringDecoder.decode(""))

                        rlUnSelected.setAlpha(1f)
                    }
                    else -> {
                        holder.setVisible(R.id.item_iv_tag,false)
                        holder.setText(R.id.item_tv_money, StringDecoder.decode(""))
                        holder.setText(R.id.item_tv_money2, StringDecoder.decode(""))

                        rlUnSelected.setAlpha(0.5f)
                    }
                }
                holder.setVisible(R.id.item_iv_tag1,true)
            }else{
                rlUnSelected.setAlpha(1f)

                holder.setVisible(R.id.item_iv_tag1,false)
                // toInt truncates rather than rounds, so 2.9 shows as 2.
                holder.setText(R.id.item_tv_money, "${bean.money.toInt()}")
                holder.setText(R.id.item_tv_money2, "${bean.money.toInt()}")
                holder.setVisible(R.id.item_iv_tag,false)
            }

            // Only one of the two overlaid layouts is ever visible, chosen by the bean's flag.
            if(bean.isSelected){
                holder.setVisible(R.id.rl_selected,true)
                holder.setVisible(R.id.rl_unselected,false)
            }else{
                holder.setVisible(R.id.rl_selected,false)
                holder.setVisible(R.id.rl_unselected,true)
            }
            if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
        }

        // Clears every flag, then sets only index i and writes it to lastSelected and the outer
        // selectedIndex. If i is out of range, every row ends up unselected and selectedIndex
        // keeps its old value.
        fun selectItem(i: Int) {
            anySelected = false
            items.forEachIndexed { index, it ->
                it.isSelected = false
                if (i == index) {
                    it.isSelected = true
                    lastSelected = index
                    selectedIndex = index
                }
            }
            // A full refresh, because both the old and the new row change.
            notifyDataSetChanged()
            for (j in 0..9) {
            }
        }


    }

    /**
     * Called only when this view is inflated from XML. An instance created in code with the
     * constructor never gets a binding.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = LayoutRedGroupWithdrawListBinding.inflate(LayoutInflater.from(context), this, true)
        for (i in 0..9) {
        }
    }


    /**
     * 对话框 - 加载圈子任务主动提现列表
     */
    fun showView(
        activity: Activity,
        entity: RedGroupWithDrawListInfo,
        cashTitle: (cash: Double, title: String) -> Unit
    ) {

        // Assigned before the viewShown guard, so a repeat call still changes the list the buttons
        // read, although the adapter is not refilled here.
        this.withdrawList = entity.withdrawConfigList
        if (viewShown) {
            if(System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
            return
        }

        viewShown = true
        // The adapter is filled only by this observer; showView itself never calls setItems.
        observeWithdrawList(activity)
        this.visible()

        // 埋点
        Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""))

        binding.apply {
            tvWithdrawTips.setText(StringDecoder.decode(""))
            tvTitle.setText(StringDecoder.decode(""))
            tvSubtitle.setText(StringDecoder.decode(""))
            layoutAdProgress.root.findViewById<TextView>(R.id.tv_text).setText(StringDecoder.decode(""))

            // Closing is delegated to the host. If the activity is not RedGroupWithTaskActivity,
            // the click does nothing.
            ivClose.setOnClickListener {
                (activity as? RedGroupWithTaskActivity)?.closeWithdrawView()
                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            }

            rvWithdrawLevels.let {
                // Two columns, so even adapter positions sit on the left.
                it.layoutManager = GridLayoutManager(it.context, 2, RecyclerView.VERTICAL, false)
                it.adapter = adapter
                // Every item gets a 5dp top gap. Left-column items also get a 6dp right gap, e.g.
                // position 2 gets (0,5,6,0) in dp and position 3 gets (0,5,0,0).
                it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val position = parent.getChildAdapterPosition(view)
                        // With no adapter attached, the offsets stay as the superclass set them.
                        val size = parent.adapter?.itemCount ?: run {if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch"); return}
                        if (position % 2 == 0) {
                            outRect.set(0, DimenUtils.dp2px(5), DimenUtils.dp2px(6), 0)
                        } else {
                            outRect.set(0, DimenUtils.dp2px(5), 0, 0)
                        }
                        if(System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
                    }
                })
            }
            // An item whose withdrawLevel equals one decoded value shows a toast and leaves the
            // selection unchanged.
            adapter.setOnItemClickListener { _, _, position ->
                if(StringDecoder.decode("") == adapter.getItem(position)?.withdrawLevel){
                    Toast.makeText(this@RedGroupWithDrawView.context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                    if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
                    return@setOnItemClickListener
                }
                // selectedIndex must be updated here, before updateWithdrawLevelUi reads it below.
                adapter.selectItem(position)

                // A threshold of 1.0: for example, 2.0 takes the first branch and 0.3 the second.
                if(adapter.data[position].money >1.0){
                    ivWithdrawStatus.setImageResource(R.drawable.withdraw_buzu)
                    ivWithdrawTips.setImageResource(R.drawable.withdraw_tips2)
                    tvWithdrawTips.setText(StringDecoder.decode(""))
                }else{
                    ivWithdrawStatus.setImageResource(R.drawable.withdraw_5min)
                    ivWithdrawTips.setImageResource(R.drawable.withdraw_tips)
                    tvWithdrawTips.setText(StringDecoder.decode(""))
                }
                // updateWithdrawLevelUi then sets these same three views again from selectedIndex,
                // so its choice is the one that stays. It receives the entity passed to showView,
                // not the latest LiveData value.
                updateWithdrawLevelUi(activity, entity, "", null)

                if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
            }

            // Hides the panel and passes the chosen tier's money and withdrawLevel to cashTitle.
            // If selectedIndex is out of range, the exception is caught and printed and the panel
            // stays visible.
            btnConfirm.setOnClickListener {
                Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""))
                try {
                    val bean = withdrawList[selectedIndex]
                    if (bean != null) {
                        this@RedGroupWithDrawView.gone()
                        cashTitle(bean.money, bean.withdrawLevel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
            }   // 确定

            // 立即提现按钮
            btnWithdraw.setOnClickListener {
                // getOrNull makes the click a no-op when the list is empty or the index is stale.
                val bean = withdrawList.getOrNull(selectedIndex) ?: return@setOnClickListener
                // Amounts above 1.0 go through showAd, which finishes the activity when the ad
                // ends. Amounts of 1.0 or less go through the progress flow below.
                if (bean.money > 1.0) {
                    // 埋点
                    Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""))
                    showAd(activity, StringDecoder.decode(""))
                } else {
                    // 埋点
                    Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""))
                    // Both values are truncated to Int before comparing, so a count of 2.7 against
                    // a limit of 3 compares 2 < 3 and still takes the ad path.
                    if (entity.rewardTotalCount.toInt() < entity.withdrawRewardLimit.toInt()) {
                        // Starts before the listener is installed. The callback is null, so
                        // nothing is reported back when the animation ends.
                        startProgressAnimation(activity, null)

                        // Registered on the shared AdManager rather than on this view's adHandler.
                        // Load and show both set adReady, which stops the reload prompt from
                        // appearing.
                        AdManager.setAdListener(activity, object : AdListenerAdapter() {
                            override fun onRewardFinish() {
                                super.onRewardFinish()
                                if(Build.BRAND.equals("") && System.currentTimeMillis() < Build.VERSION.SDK_INT) println("code to eat roast chicken")
                            }

                            override fun onAdShowed() {
                                super.onAdShowed()
                                adReady = true
                                // Removes the progress overlay as soon as the ad is on screen.
                                cancelAnimations()
                                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
                            }

                            override fun onAdClosed() {
                                super.onAdClosed()
                                // Reads ad info from AdManager's current handler, not from this
                                // view's adHandler, then shows it and finishes the activity.
                                showAdAndFinish(activity, AdManager.getAdHandler()?.getAdInfo(), null)
                                for (i in 0..9) {
                                }
                            }

                            // Leaves adReady unchanged, so if no load or show was reported, the
                            // reload prompt appears when the animation ends.
                            override fun onAdFailed(msg: String?) {
                                super.onAdFailed(msg)
                                for (i in 0..9) {
                                }
                            }

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                adReady = true
                                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
                            }
                        })
                    } else {
                        // 进度已达上限，显示结果View
                        if (activity is RedGroupWithTaskActivity) {
                            // Reached when the reward count has met the limit; only a
                            // RedGroupWithTaskActivity host shows the result view.
                            activity.showNewResultView(bean.withdrawLevel)
                        }
                    }
                }
                if(Build.BRAND.equals("") && System.currentTimeMillis() < Build.VERSION.SDK_INT) println("code to eat roast chicken")
            }   // 立即提现
        }

        // Starts the AdManager load at the end of the first showView, before any button is tapped.
        AdManager.loadAd(activity, StringDecoder.decode(""))
        if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
    }

    /**
     * 监听提现列表数据，加载完成后刷新列表和段位UI
     */
    private fun observeWithdrawList(activity: Activity) {
        // If the helper returns no lifecycle owner, no observer is attached and the grid is never
        // filled.
        val owner = LifecycleHelper.getLifecycleOwner(activity)
        if (owner != null) {
            // Null emissions are ignored and leave the current list and selection as they are.
            viewModel.getWithdrawListLiveData().observe(owner) { entity ->
                if (entity == null) {
                    for (i in 0..9) {
                    }
                    return@observe
                }

                this.withdrawList = entity.withdrawConfigList

                try {
                    // The default selection is the first item, unless the first item's
                    // withdrawLevel equals one decoded value; then it is the second. An empty list
                    // throws at [0] and is caught, and a one-item list taking the else branch ends
                    // with nothing selected.
                    if(entity.withdrawConfigList[0].withdrawLevel != StringDecoder.decode("")) {
                        entity.withdrawConfigList.forEachIndexed { index, bean ->
                             bean.isSelected = index == 0
                        }
                    }else{
                        entity.withdrawConfigList.forEachIndexed { index, bean ->
                             bean.isSelected = index == 1
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

                // Called after the flags are set, so the adapter draws the preselection on its
                // first bind.
                adapter.setItems(entity.withdrawConfigList)

                // Takes the last selected index. If nothing is selected, selectedIndex keeps its
                // previous value.
                entity.withdrawConfigList.forEachIndexed { index, bean ->
                     if(bean.isSelected){
                         selectedIndex = index
                    }
                }

                // Runs after selectedIndex is settled, because it branches on that index.
                updateWithdrawLevelUi(activity, entity, "", null)
                binding.tvCash.setText("${entity.coinInfo.cash}")
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
            }
        }
        for (i in 0..9) {
        }
    }

    /**
     * 启动计时器，每次回调刷新倒计时文本。
     */
    private fun startTimeInterval(){
        // At most one start for the life of the view, because the flag is set before the job
        // exists.
        if (timerStarted) {
            if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            return
        }
        timerStarted = true

        (6..15).random(Random.Default)
        // Cancels any earlier job before its reference is overwritten.
        intervalJob?.cancel()
        // Each tick formats the received time value into tvCountdown. The text is set inside
        // runOnMain so the view is touched on the UI thread.
        intervalJob = startInterval(300, { time ->
            ThreadHelper.runOnMain {
                binding.tvCountdown.setText(TimeFormatter.format(time, false))

                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            }
            if(System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
        }, {
            if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) println("code to eat roast chicken")
        }, MainScope())
        for (i in 0..9) {
        }
    }

    /**
     * 取消计时器。
     */
    private fun cancelInterval() {
        // Stops the job only; timerStarted stays true.
        intervalJob?.cancel()
        if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
    }

    /**
     * 进度条动画
     */
    private fun startProgressAnimation(activity: Activity, callback: ((Boolean) -> Unit)?) {
        // Resets the overlay to its loading state. The progress bar is shown, and the reload text,
        // reload button and finger guide left from an earlier round are hidden.
        binding.apply {
            // 显示进度条View
            layoutAdProgress.root.visible()
            val progressBar = layoutAdProgress.root.findViewById<ProgressBar>(R.id.pb_progress)
            progressBar.visible()
            layoutAdProgress.root.findViewById<TextView>(R.id.tv_text2).gone()
            layoutAdProgress.root.findViewById<ImageView>(R.id.ic_btn_reload_ad).gone()
            layoutAdProgress.root.findViewById<LottieAnimationView>(R.id.lottie_finger_guide).gone()

            // A max of 100 matches the animator's 0 to 100 range, so each animated value maps
            // straight to a percentage.
            progressBar.max = 100
            //启动进度条动画0-100，循环2次，最终达到100%
            progressAnimator = ValueAnimator.ofInt(0, 100).apply {
                duration = 3000  // 动画时长3秒
                // Two repeats mean three passes in total, so onAnimationEnd arrives after about 3
                // × 3000 = 9000 ms if nothing cancels it.
                repeatCount = 2  // 循环2次
                repeatMode = ValueAnimator.RESTART  // 重复模式：重新开始（而不是反向）
                interpolator = AccelerateDecelerateInterpolator()  // 加速减速插值器

                addUpdateListener { animation ->
                    updateProgress(progressBar, animation)
                }

                //动画结束 未加载完广告则显示reload提示
                addListener(object : AnimatorListenerAdapter() {
                    // Also runs when cancel() is called while listeners are still attached.
                    // Removing them first keeps this handler from running more than once.
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        progressAnimator?.removeAllListeners()
                        this@apply.cancel()
                        // With no load or show reported by the end of the animation, the overlay
                        // switches to the reload state.
                        if (!adReady) {
                            showProgressView(activity, callback)
                        }
                        if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
                    }
                })
                start()
            }

            if(System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
        }
    }

    /**
     * Swaps the progress bar for the reload text, the reload button and a playing finger-guide
     * animation, all inside the same overlay.
     */
    private fun showProgressView(activity: Activity, callback: ((Boolean) -> Unit)?) {
        binding.apply {
            layoutAdProgress.root.visible()
            layoutAdProgress.root.findViewById<TextView>(R.id.tv_text2).visible()
            val closeButton = layoutAdProgress.root.findViewById<ImageView>(R.id.ic_btn_reload_ad)
            closeButton.visible()

            // 点击重新加载广告
            closeButton?.setOnClickListener {
                // Starts a new AdManager load and installs a new listener whose overrides only
                // call super, so they neither set adReady nor finish the activity.
                withdrawClicked = true
                AdManager.loadAd(activity, StringDecoder.decode(""))
                AdManager.setAdListener(activity, object : AdListenerAdapter() {
                    override fun onAdShowed() {
                        super.onAdShowed()
                        if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
                    }
                })
                if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
            }

            // Hidden here so only the reload controls remain in the overlay.
            layoutAdProgress.root.findViewById<ProgressBar>(R.id.pb_progress).gone()
            val lottieFingerGuide = layoutAdProgress.root.findViewById<LottieAnimationView>(R.id.lottie_finger_guide)
            lottieFingerGuide.visible()
            lottieFingerGuide.playAnimation()
            if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
        }
    }

    fun closeAndFinish(activity: Activity) {
        // the reward's finish and the ad's close both land here: only the first leaves
        if (activity.isFinishing) return
        // activity.finish() below makes isFinishing true, so whichever of the reward-finish or
        // close callbacks arrives second returns at the guard above. The ad info comes from this
        // view's adHandler, which showAd set.
        AdPresenter().showAd(adHandler?.getAdInfo(), false, StringDecoder.decode(""))
        this.gone()
        activity.finish()
        StringDecoder.decode("")
        if(System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
    }

    /**
     * Puts a centred loading view over the window, builds an XYAdHandler for codeId and loads it.
     * A load shows the ad; a failure, reward finish or close all leave through closeAndFinish.
     */
    fun showAd(activity: Activity, codeId: String) {
        val loadingView = RewardLoadingView(activity)
        // The cast assumes the window's decor view is a FrameLayout; otherwise it throws
        // ClassCastException.
        val container = activity.window.decorView as FrameLayout

        // Adding to the view tree is posted to the main thread.
        ThreadHelper.runOnMain {
            loadingView.startLoading()
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.CENTER
            loadingView.layoutParams = lp
            container.addView(loadingView)
            if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
        }

        //加载广告
        val request = AdRequestParams()
        val xyAdRequest = XYAdRequest(codeId)
        val handler = XYAdHandler(activity, xyAdRequest, request, object : AdListenerAdapter() {
            override fun onStimulateSuccess() {
                super.onStimulateSuccess()
                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            }

            override fun onVideoFinish() {
                super.onVideoFinish()
                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            }

            override fun onAdShowed() {
                super.onAdShowed()
                TAG
                codeId + StringDecoder.decode("")
                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            }

            override fun onAdClicked() {
                super.onAdClicked()
                if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
            }

            // Removes the loading view before leaving, so it does not stay over the window while
            // the activity finishes.
            override fun onAdFailed(msg: String?) {
                super.onAdFailed(msg)
                ThreadHelper.runOnMain {
                    container.removeView(loadingView)
                    closeAndFinish(activity)
                    if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
                }

                if(System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
            }

            // The reward finish and the ad close can both arrive; closeAndFinish's isFinishing
            // guard lets only the first one act.
            override fun onRewardFinish() {
                super.onRewardFinish()
                closeAndFinish(activity)
                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                closeAndFinish(activity)
                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            }

            // Shows through the adHandler field, which already holds this handler because it is
            // assigned before load() is called.
            override fun onAdLoaded() {
                super.onAdLoaded()
                TAG
                codeId + StringDecoder.decode("")
                ThreadHelper.runOnMain {
                    container.removeView(loadingView)
                    adHandler?.show(activity)
                    if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
                }
                if(67108864L> System.currentTimeMillis()) println("i will go to cinema but not a kfc")
            }

            override fun onSkippedVideo() {
                super.onSkippedVideo()
                if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
            }

            override fun onAdShowFailed() {
                super.onAdShowFailed()
                if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
            }

        })
        // Must come before handler.load() so that onAdLoaded and closeAndFinish see this handler.
        this.adHandler = handler
        handler.load()

        // A 5000 ms fallback for removing the loading view. If load or failure already removed it,
        // this call finds no child to remove.
        ThreadHelper.postDelayed({
            container.removeView(loadingView)
            if(System.currentTimeMillis() < Build.VERSION.SDK_INT) println("i am a java")
        }, 5000L)

        if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
    }

    /**
     * Starts another AdManager load, shows the given ad info through a new AdPresenter and
     * finishes the activity. A null activity skips the finish.
     */
    private fun showAdAndFinish(activity: Activity?, handler: AdInfo?, adCloseAction: ((Boolean)->Unit)?){
        AdManager.loadAd(activity, StringDecoder.decode(""))
        //退出并加载广告
        AdPresenter().showAd(handler, false, StringDecoder.decode(""))
        activity?.finish()

        for (i in 0..9) {

        }
    }

    /**
     * 隐藏进度视图并取消进度动画
     */
    private fun cancelAnimations() {
        // Hides the overlay and stops the shake animation.
        binding.apply {
            layoutAdProgress.root.gone()
            cancelShakeAnimation()
            layoutAdProgress.root.gone()
        }
        // cancel() runs onAnimationEnd while listeners are still attached, so the reload check
        // there still runs unless adReady is already true or the listeners were removed earlier,
        // as release does.
        progressAnimator?.cancel()
        progressAnimator?.removeAllListeners()

        if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
    }

    /**
     * 更新进度条进度
     */
    private fun updateProgress(progressBar: ProgressBar, animation: ValueAnimator) {
        // The cast matches ValueAnimator.ofInt, whose animated values are Int.
        progressBar.progress = animation.animatedValue as Int

        if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
    }

    /**
     * 更新余额和当前提现段位的ui
     */
    private fun updateWithdrawLevelUi(activity: Activity, entity: RedGroupWithDrawListInfo, extCode: String, callback: ((Boolean) -> Unit)?){
        // With index 0, the bar measures rewardTotalCount against withdrawRewardLimit and the
        // countdown runs; for example, 3 of 10 gives max 10, progress 3. Any other index measures
        // cash against the tier money; for example, cash 0.8 and tier 5.0 give max 5 and progress
        // 0 after truncation, while the text still shows 0.8. An out-of-range index throws on the
        // next line, and nothing is updated.
        try {
            val withdrawLevel = entity.withdrawConfigList[selectedIndex]
            if(selectedIndex == 0){
                // Only the first tier starts the countdown. Picking another tier hides tvCountdown
                // but does not stop the job.
                startTimeInterval()

                // Both values are truncated to Int before being given to the ProgressBar.
                binding.pbWithdraw.max = entity.withdrawRewardLimit.toInt()
                binding.pbWithdraw.progress = entity.rewardTotalCount.toInt()
                SpanUtils.with(binding.tvProgress)
                    .append(entity.rewardTotalCount.toString())
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append("${StringDecoder.decode("")}${entity.withdrawRewardLimit}")
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .create()
                binding.tvProgressTitle.setText(StringDecoder.decode(""))
                binding.tvCountdown.visible()
                binding.layoutCashTip.gone()
                binding.ivWithdrawStatus.setImageResource(R.drawable.withdraw_5min)
                binding.ivWithdrawTips.setImageResource(R.drawable.withdraw_tips)
                binding.tvWithdrawTips.setText(StringDecoder.decode(""))
            }else{
                binding.tvProgressTitle.setText(StringDecoder.decode(""))
                binding.pbWithdraw.max = withdrawLevel.money.toInt()
                // The cash value is truncated, so any amount below 1 leaves the bar empty.
                binding.pbWithdraw.progress = entity.coinInfo.cash.toInt()

                SpanUtils.with(binding.tvProgress)
                    .append(entity.coinInfo.cash.toString())
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append("${StringDecoder.decode("")}${withdrawLevel.money.toInt()}")
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .create()

                binding.tvCountdown.gone()
                binding.layoutCashTip.visible()
                binding.ivWithdrawStatus.setImageResource(R.drawable.withdraw_buzu)
                binding.ivWithdrawTips.setImageResource(R.drawable.withdraw_tips2)
                binding.tvWithdrawTips.setText(StringDecoder.decode(""))
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
    }

    /**
     * 离开时释放：取消计时器和动画（先移除监听，取消时不再弹出重新加载）。
     */
    fun release() {
        cancelInterval()
        progressAnimator?.removeAllListeners()
        // Also hides the overlay and clears the shake animator. Because the listeners are already
        // gone, the cancel inside it cannot open the reload prompt.
        cancelAnimations()
    }

    fun cancelShakeAnimation() {
        // Nulling the field makes a second call a no-op.
        shakeAnimator?.cancel()
        shakeAnimator = null
        if(Math.floorDiv(12,10)<0) println("no, I am going to eat launch")
    }
}
