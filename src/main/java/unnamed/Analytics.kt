/*
 * Builds an event JSON holding the name, the current time and the params, then saves and flushes
 * it through TimedEventCache on a background thread.
 */
package unnamed

import com.blankj.utilcode.util.Utils
import org.json.JSONObject

/**
 * The app's event tracking: an event name and its key/value params. Each event is kept in
 * TimedEventCache and flushed to the backend.
 */
object Analytics {

    @JvmStatic
    fun track(event: String, vararg params: Any?) {
        val values = JSONObject()
        // params alternate key, value: ("a", 1, "b") gives {a: 1, b: ""}. A null value becomes "",
        // and a null key becomes "null".
        for (i in params.indices step 2) {
            values.put(params[i].toString(), params.getOrNull(i + 1) ?: "")
        }
        val json = JSONObject().put("event", event).put("time", System.currentTimeMillis()).put("params", values)
        val cache = TimedEventCache(Utils.getApp())
        ThreadHelper.runInBackground {
            cache.saveEvent(json)
            cache.flush()
        }
    }
}
