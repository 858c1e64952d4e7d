package unnamed

import org.json.JSONObject

/**
 * JSON helpers.
 */
object JsonUtils {

    /** Puts every key of [from] (none when null) into [to]. */
    @JvmStatic
    fun copy(from: JSONObject?, to: JSONObject) {
        // Keys already present in to are overwritten by the values from from.
        from?.keys()?.forEach { to.put(it, from.opt(it)) }
    }
}
