/*
 * Each list change replaces the adapter's items and updates the fragment's total, success, warning
 * and db counters.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.EventFragment

class EventListObserver<T>(private val fragment: EventFragment, private val adapter: EventAdapter) :
    Observer<T> {
    override fun onChanged(t: T) {
        // Unchecked cast: T must really be a List of TrackEvent, or this throws.
        t as List<TrackEvent>
        var successNum = 0
        var dbNum = 0
        var warningNum = 0
        t.forEach {
            // UPLOADED counts as success, any other status at or above CACHED counts as db, and
            // paramCount above zero counts as a warning on its own.
            if (it.progress == EventStatus.UPLOADED) successNum++
            else if (it.progress >= EventStatus.CACHED) dbNum++

            if (it.paramCount > 0) warningNum++
        }
        // toMutableList hands the adapter its own copy, not the observed list.
        adapter.items = t.toMutableList()
        adapter.notifyDataSetChanged()

        fragment.apply {
            totalNum.setNum(t.size)
            this.successNum.setNum(successNum)
            this.warningNum.setNum(warningNum)
            this.dbNum.setNum(dbNum)
        }
    }
}
