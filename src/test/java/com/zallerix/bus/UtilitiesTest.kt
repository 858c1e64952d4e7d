/*
 * Robolectric tests of several app helpers, each test independent of the others except through
 * static state: AdSdk and AdSdkLauncher hold a global config, device id and launch listener that
 * the application's own startup sets before a test body runs. The helpers covered are the ad SDK
 * setup, AppConfigParams JSON, IOpenIdService's binder resolution, RuntimeTypeAdapter's choice
 * between a declared and a runtime-type adapter, SlowMessageHandler's forwarding to a delegate
 * handler, and FakeOutlineView's drawing of outline rectangles.
 */
package com.zallerix.bus

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.renrilin.stepaward.base.bean.OutlineBean
import com.renrilin.stepaward.base.utils.CommonApp
import com.renrilin.stepaward.base.view.FakeOutlineView
import com.rn.io.utils.EcpmManage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdConfig
import unnamed.AdSdk
import unnamed.AdSdkLauncher
import unnamed.AppConfigParams
import unnamed.AppState
import unnamed.DelegateWrapper
import unnamed.DeviceIdUtil
import unnamed.IOpenIdService
import unnamed.ListenerReceiver
import unnamed.RuntimeTypeAdapter
import unnamed.SdkSession
import unnamed.SlowMessageHandler
import java.io.StringWriter

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    /**
     * Read afresh on each access. The cast throws ClassCastException if the test application is
     * not a CommonApp.
     */
    private val app: CommonApp get() = RuntimeEnvironment.getApplication() as CommonApp

    @Test
    fun appStartInitsTheAdSdkWithTheDeviceIdEcpmCallbackAndLaunchListener() {
        // Nothing here calls an init method, so every assertion in this block checks what the
        // application did while it was being created.
        val config = AdSdk.getConfig()
        assertEquals(DeviceIdUtil.getDeviceId(app), AdSdk.getDeviceId())
        assertTrue(config.delegate is DelegateWrapper)
        assertSame(AdSdkLauncher.launchCallback, config.listenerReceiver)
        assertTrue(AdSdkLauncher.getLaunchListener() != null)
        // Only the price and key reach the comparison. The other arguments are fixed placeholders.
        // A delta of 0.0 demands exact equality, so for 2.5 and "key" the callback must return
        // exactly what EcpmManage.adjustPrice(2.5, "key") returns.
        assertEquals(EcpmManage.adjustPrice(2.5, "key"),
            config.ecpmCallback.adjustEcpm(2.5, "key", 1, null, null, null, null, null, null, null), 0.0)
        assertTrue(AppState.current().adsReady)

        // A listener whose interface members all keep their defaults is enough, since only its
        // identity is checked.
        val listener = object : ListenerReceiver.Listener {}
        AdSdkLauncher.launchCallback.onListener(listener)
        // The listener handed to launchCallback replaces the one checked as non-null above.
        assertSame(listener, AdSdkLauncher.getLaunchListener())
    }

    @Test
    fun launchRequestWithTheNetworkDownLaunchesWithTheEcpmCallbackAndNoDeviceId() {
        // With no active network info, the connectivity service reports the device as offline for
        // the launch below.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // Cleared first so that the null asserted after initAds shows the offline launch set no
        // id, rather than an id left by app startup.
        AdSdk.setDeviceId(null)
        val own = object : AdConfig.Delegate {}
        val config = AdConfig().apply { delegate = own }

        AdSdkLauncher.initAds(app, true, config)

        assertNull(AdSdk.getDeviceId())
        assertTrue(AdSdk.getConfig().ecpmCallback is AdSdkLauncher.EcpmPriceCallback)
        // The caller's delegate is kept inside a DelegateWrapper, not replaced, and is reachable
        // through its delegate property.
        assertSame(own, (AdSdk.getConfig().delegate as DelegateWrapper).delegate)
    }

    @Test
    fun configParamsGiveTheAppIdAndACopyOfTheExtraConfig() {
        val extra = JSONObject().put("channel", "store").put("debug", true)
        // The session's Options carry the app id that ends up as appId in the params.
        val params = AppConfigParams(SdkSession(SdkSession.Options("app-1")), extra).params as JSONObject

        assertEquals("app-1", params.getString("appId"))
        val copied = params.getJSONObject("config")
        // Equal text but a different instance: the extra config goes in as a copy.
        assertNotSame(extra, copied)
        assertEquals(extra.toString(), copied.toString())
    }

    @Test
    fun openIdAsInterfaceGivesNullTheLocalInterfaceOrAProxy() {
        // A null binder gives null, not a proxy.
        assertNull(IOpenIdService.IOpenIdStub.asInterface(null))

        val local = object : IOpenIdService.IOpenIdStub() {
            override fun asBinder() = this
        }
        // Registering itself under the service descriptor lets asInterface find a local
        // implementation and return it without wrapping.
        local.attachInterface(local, "com.heytap.openid.IOpenID")
        assertSame(local, IOpenIdService.IOpenIdStub.asInterface(local))

        // A bare Binder has nothing attached under that descriptor, so asInterface must build a
        // proxy, which keeps the binder it was given.
        val remote = Binder()
        val proxy = IOpenIdService.IOpenIdStub.asInterface(remote)
        assertTrue(proxy is IOpenIdService.IOpenIdStub.IOpenIdProxy)
        assertSame(remote, proxy.asBinder())
    }

    /**
     * Gson serializes these reflectively unless an adapter is registered. Sub adds its extra field
     * on top of Base's id.
     */
    open class Base(val id: Int = 1)
    class Sub(val extra: String = "x") : Base()

    /**
     * Writes the same constant whatever the value, so its output proves it was the adapter used.
     * Reading takes a plain number as the id.
     */
    private class Custom : TypeAdapter<Base>() {
        override fun write(out: JsonWriter, value: Base?) {
            out.value("custom")
        }

        override fun read(reader: JsonReader): Base = Base(reader.nextInt())
    }

    /**
     * Serializes one value with the given adapter and returns the JSON text.
     */
    private fun <T> write(adapter: TypeAdapter<T>, value: T) = StringWriter().also { adapter.write(JsonWriter(it), value) }.toString()

    @Test
    fun runtimeTypeAdapterPrefersRuntimeTypeUnlessOnlyTheDeclaredIsCustom() {
        val gson = Gson()
        val reflective = RuntimeTypeAdapter(gson, gson.getAdapter(Base::class.java), Base::class.java)
        // The declared adapter is Gson's reflective one for Base, yet Sub's extra field appears,
        // so the runtime type's adapter was used. The field order is Sub's, then Base's.
        assertEquals("{\"extra\":\"x\",\"id\":1}", write(reflective, Sub()))

        val custom = RuntimeTypeAdapter(gson, Custom(), Base::class.java)
        // Gson has nothing custom for Sub here, so the custom declared adapter is kept over Sub's
        // reflective one.
        assertEquals("\"custom\"", write(custom, Sub()))
        // Reading goes through the declared adapter: "7" becomes Base(7).
        assertEquals(7, custom.read(JsonReader("7".reader())).id)

        val subCustom = GsonBuilder().registerTypeAdapter(Sub::class.java, object : TypeAdapter<Sub>() {
            override fun write(out: JsonWriter, value: Sub?) {
                out.value("sub")
            }

            override fun read(reader: JsonReader) = Sub()
        }).create()
        // Once Sub has a custom adapter of its own, that adapter wins even over a custom declared
        // one.
        assertEquals("\"sub\"", write(RuntimeTypeAdapter(subCustom, Custom(), Base::class.java), Sub()))
    }

    @Test
    fun slowMessageHandlerHandsMessagesToItsDelegate() {
        val seen = ArrayList<Int>()
        val handler = SlowMessageHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                seen += msg.what
            }
        })
        handler.sendEmptyMessage(3)
        handler.sendEmptyMessage(4)
        // idle() runs everything queued on the main looper. The assertion only holds after it, and
        // shows the messages arrive in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3, 4), seen)
    }

    @Test
    fun slowMessageHandlerSurvivesAThrowingDelegate() {
        var calls = 0
        val handler = SlowMessageHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                calls++
                throw IllegalStateException("broken")
            }
        })
        handler.sendEmptyMessage(1)
        handler.sendEmptyMessage(2)
        shadowOf(Looper.getMainLooper()).idle()
        // Both messages reach the delegate and idle() returns normally, so an exception from one
        // message neither escapes nor stops the next.
        assertEquals(2, calls)
    }

    @Test
    fun outlineViewStrokesARedRectanglePerOutline() {
        val drawn = ArrayList<Pair<RectF, Paint>>()
        val canvas = object : Canvas() {
            override fun drawRect(rect: RectF, paint: Paint) {
                // The rect is copied, so later changes to the object passed in can't alter entries
                // already recorded.
                drawn += RectF(rect) to paint
            }
        }
        val view = FakeOutlineView(app)
        view.setOutline(listOf(OutlineBean(10f, 20f, 30f, 40f), OutlineBean(0f, 5f, 1f, 2f)))
        view.draw(canvas)

        // OutlineBean's last two values are added to its first two as width and height. For
        // example, (10, 20, 30, 40) becomes left 10, top 20, right 10+30=40, bottom 20+40=60.
        assertEquals(listOf(RectF(10f, 20f, 40f, 60f), RectF(0f, 5f, 1f, 7f)), drawn.map { it.first })
        drawn.forEach {
            assertEquals(Color.RED, it.second.color)
            assertEquals(Paint.Style.STROKE, it.second.style)
        }
    }
}
