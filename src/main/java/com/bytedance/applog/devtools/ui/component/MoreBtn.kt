/*
 * Toggle button that rotates its icon to 90 degrees to expand and back to 0 to collapse, reporting
 * each change to a MoreBtnListener.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.bytedance.applog.devtools.MoreBtnListener
import com.bytedance.applog.devtools.R

class MoreBtn(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Holds 0 when collapsed and 90 when expanded; any positive value makes the next click
     * collapse.
     */
    private var angle = 0.0f
    private var listener: MoreBtnListener? = null

    init {
        val root = inflate(context, R.layout.more_btn, this)
        val icon: ImageView = root.findViewById(R.id.btn_icon)
        root.setOnClickListener {
            if (angle > 0) {
                icon.animate().rotation(0F)


                listener?.onCollapse()

                angle = 0F
            } else {
                icon.animate().rotation(90F)

                angle = 90F

                listener?.onExpand()
            }
        }
    }

    fun setListener(l: MoreBtnListener) {
        listener = l
    }
}
