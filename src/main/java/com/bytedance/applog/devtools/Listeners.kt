package com.bytedance.applog.devtools

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.EventFragment

interface DropMenuSelectListener {
    fun onItemSelected(item: String)
}

interface MoreBtnListener {
    fun onExpand()
    fun onCollapse()
}

interface SortDirectionListener {
    fun onSortOrderChanged(order: SortOrder)
}

interface FloatingEntryListener {
    fun onClick(view: FloatingEntryView)
}

/**
 * Returns null when there is nothing to give, e.g. a card whose data has no value yet.
 */
fun interface TextSource {
    fun getText(): String?
}

/** Shows the extra filter panel while the "more" button is expanded. */
class MorePanelListener(private val panel: LinearLayout) : MoreBtnListener {
    override fun onExpand() {
        panel.visibility = View.VISIBLE
    }

    override fun onCollapse() {
        panel.visibility = View.GONE
    }
}

/** Search or done on a keyword box hides the keyboard; the text watcher has already filtered. */
class EditorActionListener : TextView.OnEditorActionListener {
    /**
     * The listener keeps no state, so one shared instance serves every keyword box.
     */
    companion object {
        val instance = EditorActionListener()
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: android.view.KeyEvent?): Boolean {
        // Other actions return false so their default handling goes on.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false
        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(v.windowToken, 0)
        // Clearing focus drops the cursor once the keyboard is hidden.
        v.clearFocus()
        return true
    }
}

/** A long press on the pull button tells what it does and what it needs. */
class PullLongClickListener(private val fragment: EventFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        Toast.makeText(fragment.context, "拉取事件元数据（需先设置AK&SK）", Toast.LENGTH_SHORT).show()
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}

/** Badge on the floating entry: the number of listed events with validation warnings. */
class OverlayVisibilityObserver(private val overlayManager: OverlayManager) : Observer<List<TrackEvent>> {
    override fun onChanged(events: List<TrackEvent>) {
        // Nothing is updated while there is no overlay view.
        overlayManager.overlayView?.setBadge(events.count { it.paramCount > 0 })
    }
}
