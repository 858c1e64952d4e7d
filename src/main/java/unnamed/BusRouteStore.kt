/*
 * Keeps a list of BusRouteBean as a JSON string under one Prefs key, reading and rewriting the
 * whole list on every call. HistoryManager and FavoriteManager are two such lists, each under its
 * own key. add moves an existing entry to the front instead of duplicating it.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jbase.bus.bean.BusRouteBean

/**
 * A list of lines kept in the key-value store under one key, newest first; a line is the same line
 * at the same station.
 */
open class BusRouteStore(private val key: String) {

    fun getList(): MutableList<BusRouteBean> {
        val json = Prefs.getString(key, "")
        if (json.isEmpty()) return mutableListOf()
        // Each read parses a new list, so changing the returned list alters nothing in the store
        // until save is called.
        return Gson().fromJson(json, object : TypeToken<MutableList<BusRouteBean>>() {}.type)
    }

    protected fun save(list: List<BusRouteBean>) = Prefs.putString(key, Gson().toJson(list))

    /**
     * Two entries are the same when both the line id and the station match, so one line kept at
     * two stations counts as two entries. Two null fields compare equal.
     */
    protected fun sameLine(a: BusRouteBean, b: BusRouteBean) =
        a.busLinestrid == b.busLinestrid && a.busStaname == b.busStaname

    fun contains(bean: BusRouteBean) = getList().any { sameLine(it, bean) }

    fun add(bean: BusRouteBean) {
        val list = getList()
        // Dropping any earlier copy makes a re-added line move to the front: [A, B, C] plus B
        // gives [B, A, C].
        list.removeAll { sameLine(it, bean) }
        list.add(0, bean)
        save(list)
    }

    /**
     * Removes every matching entry. If the bean is not in the list, the list is rewritten
     * unchanged.
     */
    fun remove(bean: BusRouteBean) = save(getList().filterNot { sameLine(it, bean) })

    /**
     * Deletes the key, so the next getList finds no JSON and returns an empty list.
     */
    fun clear() = Prefs.remove(key)
}

/** The lines the user has looked at. */
object HistoryManager : BusRouteStore("key_bus_history") {
    @JvmStatic
    fun addHistory(bean: BusRouteBean) = add(bean)
}

/** The lines the user has collected. */
object FavoriteManager : BusRouteStore("key_bus_favorite") {
    @JvmStatic
    fun isCollected(bean: BusRouteBean) = contains(bean)

    @JvmStatic
    fun addFavorite(bean: BusRouteBean) = add(bean)

    @JvmStatic
    fun removeFavorite(bean: BusRouteBean) = remove(bean)
}
