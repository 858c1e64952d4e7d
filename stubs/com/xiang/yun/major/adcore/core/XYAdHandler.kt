// Stand-in for the ad SDK's ad handler (com.xiang.yun), which no registry serves: the ad loads, shows
// nothing, and reports shown, rewarded and closed. Tests set failing to make loads fail.
package com.xiang.yun.major.adcore.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.xiang.yun.common.base.common.ad.XYAdRequest
import unnamed.AdInfo
import unnamed.AdListenerAdapter
import unnamed.AdRequestParams

class XYAdHandler(
    activity: Activity,
    private val request: XYAdRequest,
    params: AdRequestParams?,
    private val listener: AdListenerAdapter?
) {
    private val main = Handler(Looper.getMainLooper())
    private var loaded = false

    fun load() {
        main.post {
            if (failing) {
                listener?.onAdFailed("no ad")
            } else {
                loaded = true
                listener?.onAdLoaded()
            }
        }
    }

    fun show(activity: Activity) {
        main.post {
            listener?.onAdShowed()
            listener?.onRewardFinish()
            listener?.onAdClosed()
        }
    }

    fun getAdInfo(): AdInfo? = if (loaded) AdInfo(request.codeId) else null

    companion object {
        @JvmField
        var failing = false
    }
}
