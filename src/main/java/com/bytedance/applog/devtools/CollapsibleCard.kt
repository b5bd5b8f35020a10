/*
 * Builds a card whose title row expands or collapses a content area, and the one-argument addView
 * puts children into that area. After clearContent the content holds a placeholder, and the first
 * addView that follows wipes it, guarded by the expanded flag. A LiveData and observer handed to
 * observe are subscribed only while the card is attached to a window and are removed on detach.
 * The copy button copies text supplied by the TextSource given to setListener.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class CollapsibleCard<T>(context: Context, title: String): FrameLayout(context) {

    /**
     * True once real content has replaced the placeholder; it tracks content, not whether the area
     * is shown.
     */
    private var expanded = false
    private var listener: TextSource? = null
    private var liveData: LiveData<T>? = null
    private var observer: Observer<T>? = null
    init {
        inflate(context, R.layout.config_card, this)
        val titleView = findViewById<TextView>(R.id.title)
        val copyButton = findViewById<ImageView>(R.id.copy_btn)
        val divider = findViewById<View>(R.id.divider)
        val titleLayout = findViewById<LinearLayout>(R.id.l_title)
        val arrowIcon = findViewById<ImageView>(R.id.arrow)
        titleView.text = title

        val contentLayout = findViewById<LinearLayout>(R.id.content)
        titleLayout.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The current visibility of the content area picks the direction, so collapsing
                // leaves the expanded flag untouched.
                if (contentLayout.visibility == View.VISIBLE) {
                    divider.visibility = View.GONE
                    contentLayout.visibility = View.GONE
                    arrowIcon.animate().rotation(0f)
                } else {
                    expand()
                }
            }
        })

        copyButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // With no listener, or with empty text, nothing is copied.
                val txt = listener?.getText() ?: ""
                if (txt.isNotEmpty()) {
                    Crypto.copyToClipboard(context, txt, "内容已复制~")
                }
            }
        })
    }

    /**
     * Resets to the placeholder state; removeAllViews is overridden to empty only the content
     * layout, so the title row stays.
     */
    fun clearContent() {
        expanded = false
        this.removeAllViews()
        findViewById<LinearLayout>(R.id.content).addView(PlaceholderView(context))
    }

    override fun addView(child: View) {
        if (!expanded) {
            removeAllViews()
            expanded = true;
        }
        findViewById<LinearLayout>(R.id.content).addView(child)
    }

    fun addItem(label: String): ConfigInfoView {
        val c = ConfigInfoView(context, label)
        addView(c)
        return c
    }

    /**
     * Only stores the pair; subscribing happens in onAttachedToWindow, so calling this on a card
     * that is already attached has no effect until it is attached again.
     */
    fun observe(liveData: LiveData<T>?, observer: Observer<T>) {
        this.liveData = liveData
        this.observer = observer
    }

    fun expand() {
        findViewById<View>(R.id.divider).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.content).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.arrow).animate().rotation(90f)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (observer != null) {
            liveData?.observeForever(observer!!)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (observer != null) {
            liveData?.removeObserver(observer!!)
        }
    }

    override fun removeAllViews() {
        findViewById<LinearLayout>(R.id.content).removeAllViews()
    }

    fun setListener(value: TextSource) {
        listener = value
        findViewById<ImageView>(R.id.copy_btn).visibility = View.VISIBLE
    }
}
