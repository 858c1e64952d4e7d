/*
 * Builds each station row whole on every bind: its line views are removed and inflated again from
 * busList, and each is filled through bindRoute. The expand toggle flips isExpand on the station
 * object itself, so the state lives in the data and survives recycling until setData replaces the
 * list.
 */
package com.zallerix.bus.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.stepaward.base.bus.bean.BusStations
import com.zallerix.bus.R
import unnamed.Analytics

/**
 * The stations near the user: title, distance and the lines at the stop with their next bus.
 * A collapsed station shows its first COLLAPSED_LINES lines; a tap on a line opens its live detail.
 */
class BusStopAdapter(private val openEntrance: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val COLLAPSED_LINES = 2
    }

    private val stations = ArrayList<BusStations>()

    fun setData(list: List<BusStations>) {
        stations.clear()
        stations.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.q_item_bus_stop, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val station = stations[position]
        val row = holder.itemView
        row.findViewById<TextView>(R.id.tv_stop_title).text = station.title
        row.findViewById<TextView>(R.id.tv_stop_distance).text = station.distanceToNearestStation
        val lines = station.busList.orEmpty()
        // For example, a station with five lines shows two while collapsed, and its toggle shows
        // the expand text with 5; expanded, it shows all five.
        val shown = if (station.isExpand) lines else lines.take(COLLAPSED_LINES)
        val container = row.findViewById<LinearLayout>(R.id.ll_stop_lines)
        container.removeAllViews()
        for (line in shown) {
            // A line with no route entry is skipped, but it still counts toward the total shown on
            // the toggle.
            val route = line.busRouteResponseList?.firstOrNull() ?: continue
            val item = LayoutInflater.from(row.context).inflate(R.layout.q_item_route, container, false)
            val bus = line.arrivalProphetVoList?.busInfoList?.firstOrNull()
            // The arrival text uses only the first bus in the arrival data; when there is none, it
            // shows the fixed no-bus label.
            bindRoute(item, route, if (bus == null) "暂无车辆" else "${bus.remainingTime} · ${bus.remainingStops}")
            item.setOnClickListener {
                // The tap is logged with the entrance before the detail opens at this station and
                // its coordinates.
                Analytics.track("app_activity", "activity_name", "主流程", "activity_state", "${openEntrance}-点击线路")
                openBusInfo(row.context, route, station.title, openEntrance, station.lat, station.lng)
            }
            container.addView(item)
        }
        val expand = row.findViewById<TextView>(R.id.tv_stop_expand)
        expand.visibility = if (lines.size > COLLAPSED_LINES) android.view.View.VISIBLE else android.view.View.GONE
        expand.text = if (station.isExpand) "收起" else "展开全部${lines.size}条线路"
        expand.setOnClickListener {
            station.isExpand = !station.isExpand
            // Rebinding just this row rebuilds its line views for the new state.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
