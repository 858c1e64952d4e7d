/*
 * Shows a stored list of bus lines for the current city in a RecyclerView, with an empty-state
 * text when none match. Subclasses choose the list through routes(). onCreateView wires the
 * RecyclerView to one adapter that lives as long as the fragment. Each onResume reads the list
 * again, filters it by the city stored in CityManager and pushes it to the adapter, so changes
 * made on other screens appear when the page returns.
 */
package com.zallerix.bus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jbase.bus.bean.BusRouteBean
import com.renrilin.stepaward.base.fragment.BaseFragment
import com.zallerix.bus.R
import com.zallerix.bus.adapter.BusRouteListAdapter
import com.zallerix.bus.adapter.openBusInfo
import unnamed.CityManager
import unnamed.FavoriteManager
import unnamed.HistoryManager

/**
 * A page of the station tab: the kept lines of the current city, read again each time the page is
 * shown; a tap opens the line's live detail at its station.
 */
abstract class RouteListFragment : BaseFragment() {

    /**
     * The adapter is built with the fragment, before any view exists. The click lambda calls
     * requireContext only when a row is tapped, and it passes the tapped line's own station name
     * as the station to open at.
     */
    private val adapter = BusRouteListAdapter { openBusInfo(requireContext(), it, it.busStaname, "站点页") }

    abstract fun routes(): List<BusRouteBean>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.q_fragment_route_list, container, false).apply {
            findViewById<RecyclerView>(R.id.rv_routes).also {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }
        }

    override fun onResume() {
        super.onResume()
        val cityId = CityManager.getCurrentCity().cityId
        // Only lines saved under the current city's id are kept. A line stored while another city
        // was chosen stays in the store but is hidden here. With no city saved, the default
        // CityBean's cityId is matched the same way.
        val list = routes().filter { it.historyCityId == cityId }
        adapter.setData(list)
        // This runs after super.onResume, once the view from onCreateView exists, so requireView
        // has a view to return.
        requireView().findViewById<TextView>(R.id.tv_routes_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}

/** The lines the user has looked at. */
class HistoryStopFragment : RouteListFragment() {
    override fun routes() = HistoryManager.getList()
}

/** The lines the user has collected. */
class CollectionFragment : RouteListFragment() {
    override fun routes() = FavoriteManager.getList()
}
