/*
 * A plain mutable holder; until something sets them, it reads false and zero.
 */
package com.renrilin.stepaward.business.net.bean.abtest

/**
 * The pop-up config from the backend: whether pop-ups show, and how many.
 */
class ABTestMyViewPopUpsInfo {
    var isPopUps = false
    var num = 0
}
