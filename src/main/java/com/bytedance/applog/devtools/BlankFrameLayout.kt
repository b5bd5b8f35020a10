/*
 * Builds a FrameLayout filled with the blank layout resource and sized to the given width and
 * height.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.widget.FrameLayout

class BlankFrameLayout(context: Context, width: Int, height: Int) : FrameLayout(context) {
    init {
        FrameLayout.inflate(context, R.layout.blank, this)
        layoutParams = LayoutParams(width, height)
    }
}
