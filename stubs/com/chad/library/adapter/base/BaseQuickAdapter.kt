// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library), which no registry serves:
// a RecyclerView adapter over a list with one row layout (or one per view type), item and child clicks.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(private val layoutResId: Int = 0) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = mutableListOf()
        private set

    private var itemClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    private var itemChildClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    protected abstract fun convert(holder: VH, item: T)

    /** The row layout of a view type. */
    protected open fun getLayoutId(viewType: Int): Int = layoutResId

    fun getItem(position: Int): T = data[position]

    fun setList(list: Collection<T>?) {
        data = list?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
        itemClick = listener
    }

    fun setOnItemChildClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
        itemChildClick = listener
    }

    fun addChildClickViewIds(vararg ids: Int) {
        childClickViewIds.addAll(ids.toList())
    }

    /**
     * Only the data counts: no header, footer or empty view, which the library adds.
     */
    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        // Always a plain BaseViewHolder cast to VH, whereas the library instantiates the adapter's
        // own VH subclass.
        @Suppress("UNCHECKED_CAST")
        val holder = BaseViewHolder(view) as VH
        view.setOnClickListener { v -> holder.clicked(itemClick, v) }
        childClickViewIds.forEach { id -> view.findViewById<View>(id)?.setOnClickListener { v -> holder.clicked(itemChildClick, v) } }
        return holder
    }

    private fun VH.clicked(listener: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)?, view: View) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) listener?.invoke(this@BaseQuickAdapter, view, position)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, data[position])
}
