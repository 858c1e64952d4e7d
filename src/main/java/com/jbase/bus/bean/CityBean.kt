/*
 * A mutable Serializable holder: numbers start at 0, text at null and isLocation at false.
 */
package com.jbase.bus.bean

import java.io.Serializable

/**
 * A city the user can pick: id, name and pinyin, region code, where it lies, and whether it was
 * located rather than chosen.
 */
class CityBean : Serializable {
    var cityId: Int = 0
    var cityName: String? = null
    var cityPinyin: String? = null
    var regionCode: Int = 0
    /**
     * Kept as text, and BusNetManager sends it as is, or as an empty string when it is null.
     */
    var lat: String? = null
    var lng: String? = null
    var isLocation: Boolean = false
}
