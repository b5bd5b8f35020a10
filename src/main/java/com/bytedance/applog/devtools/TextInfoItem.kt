/*
 * Shows a labeled text line with a copy button and can bind a LiveData whose observer is
 * registered only while the view is attached to a window. observe only stores the source and
 * observer. onAttachedToWindow registers the observer with observeForever, and
 * onDetachedFromWindow removes it. Call observe before the view is attached, or the binding takes
 * effect only at the next attach.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import android.view.View

class TextInfoItem<T>(context: Context, labelValue: String, textValue: String = "") : FrameLayout(context) {
    private lateinit var labelView: TextView
    private lateinit var textView: TextView
    private var source: LiveData<T>? = null
    private var observer: Observer<T>? = null

    init {
        inflate(context, R.layout.text_info_item, this)
        labelView = findViewById(R.id.label)
        labelView.text = labelValue
        textView = findViewById(R.id.text)
        findViewById<ImageView>(R.id.copy_btn).apply {
            // Copies the text shown at the time of the tap.
            setOnClickListener(CopyClickListener(context, textView, labelValue))
        }
    }

    fun observe(data: LiveData<T>?, ob: Observer<T>) {
        source = data
        observer = ob
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever ignores lifecycles, so the matching removal in onDetachedFromWindow is
        // what stops updates to a detached view.
        observer?.let { source?.observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removal uses whichever source and observer are stored at detach time.
        observer?.let { source?.removeObserver(it) }
    }

    fun setText(text: String) {
        textView.text = text
    }

    class CopyClickListener(val context: Context, val textView: TextView, val labelValue: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            Crypto.copyToClipboard(context, textView.text.toString(), "${labelValue}已复制")
        }
    }
}
