/*
 * Wraps the float window's backend config. init stores the application context, and loadConfig
 * requests the config with TabApi's install-identifying parameters. The two predicates then read a
 * received config. init must run first, and one shared instance holds the context for every
 * caller.
 */
package unnamed

import android.content.Context
import com.blizzard.tool.network.response.IResponse
import com.renrilin.stepaward.base.net.NetRequest
import com.renrilin.stepaward.business.ab.floatwindow.FloatWindowABBean

/** The main page's float window: its config from the backend and what the config decides. */
class FloatWindowHelper private constructor() {

    fun interface ConfigCallback {
        fun onConfig(bean: FloatWindowABBean)
    }

    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Loads the config (after [init]); [callback] runs on the main thread when it comes, not at all when it fails. */
    fun loadConfig(callback: ConfigCallback) {
        // Without a prior init this returns at once, sending no request and never calling back.
        NetRequest.request("/abtest/floatwindow", TabApi.params(context ?: return), FloatWindowABBean::class.java, object : IResponse<FloatWindowABBean> {
            override fun onSuccess(t: FloatWindowABBean) = callback.onConfig(t)

            // Failures are ignored, so the caller sees no response at all.
            override fun onFailure(code: Int, msg: String?) {}
        })
    }

    fun isBlocked(bean: FloatWindowABBean) = bean.blocked

    /**
     * All three conditions must hold. For example, shouldShow true with times 0 still gives false.
     */
    fun shouldShow(bean: FloatWindowABBean) = !bean.blocked && bean.shouldShow && bean.times > 0

    companion object {
        private val instance = FloatWindowHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
