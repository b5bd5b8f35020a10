/*
 * Inflates the placeholder layout into this frame and shows tip in its text view; an empty tip
 * leaves the layout's own text.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

class PlaceholderView(context: Context, val tip: String = "暂无内容") : FrameLayout(context) {
    var textView: TextView

    init {
        inflate(context, R.layout.placeholder, this)
        textView = findViewById(R.id.text)
        if (tip.length > 0) {
            textView.text = tip
        }
    }
}
