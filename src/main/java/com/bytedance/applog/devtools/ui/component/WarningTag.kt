/*
 * A framed tag inflated from the warning_tag layout; its text is set through setText or directly
 * through the exposed textView.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.applog.devtools.R

class WarningTag(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {
    val textView: TextView

    init {
        inflate(context, R.layout.warning_tag, this)
        textView = findViewById(R.id.text)
    }

    fun setText(txt: String) {
        textView.text = txt
    }
}
