/*
 * Turns root into a tap target. Each tap shows a popup with the message just above root and then
 * forwards the click. The popup is built once in init, and each tap measures the content again to
 * position it.
 */
package com.bytedance.applog.devtools

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

internal class TipPopup(val root: View, val message: String, val onClickListener: View.OnClickListener?) {
    val popupWindow: PopupWindow

    init {
        val content = LayoutInflater.from(root.context).inflate(R.layout.popup_message, null, false)
        content.findViewById<TextView>(R.id.text).text = message
        // The final true makes the popup focusable.
        popupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isTouchable = true
        // Returning false from the interceptor lets the popup handle touches normally.
        popupWindow.setTouchInterceptor(PassThroughTouchListener.instance)
        // A non-null transparent background lets the popup dismiss on outside touches.
        popupWindow.setBackgroundDrawable(ColorDrawable(0x0))
        // 18dp converted to pixels for the current density.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, content.resources.displayMetrics)
        // Replaces any click listener root already had.
        root.setOnClickListener {
            val location = intArrayOf(0, 0)
            root.getLocationOnScreen(location)
            // Passing 0 for both measure specs means UNSPECIFIED, which gives the content's
            // natural height.
            content.measure(0, 0)
            // y equals root's top minus the popup height plus the margin. For example, a top of
            // 600, a height of 120 and a margin of 54 at density 3 give y = 534.
            popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, location[0], location[1] - content.measuredHeight + margin.toInt())
            onClickListener?.onClick(root)
        }
    }

    class PassThroughTouchListener : View.OnTouchListener {
        companion object {
            val instance = PassThroughTouchListener()
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }

    }

}
