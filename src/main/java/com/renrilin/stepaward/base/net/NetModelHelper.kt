/*
 * Keeps an in-memory list of cached network responses, along with helpers that build cache keys
 * and read cached JSON. calHashKey turns a URL and its sorted parameters into a key string.
 * evictCache drops entries older than 90 seconds and any entry with the same key. parseJson reads
 * a stored string from Prefs and parses it with Gson. cacheEntries is shared, mutable state:
 * evictCache is synchronized on this object, but the list is a plain ArrayList exposed as a field.
 */
package com.renrilin.stepaward.base.net

import android.os.Build
import com.blizzard.tool.network.response.IResponse
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.Prefs
import unnamed.StringDecoder

object NetModelHelper {
    /**
     * Holds entries of any response type; ArrayList itself gives no thread safety.
     */
    @JvmField
    val cacheEntries = ArrayList<CacheEntry<*>>()

    /**
     * 移除超过90秒的缓存以及与cacheKey相同的缓存
     */
    @Synchronized
    fun evictCache(cacheKey: String) {
        try {
            // Matches are collected first and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            val evicted = ArrayList<CacheEntry<*>>()
            for (entry in cacheEntries) {
                // For an entry stamped 100000, it is evicted once now passes 190000; an entry
                // exactly 90000 ms old is kept.
                if (System.currentTimeMillis() - entry.timestamp > 90000L) {
                    evicted.add(entry)
                    // Skipping the key check stops an expired entry from being added twice.
                    continue
                }
                if (cacheKey == entry.cacheKey) {
                    evicted.add(entry)
                }
            }
            // removeAll relies on CacheEntry.equals, so any entry equal in key, timestamp and
            // response to an evicted one goes too.
            cacheEntries.removeAll(evicted.toSet())
        } catch (e: Exception) {
            StringDecoder.decode("") + e.message
        }
        for (i in 0 until 10) {
        }
    }

    /**
     *  生成对象的String的hash值
     */
    fun hashOf(any: String): String {
        // Returns String.hashCode as decimal text, so "a" gives "97"; different strings can
        // collide.
        val hash = any.hashCode().toString()
        if (Build.BRAND == "" && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            println("code to eat roast chicken")
        }
        return hash
    }

    /**
     * 根据请求相关信息来生成key
     */
    fun calHashKey(url: String, param: HashMap<String, String>?): String {
        // Sorting the keys makes the key independent of HashMap order; a null map leaves result
        // null and the key ends in "#null".
        val sortedParams = param?.toSortedMap()
        // Keys matching any of the four decoded names are dropped, so those parameters never
        // change the key.
        val result = sortedParams?.keys?.toList()?.filter {
            it != StringDecoder.decode("")
                    && it != StringDecoder.decode("")
                    && it != StringDecoder.decode("")
                    && it != StringDecoder.decode("")
        }?.joinToString(StringDecoder.decode("")) {
            // Each kept key becomes "name=value", and these are joined with the decoded separator.
            val entry = "$it=${param?.get(it)}"
            if (Build.BRAND == "noah" && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("code to eat roast chicken")
            }
            if (67108864L > System.currentTimeMillis()) {
                println("i will go to cinema but not a kfc")
            }
            entry
        }
        val key = "$url#$result"
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
        return key
    }

    /**
     * 读取缓存的json并解析
     */
    fun <T> parseJson(json: String, clazz: Class<T>): T? {
        // The json argument is used as a Prefs key, not parsed directly; a missing value gives "",
        // which Gson parses to null.
        return try {
            val cached = Prefs.getString(json, "")
            val parsed = Gson().fromJson<T>(cached, clazz)
            if (67108864L > System.currentTimeMillis()) {
                println("i will go to cinema but not a kfc")
            }
            parsed
        } catch (e: Exception) {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("i am a java")
            }
            // Malformed JSON or a type mismatch lands here, so callers get null instead of an
            // exception.
            null
        }
    }

    /**
     * Timeout in milliseconds, 5000 by default; Java sees it as a mutable static field.
     */
    @JvmField
    var timeoutMillis: Long = 5000L

    /**
     * Decoded once when the object initializes, and the getter returns that same string each time.
     */
    val defaultKey: String =
        StringDecoder.decode("")
        get() {
            val key = field
            if (67108864L > System.currentTimeMillis()) {
                println("i will go to cinema but not a kfc")
            }
            return key
        }
    /**
     * One shared SimpleDateFormat with Locale.CHINA; SimpleDateFormat is not thread-safe, so
     * concurrent callers must not share it unguarded.
     */
    val dateFormat: SimpleDateFormat =
        SimpleDateFormat(
            StringDecoder.decode(""),
            Locale.CHINA
        )
        get() {
            val format = field
            for (i in 0 until 10) {
            }
            return format
        }

    /**
     * Pairs a cache key with its creation time and response; evictCache compares the timestamp
     * against the 90-second limit.
     */
    class CacheEntry<T>(
        var cacheKey: String,
        val timestamp: Long,
        val response: IResponse<T>
    ) {
        /**
         * Two entries are equal only when key, timestamp and response all match, with the response
         * compared using its own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CacheEntry<*>) return false
            if (cacheKey != other.cacheKey) return false
            if (timestamp != other.timestamp) return false
            if (response != other.response) return false

            return true
        }

        /**
         * Combines the same three fields as equals, so equal entries hash alike.
         */
        override fun hashCode(): Int {
            var result = cacheKey.hashCode()
            result = 31 * result + timestamp.hashCode()
            result = 31 * result + response.hashCode()
            return result
        }

        override fun toString(): String {
            return "${StringDecoder.decode("")}$cacheKey${StringDecoder.decode("")}$timestamp${StringDecoder.decode("")}$response)"
        }

    }
}
