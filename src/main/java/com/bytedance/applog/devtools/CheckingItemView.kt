/*
 * Inflates the loading layout into this frame and sets its text view to the given label.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

class CheckingItemView(context: Context, text: String) : FrameLayout(context) {
    init {
        FrameLayout.inflate(context, R.layout.loading, this)
        val tv = findViewById<TextView>(R.id.text)
        tv.text = text
    }
}
