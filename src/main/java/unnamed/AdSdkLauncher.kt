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

    fun initAds(application: Application?, isLaunchRequest: Boolean, fr: AdConfig) {
        Logger.log(StringDecoder.decode(if (isLaunchRequest) "" else ""), StringDecoder.decode(""))
        if (NetworkChecker.isNetworkAvailable()) {
            AdSdk.setDeviceId(DeviceIdUtil.getDeviceId(application))
        }
        fr.setDelegate(DelegateWrapper(fr.getDelegate()))
        val oo = fr.newBuilder()
        oo.setEcpmCallback(EcpmPriceCallback())

        if (isLaunchRequest) {
            AdSdk.launch(application, oo.build())
        } else {
            val oo2 = oo.setListenerReceiver(launchCallback)
            StringDecoder.decode("")
            oo2.toString()
            AdSdk.init(application, oo2.build())
        }
        PostInitTask.run(AppState.current())
    }

    class EcpmPriceCallback : EcpmCallback {
        override fun adjustEcpm(price: Double, appKey: String?, platformType: Int, channel: String?, buyerkey: String?, posId: String?, weightCorrection: String?, placement: String?, adinfo: String?, extraJson: String?): Double {
            return EcpmManage.adjustPrice(price, appKey)
        }
    }
}
