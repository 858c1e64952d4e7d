/*
 * Holds two top-level helpers and an adapter. openBusInfo starts the detail screen with the line,
 * station, entrance and optional coordinates as extras. bindRoute fills the shared q_item_route
 * layout, which both this adapter and BusStopAdapter use. The adapter keeps its own copy of the
 * list it is given.
 */
package com.zallerix.bus.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jbase.bus.bean.BusRouteBean
import com.zallerix.bus.R
import com.zallerix.bus.activity.BusInfoActivity

/**
 * Opens a line's live detail at a station; a null station looks the line up by its end station.
 */
fun openBusInfo(context: Context, bean: BusRouteBean, station: String?, entrance: String, lat: String? = null, lng: String? = null) {
    context.startActivity(
        Intent(context, BusInfoActivity::class.java)
            .putExtra("busRouteBean", bean)
            .putExtra("busStation", station)
            .putExtra("openEntrance", entrance)
            .putExtra("lat", lat)
            .putExtra("lng", lng)
            .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Fills a q_item_route row with a line's number and direction. */
fun bindRoute(row: View, bean: BusRouteBean, arrival: String = "") {
    row.findViewById<TextView>(R.id.tv_route_name).text = bean.busLinenum
    // The direction reads start station, arrow, end station. A null station shows as the text
    // null, because string templates print null that way.
    row.findViewById<TextView>(R.id.tv_route_direction).text = "${bean.busStastan}→${bean.busEndstan}"
    row.findViewById<TextView>(R.id.tv_route_arrival).text = arrival
}

/**
 * A list of lines (search results, history, collection); a tap hands the line to onClick.
 */
class BusRouteListAdapter(private val onClick: (BusRouteBean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<BusRouteBean>()

    fun setData(list: List<BusRouteBean>) {
        items.clear()
        // Copies the entries into items, so later changes to the caller's list do not reach the
        // adapter until setData is called again.
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.q_item_route, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        // The arrival slot shows the line's station name, or stays blank when that name is null.
        bindRoute(holder.itemView, bean, bean.busStaname ?: "")
        holder.itemView.setOnClickListener { onClick(bean) }
    }
}
