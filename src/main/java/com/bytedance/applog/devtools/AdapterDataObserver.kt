/*
 * Copies each posted network-record list into the adapter's own mutable list, then redraws the
 * whole list.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer

class AdapterDataObserver(private val adapter: NetworkListAdapter) :
    Observer<List<NetworkRecord>?> {

    override fun onChanged(items: List<NetworkRecord>?) {
        adapter.items = items!!.toMutableList()
        adapter.notifyDataSetChanged()
    }
}
