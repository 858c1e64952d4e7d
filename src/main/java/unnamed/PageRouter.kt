/*
 * Hands a route to ARouter and navigates with the given context. PageLauncher only forwards to
 * PageRouter.open.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** Opens a page by its route. */
object PageRouter {
    @JvmStatic
    fun open(context: Context?, route: String?) {
        ARouter.getInstance().build(route).navigation(context)
    }
}

/** Opens the page the app falls back to. */
object PageLauncher {
    @JvmStatic
    fun launch(context: Context?, route: String?) = PageRouter.open(context, route)
}
