/*
 * Wraps two backend calls behind plain callbacks. The list request also publishes its result to a
 * LiveData, while the withdraw request answers only through its callback. Both send the device id
 * as the user id, in a map built fresh for each call, so withdraw can add its level to its own
 * map.
 */
package com.renrilin.stepaward.business.redpacakge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blizzard.tool.base.viewmodel.AbstractViewModel
import com.blizzard.tool.network.response.IResponse
import com.renrilin.stepaward.base.net.NetRequest
import com.renrilin.stepaward.base.utils.CommonApp
import com.renrilin.stepaward.business.bean.RedGroupWithDrawListInfo
import com.renrilin.stepaward.business.bean.RedGroupWithDrawListInfo.WithdrawConfigListBean
import unnamed.DeviceIdUtil

/**
 * The withdraw screen's data, one instance for the activity and its list view: the user's withdraw
 * list and the withdraw of a level. Callbacks get null when the backend refuses or can't be reached.
 */
class RedGroupTaskViewModel : AbstractViewModel() {

    /**
     * Holds the last list that loaded. It stays empty until the first success, and a failed load
     * leaves the previous value in place.
     */
    private val withdrawList = MutableLiveData<RedGroupWithDrawListInfo>()

    fun getWithdrawListLiveData(): LiveData<RedGroupWithDrawListInfo> = withdrawList

    fun loadWithdrawList(callback: (RedGroupWithDrawListInfo?) -> Unit) {
        NetRequest.request(PATH_LIST, userParams(), RedGroupWithDrawListInfo::class.java,
            object : IResponse<RedGroupWithDrawListInfo> {
                override fun onSuccess(t: RedGroupWithDrawListInfo) {
                    // Assigning value rather than posting it requires the main thread. Observers
                    // see the new list before the caller's callback runs.
                    withdrawList.value = t
                    callback(t)
                }

                override fun onFailure(code: Int, msg: String?) = callback(null)
            })
    }

    /** Withdraws the level's money from the balance; the callback gets the level withdrawn. */
    fun withdraw(withdrawLevel: String, callback: (WithdrawConfigListBean?) -> Unit) {
        val params = userParams()
        params["withdrawLevel"] = withdrawLevel
        NetRequest.request(PATH_WITHDRAW, params, WithdrawConfigListBean::class.java,
            object : IResponse<WithdrawConfigListBean> {
                override fun onSuccess(t: WithdrawConfigListBean) = callback(t)

                override fun onFailure(code: Int, msg: String?) = callback(null)
            })
    }

    /**
     * Builds a new map on every call, so the level key that withdraw adds never reaches a list
     * request.
     */
    private fun userParams() = hashMapOf("userId" to DeviceIdUtil.getDeviceId(CommonApp.application()))

    companion object {
        const val PATH_LIST = "/withdraw/list"
        const val PATH_WITHDRAW = "/withdraw/apply"
    }
}
