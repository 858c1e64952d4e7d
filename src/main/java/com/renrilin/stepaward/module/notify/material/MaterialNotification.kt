/*
 * Keeps one ongoing, high-priority notification with id 31 on screen and redraws it over time. The
 * entry points reset, updateNotification and restartTicker set contentText. showIfAllowed then
 * creates the channel group and channel, builds the RemoteViews through buildContentView and posts
 * them through postNotification. State lives in module-level vars: contentText picks the layout
 * branch and is copied into intents, lastUpdateTime and paused gate the timers, and the two
 * Disposables stop duplicate intervals from being started. A 5-second ticker calls
 * updateNotification once 15 minutes have passed since lastUpdateTime, and updateNotification may
 * start a 15-second refresh interval that reposts through refreshNotification.
 */
package com.renrilin.stepaward.module.notify.material

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.renrilin.stepaward.R
import com.renrilin.stepaward.base.utils.CommonApp
import com.renrilin.stepaward.module.lauch.LaunchActivity
import com.renrilin.stepaward.module.notify.DeleteNBR
import com.renrilin.stepaward.module.notify.NotifyTransplantActivity
import com.blankj.utilcode.util.RomUtils
import com.noah.pddact.TransferActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import unnamed.DeviceChecker
import unnamed.Analytics
import unnamed.KeySuffix
import unnamed.NotificationClickWatcher
import unnamed.Prefs
import unnamed.RomSupport
import unnamed.StringDecoder
import unnamed.SystemInfo

/**
 * 顶部通知
 */
object MaterialNotification {
    private val logTag = StringDecoder.decode("")

    /**
     * Timestamp in milliseconds that the 5-second ticker measures against. It is set when the
     * channel is created, on restartTicker and on a watched click, and set to 0 after the
     * 15-minute update fires.
     */
    private var lastUpdateTime = 0L

    /**
     * Non-null while the 5-second interval runs. startTicker subscribes only when this is null, so
     * repeated calls do not stack timers.
     */
    private var tickDisposable: Disposable? = null

    /**
     * Assigned once by startRefreshTimer and never set back to null in this object, so only the
     * first call creates the 15-second refresh interval.
     */
    private var refreshDisposable: Disposable? = null

    /**
     * When true, refreshNotification returns early. The ticker sets it back to false after its
     * 15-minute update.
     */
    private var paused = false

    private val channelId = StringDecoder.decode("")

    private val groupId = StringDecoder.decode("")

    private val clickAction = StringDecoder.decode("")

    private val extraKey = StringDecoder.decode("")

    private val extraValue = StringDecoder.decode("")

    private val debugKey = StringDecoder.decode("")

    private val extrasKey = StringDecoder.decode("")

    private val counterKey = StringDecoder.decode("")

    private val sessionTag = StringDecoder.decode("")

    /**
     * Current text key. buildContentView compares it to choose the date layout, and it is appended
     * to the delete and click intent extras, so it must be assigned before showIfAllowed runs.
     */
    private var contentText = StringDecoder.decode("")

    // 图标数组
    private val busIconsNormal = listOf<Int>(R.drawable.ext_notify_bus_coming_b, R.drawable.ext_notify_bus_pause_b, R.drawable.ext_notify_bus_set_alert_b)

    /**
     * Used instead of busIconsNormal when isCustomRom is true. Both lists have three entries,
     * which buildRemoteViews cycles through.
     */
    private val busIconsSmall = listOf<Int>(R.drawable.ext_notify_bus_coming_s, R.drawable.ext_notify_bus_pause_s, R.drawable.ext_notify_bus_set_alert_s)

    /**
     * Indexed by a dayIndex in the range 0..4, so five entries cover every possible value.
     */
    private val mainIcons = listOf<Int>(
            R.drawable.material_notification_main1,
            R.drawable.material_notification_main2,
            R.drawable.material_notification_main3,
            R.drawable.material_notification_main4,
            R.drawable.material_notification_main5)

    private val smallMainIcons = listOf<Int>(
            R.drawable.material_notification_smain1,
            R.drawable.material_notification_smain2,
            R.drawable.material_notification_smain3,
            R.drawable.material_notification_smain4,
            R.drawable.material_notification_smain5)


    // 取消通知
    fun cancelNotification(context: Context) {
        // Id 31 is the same id that postNotification passes to notify, so this removes that
        // notification.
        NotificationManagerCompat.from(context).cancel(31)
    }

    // 暂停推送
    fun setPaused(paused: Boolean) {
        // Only refreshNotification reads this flag; showIfAllowed and updateNotification post
        // regardless of it.
        this.paused = paused
    }

