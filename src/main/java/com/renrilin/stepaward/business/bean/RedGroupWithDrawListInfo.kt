/*
 * Every field has a non-null default: an empty list, zeros, an empty string and a fresh CoinInfo.
 */
package com.renrilin.stepaward.business.bean

/**
 * The user's withdraw list: the levels, the rewards collected against the limit, and the cash balance.
 */
class RedGroupWithDrawListInfo {
    var withdrawConfigList: MutableList<WithdrawConfigListBean> = mutableListOf()
    var rewardTotalCount: Int = 0
    var withdrawRewardLimit: Int = 0
    var coinInfo: CoinInfo = CoinInfo()

    /** One withdraw level: its amount in yuan and its key. */
    class WithdrawConfigListBean {
        var money: Double = 0.0
        var withdrawLevel: String = ""
        // Starts false for every level, and nothing in this class keeps only one level selected.
        var isSelected: Boolean = false
    }

    class CoinInfo {
        var cash: Double = 0.0
    }
}
