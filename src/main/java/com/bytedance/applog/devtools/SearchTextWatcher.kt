/*
 * Pushes each edited search text into the shared EventViewModel and refreshes its list, then
 * reports non-empty searches as devtools_search_event through AppLogHolder's instance when one
 * exists.
 */
package com.bytedance.applog.devtools

import android.text.Editable
import android.text.TextWatcher

import org.json.JSONObject

class SearchTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        s?.toString()?.let { text ->
            EventViewModel.instanceHolder.getInstance().apply {
                searchText = text
                refreshList()
            }
            // Clearing the box still refreshes the list but logs nothing.
            if (text.isNotEmpty()) {
                AppLogHolder.instance?.onEventV3("devtools_search_event", JSONObject().apply {
                    put("key", text)
                })
            }
        }
    }

}
