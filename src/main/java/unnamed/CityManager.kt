/*
 * Stores the chosen city as Gson JSON under one Prefs key. getCurrentCity parses it on every call
 * and returns a new empty CityBean when nothing is saved. hasCity tells whether any city has been
 * saved.
 */
package unnamed

import com.google.gson.Gson
import com.jbase.bus.bean.CityBean

/**
 * The city the app shows, kept in the key-value store.
 */
object CityManager {

    private const val KEY_CITY = "key_current_city"

    @JvmStatic
    fun hasCity(): Boolean = Prefs.getString(KEY_CITY, "").isNotEmpty()

    @JvmStatic
    fun getCurrentCity(): CityBean =
        Prefs.getString(KEY_CITY, "").takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, CityBean::class.java) } ?: CityBean()

    @JvmStatic
    fun saveCity(city: CityBean) = Prefs.putString(KEY_CITY, Gson().toJson(city))
}
