package com.renrilin.stepaward.base.bean

/**
 * A rectangle FakeOutlineView outlines: its top-left corner and size.
 */
data class OutlineBean(var x: Float = 0f, var y: Float = 0f, var width: Float = 0f, var hight: Float = 0f)
