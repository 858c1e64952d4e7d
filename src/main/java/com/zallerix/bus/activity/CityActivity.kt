/*
 * Shows a city picker made of a hot-city row and grouped city lists, with a text search over city
 * names and pinyin, and lets the user pick a city or have one found from the device location.
 * initData loads the cities, builds the list rows and fills cityList, which the search listener
 * filters as the user types. The listener then switches between the full list, the search results
 * and the no-result view. Picking a city, either directly or from the search results, saves it
 * through CityManager and leaves through navigateToMainAndFinish. Tapping the location row opens
 * the permission route, and a PERMISSION_RESULT of 1 starts requestLocation, which turns the
 * device's adCode into a saved CityBean.
 */
package com.zallerix.bus.activity

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrilin.stepaward.base.activity.BaseLoadingActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.ext.click
import com.blizzard.tool.base.ext.gone
import com.blizzard.tool.base.ext.visible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jbase.bus.bean.CityBean
import com.zallerix.bus.R
import com.zallerix.bus.adapter.BaseQuickCityListAdapter
import com.zallerix.bus.databinding.ActivityCityListBinding
import java.util.regex.Pattern
import unnamed.Analytics
import unnamed.BusLineRepository
import unnamed.CityListItem
import unnamed.CityListItemData
import unnamed.CityManager
import unnamed.EventBus
import unnamed.LocationHelper
import unnamed.PackageInfoUtil
import unnamed.Prefs
import unnamed.StatusBarHelper
import unnamed.SystemInfo

/**
 * 城市列表页面，支持搜索和定位功能
 */
@Route(path = "/variant/CityActivity")
class CityActivity : BaseLoadingActivity<ActivityCityListBinding>() {
    /**
     * Passed on to the location permission route when the location row or its city text is tapped.
     */
    @JvmField @Autowired var fromNew = false
    @JvmField @Autowired var openEntrance = ""
    private val cityListAdapter = BaseQuickCityListAdapter()

