// Stand-in for the sign-in service behind ServiceManager, which no registry serves: signing in always succeeds.
package unnamed

import android.app.Activity

class ServiceManager private constructor() {

    private val service = SignInService()

    fun getService(): SignInService = service

    class SignInService {
        fun request(activity: Activity, onSignedIn: () -> Unit, onFailed: () -> Unit) = onSignedIn()
    }

    companion object {
        private val instance = ServiceManager()

        @JvmStatic
        fun getInstance(): ServiceManager = instance
    }
}
