/*
 * Reads and writes three fixed keys in Prefs; the context argument is not used. getTabs answers an
 * empty string until a save happens.
 */
package unnamed

import android.content.Context

/**
 * What the main page keeps in the key-value store: the last tabs from the backend (JSON) and the
 * pop-up config.
 */
class MainTabCache(@Suppress("UNUSED_PARAMETER") context: Context) {

    fun saveTabs(json: String) = Prefs.putString(KEY_TABS, json)

    fun getTabs(): String = Prefs.getString(KEY_TABS, "")

    fun savePopUpsConfig(popUps: Boolean, num: Int) {
        // The flag and the count are written in two separate apply calls, not one edit.
        Prefs.putBoolean(KEY_POP_UPS, popUps)
        Prefs.putInt(KEY_POP_UPS_NUM, num)
    }

    companion object {
        const val KEY_TABS = "main_tabs"
        const val KEY_POP_UPS = "main_pop_ups"
        const val KEY_POP_UPS_NUM = "main_pop_ups_num"
    }
}
