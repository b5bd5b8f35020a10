/*
 * Hands each new filtered log list to the adapter as a mutable copy and redraws every row.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.log.LogInfo

class LogListObserver(private val adapter: LogAdapter): Observer<List<LogInfo>> {
    override fun onChanged(t: List<LogInfo>) {
        adapter.logs = t.toMutableList()
        adapter.notifyDataSetChanged()
    }
}
