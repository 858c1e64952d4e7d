/*
 * initView wires two lists that share one adapter class: results fed by the search box, and
 * history read from HistoryManager. Every text change runs a search with the trimmed keyword, and
 * an empty keyword clears the results locally without a backend call. History reloads on each
 * resume and after the clear dialog's delete callback.
 */
package com.zallerix.bus.activity

import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.click
import com.zallerix.bus.adapter.BusRouteListAdapter
import com.zallerix.bus.adapter.openBusInfo
import com.zallerix.bus.databinding.ActivitySearchBinding
import com.zallerix.bus.dialog.ClearDialog
import unnamed.BusLineRepository
import unnamed.HistoryManager

/**
 * Line search: the keyword asks the backend for matching lines, a tap opens the line's live detail.
 * Below, the lines looked at before, which ClearDialog clears.
 */
@Route(path = "/variant/SearchActivity")
class SearchActivity : AbstractActivity<ActivitySearchBinding>() {

    /**
     * Marked for ARouter injection; both adapters pass an empty string when it is null.
     */
    @Autowired
    @JvmField
    var openEntrance: String? = ""

    private val resultAdapter = BusRouteListAdapter { openBusInfo(this, it, null, openEntrance ?: "") }
    /**
     * History rows pass the stored station name, so the detail opens at that station. Result rows
     * pass null, so the line is looked up by its end station.
     */
    private val historyAdapter = BusRouteListAdapter { openBusInfo(this, it, it.busStaname, openEntrance ?: "") }

    override fun inflateBinding(inflater: LayoutInflater) = ActivitySearchBinding.inflate(inflater)

    override fun initView() {
        binding.rvResult.layoutManager = LinearLayoutManager(this)
        binding.rvResult.adapter = resultAdapter
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = historyAdapter
        binding.tvBack.click { finish() }
        binding.ivClearHistory.click { ClearDialog(this).setDeleteCallback { showHistory() }.show() }
        // Fires on every edit, and trimming means a keyword of spaces alone counts as empty.
        binding.edtSearch.doAfterTextChanged { search(it.toString().trim()) }
    }

    override fun onResume() {
        super.onResume()
        showHistory()
    }

    private fun showHistory() = historyAdapter.setData(HistoryManager.getList())

    private fun search(keyword: String) {
        if (keyword.isEmpty()) {
            resultAdapter.setData(emptyList())
            binding.tvNoResult.visibility = View.GONE
            return
        }
        BusLineRepository.searchLines(keyword) { routes ->
            resultAdapter.setData(routes)
            // The no-result hint shows only when a non-empty keyword gets an empty answer.
            binding.tvNoResult.visibility = if (routes.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
