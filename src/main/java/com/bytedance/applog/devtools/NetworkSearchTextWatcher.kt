/*
 * After each edit, sets the search text as the recorder's URL filter and rebuilds the list, then
 * reports non-empty searches; the two other callbacks do nothing.
 */
package com.bytedance.applog.devtools

import android.text.Editable
import android.text.TextWatcher
import org.json.JSONObject

class NetworkSearchTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes the string "null" here and is used as the filter.
        val text: String = s.toString()
        val recorder = NetworkRecorder.getInstance()
        recorder.urlFilter = text
        recorder.refreshList()
        // Only non-empty searches are reported. When AppLogHolder.instance is null, the event is
        // dropped silently.
        if (text.isNotEmpty()) {
            val event = JSONObject()
            event.put("key", text)
            AppLogHolder.instance?.onEventV3(
                "devtools_search_net",
                event
            )
        }
    }
}
