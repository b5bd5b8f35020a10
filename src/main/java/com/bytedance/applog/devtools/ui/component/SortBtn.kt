/*
 * A two-state sort toggle: clicking the inflated icon flips sortOrder between ASC and DESC, swaps
 * in the matching drawable and reports the new order to the registered listener. applySortOrder
 * sets the state from code through the same three steps, so the icon, the field and the listener
 * stay in step.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.bytedance.applog.devtools.R
import com.bytedance.applog.devtools.SortDirectionListener
import com.bytedance.applog.devtools.SortOrder

class SortBtn(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet) {
    var sortOrder = SortOrder.ASC
    private val icon: ImageView
    /**
     * Null until setListener is called, so order changes made before that are not reported to
     * anyone.
     */
    private var listener: SortDirectionListener? = null

    init {
        icon = inflate(context, R.layout.sort_btn, this).findViewById(R.id.btn)

        icon.setOnClickListener {
            if (sortOrder == SortOrder.ASC) {
                icon.setImageResource(R.drawable.sort_desc_icon)
                sortOrder = SortOrder.DESC
                listener?.onSortOrderChanged(sortOrder)
            } else {
                icon.setImageResource(R.drawable.sort_asc_icon)
                sortOrder = SortOrder.ASC
                listener?.onSortOrderChanged(sortOrder)
            }
        }
    }

    /**
     * Matches on the constant's position, so any ordinal past the second leaves everything
     * unchanged; the listener fires on every matching call, even when that order was already set.
     */
    fun applySortOrder(s: SortOrder) {
        // The first enum constant selects descending, the second ascending
        when (s.ordinal) {
            0 -> {
                icon.setImageResource(R.drawable.sort_desc_icon)
                sortOrder = SortOrder.DESC
                listener?.onSortOrderChanged(sortOrder)
            }
            1 -> {
                icon.setImageResource(R.drawable.sort_asc_icon)
                sortOrder = SortOrder.ASC
                listener?.onSortOrderChanged(sortOrder)
            }
        }
    }

    fun setListener(l: SortDirectionListener) {
        listener = l
    }
}
