/*
 * Pairs a row type, 1, 2 or 3, with a data holder whose three fields cover the three row kinds.
 * Fields a row doesn't fill keep their defaults: null for the lists and city, an empty string for
 * the group.
 */
package unnamed

import com.jbase.bus.bean.CityBean

/**
 * One row of the city list: type 1 the hot-city row, 2 a city, 3 a group header.
 */
class CityListItem(val itemType: Int, val data: CityListItemData)

/** What a city-list row shows: the hot cities, a group's letter or one city. */
class CityListItemData {
    var hotCityList: List<CityBean>? = null
    var group: String = ""
    var city: CityBean? = null
}
