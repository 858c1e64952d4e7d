/*
 * Starts an ad SDK either through launch or init, first wrapping the config's delegate in
 * DelegateWrapper and attaching an eCPM price adjuster to the builder. Only the init path
 * registers launchCallback, which stores whatever listener the SDK hands back so getLaunchListener
 * can return it later. Both paths then run PostInitTask with the current AppState.
 */
package unnamed

import android.app.Application

import com.rn.io.utils.EcpmManage

object AdSdkLauncher {
    private var launchListener: ListenerReceiver.Listener? = null

    var launchCallback: ListenerReceiver = object : ListenerReceiver {
        override fun onListener(listener: ListenerReceiver.Listener?) {
            setLaunchListener(listener)
        }
    }

    fun setLaunchListener(listener: ListenerReceiver.Listener?) {
        launchListener = listener
    }

    fun getLaunchListener(): ListenerReceiver.Listener? {
        return launchListener
    }

    fun initAds(application: Application?, isLaunchRequest: Boolean, config: AdConfig) {
        Logger.log(StringDecoder.decode(if (isLaunchRequest) "" else ""), StringDecoder.decode(""))
        if (NetworkChecker.isNetworkAvailable()) {
            // The device ID is set only when the network is reported available; otherwise the SDK
            // starts without one.
            AdSdk.setDeviceId(DeviceIdUtil.getDeviceId(application))
        }
        config.setDelegate(DelegateWrapper(config.getDelegate()))
        val builder = config.newBuilder()
        builder.setEcpmCallback(EcpmPriceCallback())

        if (isLaunchRequest) {
            AdSdk.launch(application, builder.build())
        } else {
            val initBuilder = builder.setListenerReceiver(launchCallback)
            StringDecoder.decode("")
            initBuilder.toString()
            AdSdk.init(application, initBuilder.build())
        }
        PostInitTask.run(AppState.current())
    }

    class EcpmPriceCallback : EcpmCallback {
        override fun adjustEcpm(price: Double, appKey: String?, platformType: Int, channel: String?, buyerkey: String?, posId: String?, weightCorrection: String?, placement: String?, adinfo: String?, extraJson: String?): Double {
            // Only price and appKey feed the adjustment; every other bid detail is ignored.
            return EcpmManage.adjustPrice(price, appKey)
        }
    }
}
