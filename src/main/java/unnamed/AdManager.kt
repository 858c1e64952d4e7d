/*
 * Loads one reward ad per request through XYAdHandler and shows it once two things are true: the
 * ad has loaded and a listener is attached, whichever happens second. Each loadAd creates a fresh
 * Relay that receives the SDK callbacks and forwards them to the listener. setAdListener reaches
 * only the latest Relay, so it must follow loadAd.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler

/**
 * The app's reward ad: loadAd loads one ahead for an ad position; setAdListener asks for that ad,
 * which is shown as soon as it has loaded, and gets its callbacks.
 */
object AdManager {

    private var handler: XYAdHandler? = null
    private var relay: Relay? = null

    @JvmStatic
    fun loadAd(activity: Activity?, posId: String) {
        // Without an activity no request is made, and the previous handler and relay stay as they
        // were.
        activity ?: return
        val next = Relay(activity)
        // Replacing relay detaches the earlier one from setAdListener. That earlier ad can still
        // load and, if it already had a listener, still show.
        relay = next
        handler = XYAdHandler(activity, XYAdRequest(posId), AdRequestParams(), next).also {
            next.handler = it
            it.load()
        }
    }

    @JvmStatic
    fun setAdListener(activity: Activity, listener: AdListenerAdapter) {
        // If loadAd never ran, relay is null and the listener is never called.
        relay?.let {
            it.activity = activity
            it.listener = listener
            it.showWhenLoaded()
        }
    }

    @JvmStatic
    fun getAdHandler(): XYAdHandler? = handler

    /** Places the ad of [posId] in [container]; the stand-in puts nothing there. */
    @JvmStatic
    fun show(activity: Activity, posId: String, container: ViewGroup) {
    }

    /** Passes one ad's callbacks to the listener that asked for it; shows the ad once both are there. */
    private class Relay(var activity: Activity) : AdListenerAdapter() {
        lateinit var handler: XYAdHandler
        var listener: AdListenerAdapter? = null
        private var loaded = false
        private var shown = false

        fun showWhenLoaded() {
            // shown limits each Relay to one show, even though both onAdLoaded and setAdListener
            // call this.
            if (loaded && listener != null && !shown) {
                shown = true
                handler.show(activity)
            }
        }

        /**
         * The listener hears onAdLoaded only if it was attached before loading finished. A
         * listener attached later still gets the show, but not this callback.
         */
        override fun onAdLoaded() {
            loaded = true
            listener?.onAdLoaded()
            showWhenLoaded()
        }

        override fun onAdFailed(msg: String?) {
            listener?.onAdFailed(msg)
        }

        override fun onAdShowed() {
            listener?.onAdShowed()
        }

        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onRewardFinish() {
            listener?.onRewardFinish()
        }

        override fun onAdClosed() {
            listener?.onAdClosed()
        }
    }
}
