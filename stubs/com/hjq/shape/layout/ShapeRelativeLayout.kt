// Stand-in for ShapeView's ShapeRelativeLayout (com.hjq.shape), which no registry here serves: a plain RelativeLayout.
package com.hjq.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Shape attributes are ignored in this stub, unlike ShapeView, whose ShapeRelativeLayout builds
 * its background from them.
 */
open class ShapeRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
