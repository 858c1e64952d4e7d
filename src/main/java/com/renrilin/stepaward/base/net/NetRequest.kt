package com.renrilin.stepaward.base.net

import com.blizzard.tool.network.response.IResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import unnamed.HostOverride
import unnamed.ThreadHelper

/**
 * The app's requests: the params go as a JSON object in a POST body; the answer is
 * {code, msg, data}, and data is parsed into the caller's bean. The callback runs on the main thread.
 */
object NetRequest {

    const val CODE_NETWORK = -1
    private const val TIMEOUT_MILLIS = 5000

    @JvmStatic
    fun <T> request(path: String, params: HashMap<String, String>, clazz: Class<T>, callback: IResponse<T>) {
        ThreadHelper.runInBackground {
            val answer: () -> Unit = try {
                val body = post(HostOverride.getUrl() + path, Gson().toJson(params))
                val json = JsonParser.parseString(body).asJsonObject
                val code = json.get("code")?.asInt ?: 0
                if (code == 0) {
                    val data = Gson().fromJson(json.get("data") ?: JsonObject(), clazz)
                    ({ callback.onSuccess(data) })
                } else {
                    val msg = json.get("msg")?.asString
                    ({ callback.onFailure(code, msg) })
                }
            } catch (e: Exception) {
                ({ callback.onFailure(CODE_NETWORK, e.toString()) })
            }
            ThreadHelper.runOnMain(answer)
        }
    }

    private fun post(url: String, body: String): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = TIMEOUT_MILLIS
            conn.readTimeout = TIMEOUT_MILLIS
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            return conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        } finally {
            conn.disconnect()
        }
    }
}
