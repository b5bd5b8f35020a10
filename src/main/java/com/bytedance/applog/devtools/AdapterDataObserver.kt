package com.bytedance.applog.devtools

import androidx.lifecycle.Observer

class AdapterDataObserver(private val adapter: NetworkListAdapter) :
    Observer<MutableList<RequestItem?>?> {

    override fun onChanged(items: MutableList<RequestItem?>?) {
        adapter.items = items!!
        adapter.notifyDataSetChanged()
    }
}
