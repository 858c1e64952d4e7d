/*
 * Exercises NetRequest, the host and URL choice in AppInfoReporter, and the analytics event cache
 * against a local backend that the tests start and stop. send() turns the callback into a value by
 * polling until one of the two callbacks has set it. tearDown resets the host override and the
 * ConfigManager singleton, which are process-wide and would otherwise carry into the next test.
 */
package com.zallerix.bus

import android.content.Context
import android.net.ConnectivityManager
import backend.AnalyticsEndpoints
import backend.BackendServer
import com.blizzard.tool.network.response.IResponse
import com.renrilin.stepaward.base.net.NetRequest
import com.zallerix.bus.testing.awaitMain
import com.zallerix.bus.testing.startBackend
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Analytics
import unnamed.AppInfoReporter
import unnamed.BaseEventCache
import unnamed.ConfigManager
import unnamed.DeviceInfo
import unnamed.HostOverride
import unnamed.TimedEventCache

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /**
     * The events answer is parsed into this bean, and its counts are compared against the number
     * of events sent.
     */
    class Taken { var received = 0; var total = 0 }

    private val app = RuntimeEnvironment.getApplication()
    private var backend: BackendServer? = null

    @After
    fun tearDown() {
        backend?.stop()
        HostOverride.set("")
        ConfigManager.getInstance().config = ConfigManager.Config()
    }

    /** Sends the request and waits for its answer: the bean, or "code msg" on failure. */
    private fun send(params: HashMap<String, String>): Any {
        var answer: Any? = null
        NetRequest.request("/events", params, Taken::class.java, object : IResponse<Taken> {
            override fun onSuccess(t: Taken) { answer = t }
            override fun onFailure(code: Int, msg: String?) { answer = "$code $msg" }
        })
        awaitMain { answer != null }
        return answer!!
    }

    @Test
    fun requestIsParsedThenAnsweredFromTheKeptCopyWhenTheBackendOrTheNetworkIsDown() {
        backend = startBackend()
        val params = hashMapOf("events" to """[{"event":"a"},{"event":"b"}]""")
        val live = send(params) as Taken
        assertEquals(2, live.received)
        assertEquals(2, live.total)

        // Once the backend is stopped, the same params get the answer kept from the live call,
        // with the same counts. Removing the active network next shows that the kept answer is
        // used without a connection too.
        backend!!.stop()
        val kept = send(params) as Taken
        assertEquals(2, kept.received)
        assertEquals(2, kept.total)

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(2, (send(params) as Taken).received)
    }

    @Test
    fun refusedOrUnreachableWithNothingKeptAnswersOnFailure() {
        backend = startBackend()
        // The backend refuses a request with no events param with 400 and its message, which reach
        // onFailure as they are. After the stop, nothing is kept for these params, so the failure
        // carries the network code.
        assertEquals("400 no events", send(hashMapOf("other" to "x")))
        backend!!.stop()
        val failed = send(hashMapOf("other" to "x")) as String
        assertEquals(NetRequest.CODE_NETWORK.toString(), failed.substringBefore(' '))
    }

    @Test
    fun urlsAndHostFollowTheOverrideTheNetworkAndTheNetMode() {
        val config = ConfigManager.Config(httpHost = "http://h", httpsHost = "https://s", hostDefault = "http://d", hostBackup = "http://b")
        ConfigManager.getInstance().config = config
        // While a network is up, the override wins for both builders.
        HostOverride.set("http://stand-in")
        assertEquals("http://stand-in/x", AppInfoReporter.buildUrl("/x"))
        assertEquals("http://stand-in/x", AppInfoReporter.buildApiUrl("/x"))

        HostOverride.set("")
        assertEquals("http://h/x", AppInfoReporter.buildUrl("/x"))
        assertEquals("http://d/x", AppInfoReporter.buildApiUrl("/x"))
        // netMode 1 moves buildUrl to the https host and buildApiUrl to the backup host.
        ConfigManager.getInstance().config = config.copy(netMode = 1)
        assertEquals("https://s/x", AppInfoReporter.buildUrl("/x"))
        assertEquals("http://b/x", AppInfoReporter.buildApiUrl("/x"))

        ConfigManager.getInstance().config = config
        HostOverride.set("http://stand-in")
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the override is ignored: buildUrl falls to the https host and the
        // API host to the backup, the same picks as netMode 1.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("https://s/x", AppInfoReporter.buildUrl("/x"))
        assertEquals("http://b", AppInfoReporter.getNetworkHost(false))
        assertEquals("http://b/x", AppInfoReporter.buildApiUrl("/x"))
    }

    @Test
    fun infoJsonRunsThroughEveryFieldAndSessionIdIsKept() {
        // every hidden key is "", so each field overwrites the last: the screen info is the last one
        for (json in listOf(AppInfoReporter.buildInfoJson(app), AppInfoReporter.buildInfoJsonLite(app))) {
            assertEquals(1, json.length())
            assertEquals(DeviceInfo.getScreenInfo(app), json.getString(""))
        }
        // A null context yields an empty object rather than an error.
        assertEquals(0, AppInfoReporter.buildInfoJson(null).length())

        assertEquals("", AppInfoReporter.getSessionId())
        AppInfoReporter.setSessionId("s-1")
        assertEquals("s-1", AppInfoReporter.getSessionId())
        // Cleared so the session id does not carry into later tests.
        AppInfoReporter.setSessionId(null)
    }

    @Test
    fun trackedEventsReachTheBackendThroughTheCache() {
        backend = startBackend()
        Analytics.track("page_view", "page_name", "首页")
        val received = AnalyticsEndpoints.received(backend)
        // Both conditions are awaited: the backend has the event, and the cache was emptied after
        // it was sent.
        awaitMain { received.isNotEmpty() && TimedEventCache(app).loadEvents() == "[]" }
        assertEquals("page_view", received.single().get("event").asString)
        assertEquals("首页", received.single().getAsJsonObject("params").get("page_name").asString)
    }

    @Test
    fun cacheKeepsTheNewestEventsWhileTheBackendIsDownAndFlushesThemLater() {
        startBackend().stop()
        val cache = TimedEventCache(app)
        // Three more than the limit are saved, so the oldest three (n 0 to 2) are dropped and the
        // first one kept has n 3.
        for (n in 0 until BaseEventCache.MAX_EVENTS + 3) cache.saveEvent(JSONObject().put("n", n))
        // This flush meets a stopped backend, so the events stay in the cache.
        cache.flush()
        val kept = JSONArray(cache.loadEvents())
        assertEquals(BaseEventCache.MAX_EVENTS, kept.length())
        assertEquals(3, kept.getJSONObject(0).getInt("n"))

        backend = startBackend()
        // Once the backend runs, a flush sends every kept event in order and empties the cache.
        cache.flush()
        val received = AnalyticsEndpoints.received(backend)
        assertEquals(BaseEventCache.MAX_EVENTS, received.size)
        assertEquals(3, received.first().get("n").asInt)
        assertEquals("[]", cache.loadEvents())
    }
}
