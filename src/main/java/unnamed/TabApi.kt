/*
 * Builds the parameter map afresh for each request and posts to backend paths through NetRequest.
 * Tab list and badge results go back to the caller's IResponse, and AbTestApi reuses the same
 * parameters for the pop-up config.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.network.response.IResponse
import com.renrilin.stepaward.base.bean.MainTabBean
import com.renrilin.stepaward.base.net.NetRequest
import com.renrilin.stepaward.business.net.bean.abtest.ABTestMyViewPopUpsInfo

/** The main tabs' requests: the tab list and the badge count. */
object TabApi {

    @JvmStatic
    fun requestTabs(callback: IResponse<List<MainTabBean>>) {
        NetRequest.request("/tab/list", params(), Array<MainTabBean>::class.java, object : IResponse<Array<MainTabBean>> {
            // The parsed array is copied into a mutable list for the caller; failures are
            // forwarded unchanged.
            override fun onSuccess(t: Array<MainTabBean>) = callback.onSuccess(t.toMutableList())

            override fun onFailure(code: Int, msg: String?) = callback.onFailure(code, msg)
        })
    }

    @JvmStatic
    fun requestBadgeCount(callback: IResponse<Int>) {
        // The boxed Integer class is passed because the response type is generic.
        NetRequest.request("/tab/badge", params(), Int::class.javaObjectType, callback)
    }

    /** What the backend tells installs apart by: the device, the channel and the install time. */
    @JvmStatic
    fun params(app: Context = Utils.getApp()): HashMap<String, String> {
        // A missing channel is sent as empty, and an unreadable install time is sent as "0".
        return hashMapOf(
            "deviceId" to DeviceIdUtil.getDeviceId(app),
            "channel" to (PackageInfoUtil.getChannel(app) ?: ""),
            "installTime" to PackageInfoUtil.getFirstInstallTime(app).toString()
        )
    }
}

/** The AB-test config requests of the main page. */
object AbTestApi {

    @JvmStatic
    fun requestMyViewPopUps(callback: IResponse<ABTestMyViewPopUpsInfo>) {
        NetRequest.request("/abtest/popups", TabApi.params(), ABTestMyViewPopUpsInfo::class.java, callback)
    }
}
