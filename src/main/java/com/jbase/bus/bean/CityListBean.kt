/*
 * Both lists default to null, not to empty, so a reader must check each one before use. Each
 * CityGroup pairs its letter with its own list, which may also be null.
 */
package com.jbase.bus.bean

import java.io.Serializable

/**
 * The cities to choose from: the hot cities and the rest grouped by the first letter of the pinyin.
 */
class CityListBean : Serializable {
    var hotCityVoList: List<CityBean>? = null
    var cityGroupList: List<CityGroup>? = null

    /** The cities under one letter. */
    class CityGroup : Serializable {
        var group: String? = null
        var cityList: List<CityBean>? = null
    }
}