    // 重新计时
    fun restartTicker() {
        StringDecoder.decode("")
        // Moving the timestamp to now pushes the next 15-minute update out. If a ticker already
        // runs, startTicker does nothing, but the running ticker still reads the new timestamp.
        lastUpdateTime = System.currentTimeMillis()
        startTicker()
    }

    // 判断是否应该显示
    fun shouldShow(): Boolean {
        // Both a boolean preference (default false) and a nonzero long preference are required; if
        // either check fails, the method returns false.
        if (!Prefs.getBoolean(StringDecoder.decode(""), false)) {
            StringDecoder.decode("")
            return false
        }

        if (Prefs.getLong(StringDecoder.decode("")) == 0L) {
            StringDecoder.decode("")
            return false
        }

        StringDecoder.decode("")
        return true
    }

    // 重置通知
    fun reset() {
        StringDecoder.decode("")
        // The text is set before cancelling so that the reposted notification uses it.
        // showIfAllowed then recreates the channel and restarts the ticker.
        contentText = StringDecoder.decode("")
        cancelNotification(CommonApp.application().getContext())
        showIfAllowed(CommonApp.application().getContext())
    }

    // 刷新通知
    private fun refreshNotification(context: Context) {
        // 暂停了就不显示
        if (paused) {
            StringDecoder.decode("")
            return
        }

        val protectName = StringDecoder.decode("") + KeySuffix.current()
        // Either of two flags stops this refresh without reposting. Each flag is keyed by a
        // decoded prefix plus KeySuffix.current(). The refresh interval itself keeps firing.
        if (Prefs.getBoolean(protectName, false)) {
            val tag = StringDecoder.decode("") + protectName + StringDecoder.decode("")
            return
        }

        val frontName = StringDecoder.decode("") + KeySuffix.current()
        if (Prefs.getBoolean(frontName, false)) {
            val tag = StringDecoder.decode("") + frontName + StringDecoder.decode("")
            return
        }

        val tag = StringDecoder.decode("") + protectName + StringDecoder.decode("")
        // Reached only when both flags are false.
        contentText = StringDecoder.decode("")
        showIfAllowed(context)
    }

    // 推送通知
    private fun showIfAllowed(context: Context) {
        // When SystemInfo.isRestricted() is true, nothing is created or posted. This also skips
        // the ticker that createChannel would otherwise start.
        if (SystemInfo.isRestricted()) {
            StringDecoder.decode("")
            return
        }

        createChannel(context)
        // createChannel runs first so that on Android 8 and later the channel exists before notify
        // posts to channelId.
        postNotification(context, buildContentView(context, contentText))
    }

