/*
 * Runs each request on a background thread and picks one answer lambda for the main thread.
 * request first registers the callback with NetModelHelper, then posts, and either stores and
 * parses the data or builds a failure. post only does the HTTP exchange.
 */
package com.renrilin.stepaward.base.net

import com.blizzard.tool.network.response.IResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import unnamed.AppInfoReporter
import unnamed.Prefs
import unnamed.ThreadHelper

/**
 * The app's requests: the params go as a JSON object in a POST body to AppInfoReporter's URL; the
 * answer is {code, msg, data}, and data is parsed into the caller's bean and kept in the store under
 * NetModelHelper's key of the path and params (the URL changes with the network), to answer with when
 * the backend can't be reached. The callback runs on the main thread.
 */
object NetRequest {

    const val CODE_NETWORK = -1

    @JvmStatic
    fun <T> request(path: String, params: HashMap<String, String>, clazz: Class<T>, callback: IResponse<T>) {
        val url = AppInfoReporter.buildUrl(path)
        val key = NetModelHelper.calHashKey(path, params)
        NetModelHelper.evictCache(key)
        // The list is shared, so any other code that changes cacheEntries has to lock
        // NetModelHelper as well.
        synchronized(NetModelHelper) {
            NetModelHelper.cacheEntries.add(NetModelHelper.CacheEntry(key, System.currentTimeMillis(), callback))
        }
        ThreadHelper.runInBackground {
            val answer: () -> Unit = try {
                val body = post(url, Gson().toJson(params))
                val json = JsonParser.parseString(body).asJsonObject
                // A missing code counts as 0, so an answer with data but no code is a success.
                val code = json.get("code")?.asInt ?: 0
                if (code == 0) {
                    // A missing data becomes {}, so the store never holds null and the bean is
                    // parsed from an empty object.
                    val kept = json.get("data") ?: JsonObject()
                    Prefs.putString(key, kept.toString())
                    val data = Gson().fromJson(kept, clazz)
                    ({ callback.onSuccess(data) })
                } else {
                    val msg = json.get("msg")?.asString
                    ({ callback.onFailure(code, msg) })
                }
            } catch (e: IOException) {
                // Only I/O errors fall back to the stored data; a malformed answer lands in the
                // next catch, which has no fallback.
                val kept = NetModelHelper.parseJson(key, clazz)
                if (kept != null) ({ callback.onSuccess(kept) }) else ({ callback.onFailure(CODE_NETWORK, e.toString()) })
            } catch (e: Exception) {
                ({ callback.onFailure(CODE_NETWORK, e.toString()) })
            }
            // The lambda is chosen inside the try but run here, so an exception thrown by
            // onSuccess is never turned into onFailure.
            ThreadHelper.runOnMain(answer)
        }
    }

    /** POSTs the JSON body to the URL and returns the answer's body. */
    @JvmStatic
    @Throws(IOException::class)
    fun post(url: String, body: String): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = NetModelHelper.timeoutMillis.toInt()
            conn.readTimeout = NetModelHelper.timeoutMillis.toInt()
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            // inputStream throws IOException on an HTTP error status, so request treats that like
            // a lost network and tries the stored data.
            return conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        } finally {
            conn.disconnect()
        }
    }
}
