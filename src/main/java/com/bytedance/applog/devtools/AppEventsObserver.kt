/*
 * Refreshes the event fragment's list when the observed value changes; a value that is not a
 * JSONArray fails the cast.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.EventFragment
import org.json.JSONArray

class AppEventsObserver<T>(private val fragment: EventFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val data = t as JSONArray
        fragment.content.adapter?.notifyDataSetChanged()
    }
}
