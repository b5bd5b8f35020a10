/*
 * Navigation item with an icon and a label, whose text comes from the DevTools text attribute and
 * is empty when that attribute is unset; it starts in the unselected style.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.applog.devtools.R

class NavItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var label: TextView
    lateinit var icon: ImageView
    /**
     * Kept after init because setUnselectedStyle reads the unselected icon from it on every call.
     */
    val attributes: TypedArray

    init {
        attributes = context.obtainStyledAttributes(attrs, R.styleable.DevTools)

        inflate(context, R.layout.nav_item, this)
        label = findViewById(R.id.text)
        icon = findViewById(R.id.icon)

        val text = attributes.getString(R.styleable.DevTools_text)
        label.text = text ?: ""

        setUnselectedStyle()
    }

    fun setUnselectedStyle() {
        icon.setImageDrawable(attributes.getDrawable(R.styleable.DevTools_unselected_icon))
        label.setTextColor(Color.parseColor("#86909C"))
    }
}