    // 构建内容视图
    @SuppressLint("RemoteViewLayout")
    private fun buildContentView(context: Context, s: String): RemoteViews {
        val content = StringDecoder.decode("") + s

        // The date layout is chosen only when s equals this decoded value; otherwise the rotating
        // bus-icon layout is used. Both branches get the same click PendingIntent on
        // layout_notification, using request code 31 and FLAG_UPDATE_CURRENT, so later calls
        // refresh the extras of the earlier intent.
        return if (StringDecoder.decode("") == s) {
            buildDateRemoteViews(context)
        } else {
            buildRemoteViews(context)
        }.also { contentView ->
            contentView.setOnClickPendingIntent(R.id.layout_notification,
                    PendingIntent.getActivity(context,
                            31,
                            createIntent(0, context),
                            PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }

    // 获取sessionTag
    fun getSessionTag() = sessionTag

    // 是否自定义通知
    var customViewEnabled = false

    /**
     * 是否使用自定义ROM样式
     *      android 9 及以下，或 ROM 支持时为 true
     */
    fun isCustomRom(): Boolean {
        // SDK 28 is Android 9. For example, on SDK 29 this returns true only when
        // RomSupport.isSupported() does.
        val isVersionValid = Build.VERSION.SDK_INT <= 28
        val isRomSupport = RomSupport.isSupported()
        return (isVersionValid || isRomSupport)
    }

    // 创建通知渠道
    private fun createChannel(context: Context) {
        // Channels exist only on API 26 and later. Below that, nothing here runs, so this path
        // neither resets lastUpdateTime nor starts the ticker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(context)

            notificationManager.createNotificationChannelGroup(NotificationChannelGroup(groupId, groupId))

            val channel = NotificationChannel(channelId, StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH)
            channel.group = groupId

            notificationManager.createNotificationChannel(channel)

            // Runs on every post on API 26 and later, so each repost pushes the 15-minute deadline
            // forward.
            lastUpdateTime = System.currentTimeMillis()
            // 开启定时任务
            startTicker()
        }
    }

    // 发起通知
    private fun postNotification(context: Context, contentView: RemoteViews) {
        // Deletion broadcast to DeleteNBR. It uses request code 32 and carries contentText in an
        // extra.
        val deleteIntent = Intent(context, DeleteNBR::class.java)
        deleteIntent.action = StringDecoder.decode("")

        deleteIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode("") + contentText)
        val pendingIntent = PendingIntent.getBroadcast(context, 32, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT)


        // Ongoing and not auto-cancelled, the notification stays until code cancels it. Vibration
        // and sound are set to null. The sessionTag placed in the extras under extrasKey is the
        // same pair later passed to NotificationClickWatcher.
        NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.push)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTicker("")
                .setContentTitle("")
                .setOngoing(true)
                .setAutoCancel(false)
                .setVibrate(null)
                .setSound(null)
                .setExtras(Bundle().apply { this.putString(extrasKey, sessionTag) })
                .apply {
                    this.setGroup(groupId)
                }
                .apply {
                    this.setShowWhen(false)
                }
                .setDeleteIntent(pendingIntent)
                .apply {
                    // takeIf returns null below API 26, so the elvis branch falls back to
                    // setContent there. On 26 and later, setCustomContentView is used.
                    this.takeIf {
                        // 高版本
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    }?.apply {
                        setCustomContentView(contentView)
                    } ?: apply {
                        setContent(contentView)
                    }
                }
                .apply {
                    // The group summary flag is set on every device except those that RomUtils
                    // reports as Xiaomi.
                    if (!RomUtils.isXiaomi()) {
                        this.setGroupSummary(true)
                    }
                }
                .build()
                .also {
                    // Posting with id 31 replaces any earlier notification with that id instead of
                    // adding a second one.
                    NotificationManagerCompat.from(context).notify(31, it)

                    StringDecoder.decode("")

                    Analytics.track(sessionTag, StringDecoder.decode(""))
                    // A second event is tracked only when DeviceChecker.check returns true.
                    if (DeviceChecker.check(context)) {
                        Analytics.track(sessionTag, StringDecoder.decode(""))
                    }

                    // On a watched click, the callback stores a true flag under a decoded prefix
                    // plus KeySuffix.current(), tracks an event and restarts the 15-minute
                    // countdown.
                    NotificationClickWatcher.watch(context, sessionTag, extrasKey) {
                        Prefs.putBoolean(StringDecoder.decode("") + KeySuffix.current(), true)
                        Analytics.track(sessionTag, StringDecoder.decode(""))
                        lastUpdateTime = System.currentTimeMillis()
                        startTicker()
                    }
                }
    }

    // 构建远程视图
    private fun buildRemoteViews(context: Context): RemoteViews {
        return RemoteViews(context.packageName,
                if (isCustomRom())
                    R.layout.layout_material_notification_style_xm
                else
                    R.layout.layout_material_notification_style)
                .let { contentView ->
                    val array = if (isCustomRom()) busIconsSmall else busIconsNormal
                    // Rotating index. With no stored value it starts at -1, so the first call
                    // shows index 0. With three icons the sequence is 0, 1, 2, 0, and so on, and
                    // each new index is saved before it is used.
                    val index = Prefs.getInt(counterKey, -1)
                    val nowIndex = (index + 1) % array.size
                    Prefs.putInt(counterKey, nowIndex)
                    StringDecoder.decode("") + (nowIndex + 1)

                    val resId = array[nowIndex]
                    contentView.setImageViewResource(R.id.iv, resId)
                    // 返回
                    contentView
                }
    }

    // 构建远程日期视图
    private fun buildDateRemoteViews(context: Context): RemoteViews {
        return RemoteViews(context.packageName,
                if (isCustomRom())
                    R.layout.layout_material_notification_style_xm
                else
                    R.layout.layout_material_notification_style)
                .let { contentView ->
                    val timeMillis = Prefs.getLongOrDefault(StringDecoder.decode(""), System.currentTimeMillis())
                    // timeNow holds the stored time, which defaults to now and so gives index 0.
                    // timePast holds the current date.
                    val timeNow = Calendar.getInstance().apply { this.time = Date(timeMillis) }
                    val timePast = Calendar.getInstance()
                    // 跨年时差值可能为负，取非负余数
                    val dayIndex = ((timePast.get(Calendar.DAY_OF_YEAR) - timeNow.get(Calendar.DAY_OF_YEAR)) % 5 + 5) % 5

                    // Example: a stored day of 363 and today's day of 2 give (2-363)%5 = -1, then
                    // +5 = 4, then %5 = 4. Day 10 to day 13 gives 3. The result is always in 0..4,
                    // matching the five-icon lists.
                    val resId = getIconRes(context, dayIndex)
                    contentView.setImageViewResource(R.id.iv, resId)
                    // 返回
                    contentView
                }
    }

