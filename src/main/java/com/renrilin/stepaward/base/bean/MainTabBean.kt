/*
 * Plain mutable fields with defaults of 0, null and false, so a field that is never set reads one
 * of those values.
 */
package com.renrilin.stepaward.base.bean

/**
 * One main tab as the backend serves it (and the tab cache keeps it): its place, type (1 a page by
 * [id], 2 H5, 4 a page opened by [style]; a [url] route otherwise), title and icons.
 */
class MainTabBean {
    var index = 0
    var type = 0
    var id = 0
    var url: String? = null
    var title: String? = null
    var style: String? = null
    var iconSelected: String? = null
    var iconUnSelect: String? = null
    var center = false
}
