/*
 * Lists practice songs, showing each one's number from 1, its title and a button that shows
 * whether it is learned. The button opens PractiseAct with the whole list and the tapped index, so
 * that page can move on to later songs. Items only grow, through addItems, which announces just
 * the appended range.
 */
package com.midaza.shortvideo.greathit.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.activity.PractiseAct
import unnamed.Prefs

class PractiseAdapter : RecyclerView.Adapter<PractiseAdapter.viewHolder>() {

    private var items = ArrayList<VideoBean>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: viewHolder, position: Int) {

        // Reads the learned flag key that PractiseAct writes, so a row shows a change only after
        // it is bound again.
        if (Prefs.getBoolean("key_is_learn_song" + items[position].id, false)) {
            holder.tvGoNext.text = "已完成"
            holder.tvGoNext.setBackgroundResource(R.drawable.shape_e7d8ff_crn18)
        } else {
            holder.tvGoNext.text = "去完成"
            holder.tvGoNext.setBackgroundResource(R.drawable.shape_b284fc_crn18)
        }

        holder.tvGoNext.setOnClickListener {
            val intent = Intent(holder.itemView.context, PractiseAct::class.java)
            intent.putExtra("bean", items)
            // The bound position stays valid because rows are only ever appended after existing
            // ones.
            intent.putExtra("position", position)
            holder.itemView.context.startActivity(intent)
        }

        holder.tvTitle.text = items[position].title
        // Example: the row at position 0 shows 1.
        holder.tvNum.text = (position + 1).toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {
        return viewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.practise_adapter_item,
                parent,
                false
            )
        )
    }

    fun addItems(list: List<VideoBean>) {
        val oldSize = this.items.size
        this.items.addAll(list)
        // Example: with 5 items and 3 added, positions 5 to 7 are announced as inserted.
        this.notifyItemRangeInserted(oldSize, list.size)
    }

    inner class viewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGoNext = itemView.findViewById<TextView>(R.id.tv_go_next)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
    }

}
