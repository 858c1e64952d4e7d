/*
 * Derives a scroll state from touch events and from polling scrollX. A move marks TOUCH_SCROLL and
 * lifting the finger marks FLING. A check every IDLE_CHECK_MILLIS then reports IDLE once scrollX
 * stops changing, and the listener hears only changes of state.
 */
package com.renrilin.stepaward.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * A HorizontalScrollView that tells its listener when the user starts dragging it, lets it fling,
 * and when it comes to rest (IDLE).
 */
class MyHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    enum class ScrollType { IDLE, TOUCH_SCROLL, FLING }

    private var listener: ((ScrollType) -> Unit)? = null
    private var scrollType = ScrollType.IDLE
    private var lastX = 0

    private val idleCheck = object : Runnable {
        override fun run() {
            // Two equal readings one interval apart count as rest. While the view still moves, the
            // check reposts itself, so a long fling is polled until it stops.
            if (scrollX == lastX) {
                setScrollType(ScrollType.IDLE)
            } else {
                lastX = scrollX
                postDelayed(this, IDLE_CHECK_MILLIS)
            }
        }
    }

    fun setOnScrollTypeChangeListener(listener: (ScrollType) -> Unit) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // A new drag cancels any pending poll, so a check left over from an earlier fling
                // cannot report IDLE in the middle of the drag.
                removeCallbacks(idleCheck)
                setScrollType(ScrollType.TOUCH_SCROLL)
            }
            // A tap with no move stays IDLE, so no FLING is reported and no poll starts.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrollType != ScrollType.IDLE) {
                setScrollType(ScrollType.FLING)
                lastX = scrollX
                postDelayed(idleCheck, IDLE_CHECK_MILLIS)
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun setScrollType(type: ScrollType) {
        if (type == scrollType) return
        scrollType = type
        listener?.invoke(type)
    }

    private companion object {
        const val IDLE_CHECK_MILLIS = 50L
    }
}