    /**
     * Binds one search result per row, coloring every place where the current keyword occurs in
     * the city name.
     */
    private val searchAdapter = object : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.q_item_city_search) {
        override fun convert(holder: BaseViewHolder, item: CityBean) {
            val name = item.cityName
            // The keyword is compiled as a pattern and the start of each match is collected; for
            // example, the keyword "州" in the name "州州" gives starts 0 and 1.
            val matcher = Pattern.compile(searchKeyword).matcher(name ?: "")
            val matches = mutableListOf<Int>()
            while (matcher.find()) {
                matches.add(matcher.start())
            }
            // Each colored span starts at a match and runs for the keyword's length.
            val span = SpannableString(name)
            matches.forEach { idx ->
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#299BFF")),
                    idx,
                    idx + searchKeyword.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            holder.setText(R.id.tv_text, span)
        }
    }

    /**
     * Shared by the text watcher, which writes it, and the search adapter, which reads it while
     * binding rows. It is written before setList, so rows are bound with the new keyword.
     */
    private var searchKeyword = ""
    /**
     * Holds the cities from every group, added when the list loads. It is read only by the search
     * filter, so hot cities that are not in any group are never matched.
     */
    private var cityList = mutableListOf<CityBean>()

    override fun initView() {
        Analytics.track("app_activity", "activity_name", "主流程", "activity_state", "城市选择页展示")
        StatusBarHelper.setLightMode(this, false)

        initSearchListener()

        binding.rvCity.layoutManager = LinearLayoutManager(this)
        binding.rvCity.adapter = cityListAdapter
        binding.rvSearch.layoutManager = LinearLayoutManager(this)
        binding.rvSearch.adapter = searchAdapter

        cityListAdapter.setOnCityClickListener {
            CityManager.saveCity(it)
            navigateToMainAndFinish("城市选择页")
        }

        // Both the location container and its city text are registered, and either one opens the
        // permission route.
        cityListAdapter.addChildClickViewIds(R.id.llLocation, R.id.tvCity)
        cityListAdapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.llLocation || view.id == R.id.tvCity) {
                Analytics.track("app_activity", "activity_name", "主流程", "activity_state", "城市选择页-点击重新定位")
                ARouter.getInstance().build("/variant/LocationPermissionActivity")
                    .withBoolean("fromNew", fromNew).navigation()
            }
        }

        searchAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as CityBean
            Analytics.track("app_activity", "activity_name", "选择城市", "activity_state", "点击搜索列表结果", "object_string", item.cityName ?: "")
            CityManager.saveCity(item)
            navigateToMainAndFinish("城市选择页")
        }

        // 返回
        binding.ivBack.click {
            navigateToMainAndFinish("城市选择页")
        }
        // 清空搜索
        binding.ivClear.click {
            // Clearing the text fires afterTextChanged with an empty keyword, which brings back
            // the full list and hides the clear button.
            binding.edtSearch.setText("")
        }
    }

    // 搜索输入监听
    fun initSearchListener() {
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                searchKeyword = s.toString()
                // An empty keyword shows only the full list; results and the no-result view are
                // hidden.
                if (searchKeyword.isEmpty()) {
                    binding.ivClear.gone()
                    binding.rvCity.visible()
                    binding.llNoResult.gone()
                    binding.rvSearch.gone()
                } else {
                    binding.ivClear.visible()
                    // Matching is a plain substring test on the name or the pinyin; for example,
                    // "bei" matches any city whose pinyin contains "bei".
                    val results = mutableListOf<CityBean>()
                    cityList.forEach { city ->
                        if (city.cityName?.contains(searchKeyword) == true ||
                            city.cityPinyin?.contains(searchKeyword) == true) {
                            results.add(city)
                        }
                    }
                    // With no match, the full list stays visible together with the no-result view.
                    if (results.isEmpty()) {
                        binding.rvCity.visible()
                        binding.llNoResult.visible()
                        binding.rvSearch.gone()
                    } else {
                        binding.rvCity.gone()
                        binding.llNoResult.gone()
                        binding.rvSearch.visible()
                        // Replacing the data rebinds every row, so the highlighting follows the
                        // current keyword.
                        searchAdapter.setList(results)
                    }
                }
            }
        })
    }

    /**
     * The main page is opened only while the guide flag is unset, and the flag is set at the same
     * moment. After that, every path only finishes this screen. fromPage is passed to the main
     * page as an extra.
     */
    private fun navigateToMainAndFinish(fromPage: String) {
        val isNew = Prefs.getBoolean("KEY_NEW_USER_GUIDE_PAGE")
        if (!isNew) {
            Prefs.putBoolean("KEY_NEW_USER_GUIDE_PAGE", true)
            ARouter.getInstance().build("/main/MainPage").withString("fromPage", fromPage).navigation()
        }
        finish()
    }

    /**
     * Back also goes through navigateToMainAndFinish, so the first back press can still open the
     * main page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        navigateToMainAndFinish("城市选择页")
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityCityListBinding {
        return ActivityCityListBinding.inflate(inflater)
    }

    override fun initData() {
        val items = mutableListOf<CityListItem>()

        // Rows are built inside the callback: one hot row of type 1, then a header of type 3 for
        // each group, followed by a row of type 2 for each of its cities. Two groups of 3 and 2
        // cities give 1 + 2 + 5 = 8 rows.
        BusLineRepository.loadCityList { cityList ->
            // 热门城市
            val hotItem = CityListItemData()
            hotItem.hotCityList = cityList.hotCityVoList
            items.add(CityListItem(1, hotItem))

            // 分组城市列表
            cityList.cityGroupList?.forEach { group ->
                val groupItem = CityListItemData()
                groupItem.group = group.group ?: ""
                items.add(CityListItem(3, groupItem))
                group.cityList?.forEach { city ->
                    val cityItem = CityListItemData()
                    cityItem.city = city
                    items.add(CityListItem(2, cityItem))
                }
                // 收集所有城市用于搜索
                group.cityList?.let { this.cityList.addAll(it) }
            }

            cityListAdapter.setList(items)
        }

        // A result of 1 starts locating. Any other value only shows a toast, and the channel and
        // location restriction decide which message.
        EventBus.observe("PERMISSION_RESULT", this) { result: Int ->
            if (result == 1) {
                requestLocation()
            } else {
                if (PackageInfoUtil.getChannel(this) == "68" && SystemInfo.hasLocationRestriction()) {
                    ToastUtils.showShort("请到设置页开启定位权限或手动添加城市")
                } else {
                    ToastUtils.showShort("请手动选择城市")
                }
            }
        }
    }

    /**
     * Shows loading while locating and hides it once a location arrives. It then looks up the
     * region code and saves a city only when the lookup returns a mapping. The screen is left in
     * either case.
     */
    fun requestLocation() {
        showLoading()
        LocationHelper.locate { location ->
            hideLoading()
            Analytics.track("app_activity", "activity_name", "主流程", "activity_state", "城市选择页-定位成功")
            // The location is dereferenced with !!, so a null location throws here.
            BusLineRepository.loadRegionCode(location!!.adCode) { regionBean ->
                if (regionBean != null && regionBean.mapRegionCodeToCityIdVO != null) {
                    val city = CityBean()
                    city.cityId = regionBean.mapRegionCodeToCityIdVO.cityId
                    // The name falls back to the device's city. The pinyin takes the region's
                    // name, or empty when there is none.
                    city.cityName = regionBean.mapRegionCodeToCityIdVO.cityName ?: location.city
                    city.cityPinyin = regionBean.mapRegionCodeToCityIdVO.cityName ?: ""
                    // regionCode is set only when adCode is non-empty.
                    if (!TextUtils.isEmpty(location.adCode)) {
                        city.regionCode = location.adCode.toInt()
                    }
                    city.isLocation = true
                    // Only for this one city name do the region's coordinates take precedence over
                    // the device's; all other cities use the device coordinates.
                    if (city.cityName == "北京市") {
                        city.lat = regionBean.mapRegionCodeToCityIdVO.lat ?: location.latitude.toString()
                        city.lng = regionBean.mapRegionCodeToCityIdVO.lng ?: location.longitude.toString()
                    } else {
                        city.lat = location.latitude.toString()
                        city.lng = location.longitude.toString()
                    }
                    CityManager.saveCity(city)
                    // Rebinds row 0, which initData fills with the hot-city entry.
                    cityListAdapter.notifyItemChanged(0)
                    ToastUtils.showShort("定位成功")
                }
                navigateToMainAndFinish("定位获取成功")
            }
        }
    }
}