    // 获取icon
    private fun getIconRes(context: Context, index: Int): Int {
        // Returns 0 if the lookup throws, for example IndexOutOfBoundsException for an index
        // outside 0..4. Callers in this object pass only 0..4.
        try {
            val resourceId: Int = (StringDecoder.decode("") + index).let { str ->
                val isRomSupport = isCustomRom()
                // The same isCustomRom check that picks the _xm layout in the view builders picks
                // the small icon set here.
                if (isRomSupport) {
                    (StringDecoder.decode("") + str).let { tag ->
                        StringDecoder.decode("") + tag
                        smallMainIcons[index]
                    }
                } else {
                    StringDecoder.decode("") + str
                    mainIcons[index]
                }
            }

            return resourceId
        } catch (e: Exception) {
            return 0
        }
    }

    // 创建意图
    private fun createIntent(source: Int, context: Context): Intent {
        // Only source 0 is passed in this object. It builds a LaunchActivity intent that clears
        // the existing task and carries extraKey and extraValue, wraps it with
        // TransferActivity.wrapIntent, then adds contentText.
        if (source == 0) {
            val launchIntent = Intent(context, LaunchActivity::class.java)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            launchIntent.action = StringDecoder.decode("")
            launchIntent.putExtra(extraKey, extraValue)

            return TransferActivity.wrapIntent(context, StringDecoder.decode(""), launchIntent).also { intent ->
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode("") + contentText)
            }
        } else {
            // Any other source opens NotifyTransplantActivity with no extras.
            return Intent(context, NotifyTransplantActivity::class.java)
        }
    }

    // 启动定时
    fun startTicker() {
        // Subscribes only when no ticker exists. Ticks are produced on io and observed on the main
        // thread, so the checks and notification work run there.
        tickDisposable ?: let {
            tickDisposable = Observable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // 15 * 60 * 1000 = 900000 ms. The check runs every 5 seconds but acts only
                        // once the gap reaches 15 minutes. During updateNotification,
                        // tickDisposable is still set, so the startTicker inside createChannel
                        // does nothing. The lines after it then unpause, zero the timestamp and
                        // dispose this ticker.
                        if (System.currentTimeMillis() - lastUpdateTime >= 15 * 60 * 1000) {
                            StringDecoder.decode("")
                            updateNotification(CommonApp.application().getContext())
                            paused = false
                            lastUpdateTime = 0L
                            stopTicker()
                        } else {
                            StringDecoder.decode("")
                        }
                    }
        }
    }

    // 停止定时
    fun stopTicker() {
        // Setting the field to null lets the next startTicker create a fresh interval.
        tickDisposable?.let {
            it.dispose()
            tickDisposable = null
        }
    }

    // 更新通知
    fun updateNotification(context: Context) {
        // The same nonzero-long requirement as in shouldShow; without it, nothing is posted or
        // timed.
        if (Prefs.getLong(StringDecoder.decode("")) == 0L) {
            StringDecoder.decode("")
            return
        }
        StringDecoder.decode("")
        val protect = StringDecoder.decode("") + KeySuffix.current()
        val valid = Prefs.getBoolean(protect, false)

        // When the flag is set, one text is assigned and the notification is shown once. Otherwise
        // a different text is assigned and the 15-second refresh interval is started before
        // showing.
        if (valid) {
            val tag = StringDecoder.decode("") + protect + StringDecoder.decode("")
            contentText = StringDecoder.decode("")
        } else {
            val tag = StringDecoder.decode("") + protect + StringDecoder.decode("")

            contentText = StringDecoder.decode("")
            // 开启定时
            startRefreshTimer(context)
        }
        showIfAllowed(context)

    }

    /**
     * The context captured here is reused on every tick for the life of the subscription.
     */
    private fun startRefreshTimer(context: Context) {
        refreshDisposable ?: let {
            refreshDisposable = Observable.interval(15, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        onRefreshTick(context, it)
                    }
        }
    }

    /**
     * Each tick delegates to refreshNotification, which applies the paused and preference checks
     * before reposting.
     */
    private fun onRefreshTick(context: Context, it: Long) {
        StringDecoder.decode("")
        refreshNotification(context)
    }
}
