/*
 * Sends every debug message to Logger under the fixed tag "LogUtil".
 */
package unnamed

/**
 * Debug log under the app's tag.
 */
object LogUtil {

    private const val TAG = "LogUtil"

    @JvmStatic
    fun d(msg: String) {
        Logger.log(TAG, msg)
    }
}
