/*
 * Shows a dropdown popup of text rows below a root view, one row per string in items, and reports
 * the tapped string through the callback. The init block inflates the container, builds a
 * focusable PopupWindow, routes its dismissal to listener.onDismiss, fills the rows with populate,
 * and then either shows the popup on each click of root or shows it at once. Tapping a row calls
 * onResult with that row's text and then dismisses, so onDismiss always follows onResult. Because
 * items is a var, replacing it changes nothing on screen until populate runs again.
 */
package com.bytedance.applog.devtools

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

class ListPopupMenu
    (
    val root: View,
    var items: List<String>,
    val listener: ResultCallback,
    val showOnClick: Boolean
) {
    // Both lateinit fields are set in init before populate, which reads layout, so that order in
    // init must stay.
    lateinit var popupWindow: PopupWindow
    lateinit var layout: LinearLayout

    init {
        val contentView = LayoutInflater.from(root.context)
            .inflate(R.layout.popup_menu, null, false) as View
        layout = contentView.findViewById(R.id.list)
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.isTouchable = true
        // Returning false lets every touch continue to the popup's normal handling.
        popupWindow.setTouchInterceptor(PassThroughTouchListener)
        // The ARGB value has zero alpha, so the background is fully transparent.
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.setOnDismissListener(PopupWindow.OnDismissListener { listener.onDismiss() })
        populate()
        if (showOnClick) {
            // Each click of root shows the popup again, two pixels below the anchor.
            root.setOnClickListener { popupWindow.showAsDropDown(root, 0, 2) }
        } else {
            showPopup()
        }
    }

    object PassThroughTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }
    }

    object MenuItemHoverListener : View.OnHoverListener {
        override fun onHover(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                // Hover enter paints the row opaque grey and hover exit makes it transparent
                // again; returning false leaves the event unconsumed.
                MotionEvent.ACTION_HOVER_ENTER -> v?.setBackgroundColor(0xFF888888.toInt())
                MotionEvent.ACTION_HOVER_EXIT -> v?.setBackgroundColor(0x00000000)
                else -> {
                    // do nothing
                }
            }
            return false
        }
    }

    // Declared inner so it can reach the owning menu's listener and popupWindow.
    inner class MenuItemClickListener
        (private val item: String) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onResult(item)
            popupWindow.dismiss()
        }
    }

    fun populate() {
        // Clearing first keeps repeated calls from stacking duplicate rows; an empty items list
        // leaves an empty popup.
        layout.removeAllViews()
        items.forEach { item ->
            val itemView = LayoutInflater.from(root.context).inflate(
                R.layout.popup_menu_item, layout, false
            ) as TextView
            itemView.text = item
            itemView.setOnClickListener(MenuItemClickListener(item))
            itemView.setOnHoverListener(MenuItemHoverListener)
            // The row is inflated against layout for its layout params but not attached, so it is
            // added here explicitly.
            layout.addView(itemView)
        }
    }

    fun showPopup() {
        popupWindow.showAsDropDown(root, 0, 2)
    }

}
