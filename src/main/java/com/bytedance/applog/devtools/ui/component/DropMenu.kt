/*
 * Drop-down selector that shows the current value in a text view and, on click, opens a
 * ListPopupMenu over the stored item list. A pick writes the item into the text view and then
 * notifies the select listener. The arrow turns to 180 degrees while the popup is open and back to
 * 0 when it is dismissed. setItems replaces the list and keeps the shown value consistent with it.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.applog.devtools.ListPopupMenu
import com.bytedance.applog.devtools.ResultCallback
import com.bytedance.applog.devtools.DropMenuSelectListener
import com.bytedance.applog.devtools.R

class DropMenu(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Kept as a field, though only init reads it here.
     */
    private val attributes: TypedArray
    val textView: TextView
    val arrow: ImageView
    /**
     * Owned copy filled by setItems; the popup is given this list each time it opens.
     */
    private val items: MutableList<String> = ArrayList()
    private var selectListener: DropMenuSelectListener? = null

    init {
        attributes = context.obtainStyledAttributes(attrs, R.styleable.DevTools)
        val root = inflate(context, R.layout.drop_menu, this)
        textView = findViewById(R.id.value)
        arrow = findViewById(R.id.arrow)
        val text = attributes.getString(R.styleable.DevTools_text)
        if (text != null) {
            textView.text = text
        }

        root.setOnClickListener {
            arrow.animate().rotation(180f)

            ListPopupMenu(
                it, items, object : ResultCallback {
                    override fun onResult(item: String) {
                        textView.text = item
                        selectListener?.onItemSelected(item)
                    }

                    override fun onDismiss() {
                        arrow.animate().rotation(0f)
                    }
                },
                false
            )
        }
    }

    fun setItems(list: List<String>) {
        items.clear()
        items.addAll(list)

        // Keeps the current text when it is in the new list, otherwise shows the first item; an
        // empty list changes nothing. Example: text "b" with the list [a, c] becomes "a".
        if (list.isNotEmpty() && (textView.text.isEmpty() || !list.contains(textView.text))) {
            textView.text = list[0]
        }
    }

    fun setOnSelectListener(selectListener: DropMenuSelectListener) {
        this.selectListener = selectListener
    }
}
