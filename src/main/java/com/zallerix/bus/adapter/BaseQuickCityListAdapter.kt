/*
 * Each CityListItem's itemType picks both its layout and its binding: 1 is the hot row, 3 is a
 * letter header, and any other value is a city row. Clicks go through cityClick, which stays null
 * until a listener is set, so taps before that do nothing.
 */
package com.zallerix.bus.adapter

import android.view.LayoutInflater
import android.widget.GridLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jbase.bus.bean.CityBean
import com.zallerix.bus.R
import unnamed.CityListItem
import unnamed.CityManager

/**
 * The city list: the hot row (the current city, re-locate and the hot cities), letter headers and
 * cities. A tap on a hot or listed city goes to the city click listener.
 */
class BaseQuickCityListAdapter : BaseQuickAdapter<CityListItem, BaseViewHolder>() {

    private var cityClick: ((CityBean) -> Unit)? = null

    fun setOnCityClickListener(listener: (CityBean) -> Unit) {
        cityClick = listener
    }

    override fun getItemViewType(position: Int) = data[position].itemType

    override fun getLayoutId(viewType: Int) = when (viewType) {
        1 -> R.layout.q_item_city_hot
        3 -> R.layout.q_item_city_group
        else -> R.layout.q_item_city
    }

    override fun convert(holder: BaseViewHolder, item: CityListItem) {
        when (item.itemType) {
            1 -> {
                // The current city is read at bind time, so a change shows only after the row is
                // bound again. A null name falls back to a fixed label.
                holder.setText(R.id.tvCity, CityManager.getCurrentCity().cityName ?: "未选择")
                val grid = holder.getView<GridLayout>(R.id.glHotCity)
                // The cells are cleared first because a recycled row may still hold the cells from
                // an earlier bind.
                grid.removeAllViews()
                item.data.hotCityList?.forEach { city ->
                    val cell = LayoutInflater.from(grid.context).inflate(R.layout.q_item_city_hot_cell, grid, false) as TextView
                    cell.text = city.cityName
                    cell.setOnClickListener { cityClick?.invoke(city) }
                    grid.addView(cell)
                }
            }
            3 -> holder.setText(R.id.tvGroup, item.data.group)
            else -> {
                holder.setText(R.id.tvName, item.data.city?.cityName)
                // A row without a city stays tappable but does nothing.
                holder.itemView.setOnClickListener { item.data.city?.let { cityClick?.invoke(it) } }
            }
        }
    }
}
