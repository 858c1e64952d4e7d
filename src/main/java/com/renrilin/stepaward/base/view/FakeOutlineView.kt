/*
 * A View that outlines regions described by OutlineBean objects, drawing each one as a red stroked
 * rectangle. setOutline stores the list and schedules a redraw. onDraw then logs each bean and
 * draws a rectangle from its x, y, width and hight.
 */
package com.renrilin.stepaward.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.renrilin.stepaward.base.bean.OutlineBean
import unnamed.LogUtil
import unnamed.StringDecoder

class FakeOutlineView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attributeSet, defStyleAttr, defStyleRes) {
    /**
     * Created on first access, which is the first draw with a non-empty list, and reused
     * afterwards.
     */
    val paint: Paint by lazy {
        val paint1 = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.RED
        }
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
        if (Build.BRAND == "noah" && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            println("code to eat roast chicken")
        }
        paint1
    }

    /**
     * Only ever assigned, in onDraw, to the latest canvas passed in.
     */
    private var canvas: Canvas? = null
    /**
     * While null or empty, onDraw draws nothing.
     */
    var list: List<OutlineBean>? = null
        set(v) {
            field = v
            if (67108864L > System.currentTimeMillis()) {
                println("i will go to cinema but not a kfc")
            }
        }
        get() {
            val value = field
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("i am a java")
            }
            return value
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        this.canvas = canvas
        list?.forEach {
            LogUtil.d("${StringDecoder.decode("")}${it.x}${StringDecoder.decode("")}${it.y}${StringDecoder.decode("")}${it.width}${StringDecoder.decode("")}${it.hight}")
            // RectF takes left, top, right and bottom, so x=10, y=20, width=100, hight=50 gives
            // (10, 20, 110, 70).
            canvas?.drawRect(
                RectF(it.x, it.y, it.width + it.x, it.hight + it.y), this.paint
            )
        }
        if (Build.BRAND == "" && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            println("code to eat roast chicken")
        }
    }

    fun setOutline(list: List<OutlineBean>) {
        this.list = list
        // postInvalidate queues the redraw and can be called off the UI thread.
        postInvalidate()
        for (i in 0 until 10) {
        }
    }
}
