/*
 * Draws a bus line as a horizontal row of station labels: one fixed-width TextView per station,
 * with a marker drawable above its name. setBuses must run before setData, because setData reads
 * the bus positions while it builds each label. setOnScrollRequest supplies the callback that
 * setData's posted step calls with the offset that centres the current station.
 */
package com.zallerix.bus.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrilin.stepaward.base.bus.bean.BusInfoDetailBean
import com.zallerix.bus.R

/**
 * A line's stations in a row, evenly spaced, each name written top to bottom under its mark: the current station
 * is selected, a station with a bus at it is activated. After the data is set it asks for a scroll
 * that brings the current station to the middle.
 */
class BusLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** One station on the strip. */
    class StationItem(val station: BusInfoDetailBean.BusLineInfo.Station)

    /**
     * Station indexes, counted from 0, that have a bus. It is a set, so two buses at one station
     * mark that station once.
     */
    private var busStops: Set<Int> = emptySet()
    private var onScrollRequest: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    /** The buses on the line; each is marked at the station it has reached (disStat, from 0). */
    fun setBuses(buses: List<BusInfoDetailBean.BusLineInfo.Bus>?): BusLineView {
        // A null list clears all marks. disStat is converted to Int, and an index beyond the last
        // station matches no label.
        busStops = buses.orEmpty().map { it.disStat.toInt() }.toSet()
        return this
    }

    /** The stations and the current one, matched with or without a trailing 站. */
    fun setData(stations: List<StationItem>, currentStation: String): BusLineView {
        // Every call rebuilds all labels from scratch, so calling setData twice never duplicates
        // stations.
        removeAllViews()
        // This is 8dp in pixels. Labels are 48dp wide, with 16dp side padding and 8dp top and
        // bottom padding; at density 3.0 that is 24px, so each label is 144px wide.
        val pad = (resources.displayMetrics.density * 8).toInt()
        var current: View? = null
        stations.forEachIndexed { index, item ->
            val name = item.station.busStaname ?: ""
            // Matching with and without the trailing 站 lets "X" and "X站" find each other. If
            // several names match, all are drawn as current, but the last one becomes the scroll
            // target.
            val isCurrent = currentStation == name || currentStation == name + "站" || currentStation + "站" == name
            val stationView = TextView(context).apply {
                text = name
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(pad * 2, pad, pad * 2, pad)
                setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bus_line_station, 0, 0)
                compoundDrawablePadding = pad
                isSelected = isCurrent
                isActivated = index in busStops
                setTextColor(ContextCompat.getColor(context, if (isCurrent) R.color.bus_line_current else R.color.bus_line_text))
                if (isCurrent) setTypeface(typeface, Typeface.BOLD)
            }
            addView(stationView, LayoutParams(pad * 6, LayoutParams.WRAP_CONTENT))
            if (isCurrent) current = stationView
        }
        // Posted so it runs after layout, when left and width are measured. The offset is the
        // label's centre minus half the visible width: a centre at 500px in a 1080px parent gives
        // -40. Nothing is requested when no station matched or no callback is set.
        post {
            val target = current ?: return@post
            // The parent's width is taken as the visible width, falling back to the row's own
            // width when the parent is not a View.
            val viewport = (parent as? View)?.width ?: width
            onScrollRequest?.invoke(target.left + target.width / 2 - viewport / 2)
        }
        return this
    }

    fun setOnScrollRequest(request: (Int) -> Unit): BusLineView {
        onScrollRequest = request
        return this
    }
}
