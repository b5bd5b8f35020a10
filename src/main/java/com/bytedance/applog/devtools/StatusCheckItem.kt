/*
 * Inflates the status_check_item layout into itself, fills its label and text views, and colors
 * the text with the given color, keeping no view references afterward.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

class StatusCheckItem(context: Context, label: String, text: String, textColor: Int) : FrameLayout(context) {
    init {
        inflate(context, R.layout.status_check_item, this)
        val labelView = findViewById<TextView>(R.id.label)
        val textView = findViewById<TextView>(R.id.text)

        labelView.text = label
        textView.text = text
        textView.setTextColor(textColor)
    }
}
