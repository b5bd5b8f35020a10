/*
 * Compound view made of an icon, a label and an optional number, filled either from DevTools
 * styled attributes or from the second constructor's arguments. The number view is made visible
 * only when a number is supplied, and its color defaults to #333333.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.applog.devtools.R

class IconTextView : FrameLayout {
    private val text: TextView
    private val num: TextView
    private val icon: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.icon_text, this)
        icon = findViewById(R.id.icon)
        text = findViewById(R.id.text)
        num = findViewById(R.id.num)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DevTools)
        val label = attributes.getString(R.styleable.DevTools_text)
        if (label != null) {
            text.text = label
        }
        // The drawable is read only when the attribute holds a value, so an unset attribute leaves
        // the layout's own icon.
        if (attributes.getString(R.styleable.DevTools_text_icon) != null) {
            icon.setImageDrawable(attributes.getDrawable(R.styleable.DevTools_text_icon))
        }

        if (attributes.getString(R.styleable.DevTools_num) != null) {
            num.text = attributes.getString(R.styleable.DevTools_num)
            num.visibility = View.VISIBLE
        }
        num.setTextColor(
            attributes.getColor(
                R.styleable.DevTools_num_color,
                Color.parseColor("#333333")
            )
        )
    }

    /**
     * Delegates to the attribute constructor with no attributes, then overwrites the label and
     * icon; an empty num string leaves the number view as inflated.
     */
    constructor(context: Context, iconResId: Int, label: String, num: String) : this(context, null) {
        this.text.text = label
        this.icon.setImageResource(iconResId)
        if (num.isNotEmpty()) {
            this.num.text = num
            this.num.visibility = View.VISIBLE
        }
    }

    fun setText(label: String) {
        text.text = label
    }

    fun setTextColor(color: Int) {
        text.setTextColor(color)
    }

    /**
     * Makes the whole view visible, not just the number, so this also undoes a GONE that a caller
     * set on the view.
     */
    fun setNum(value: Int) {
        num.text = value.toString()
        this.visibility = View.VISIBLE
    }
}
