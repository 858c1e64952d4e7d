/*
 * Lists the practise songs in a RecyclerView that is built in code. The adapter is a field created
 * with the fragment, so songs loaded in onCreate reach it before any view exists. A recreated view
 * reuses the same adapter and its items.
 */
package com.midaza.shortvideo.greathit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.midaza.shortvideo.greathit.adapter.PractiseAdapter
import com.renrilin.stepaward.base.fragment.BaseFragment

/**
 * The practice tab: the backend's songs listed through PractiseAdapter; rows are redrawn on return
 * so a song learned in PractiseAct shows as done.
 */
@Route(path = "/greathit/PractiseFragment")
class PractiseFragment : BaseFragment() {

    private val adapter = PractiseAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not once per view, so coming back from the back stack
        // does not fetch again.
        loadSongs { adapter.addItems(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onResume() {
        super.onResume()
        adapter.notifyDataSetChanged()
    }
}
