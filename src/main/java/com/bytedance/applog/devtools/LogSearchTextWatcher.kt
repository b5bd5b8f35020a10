/*
 * Uses the search box text as the LogStore keyword and refreshes the filtered logs on every
 * change. Any non-empty search is also reported as a "devtools_search_log" event through the
 * devtools instance.
 */
package com.bytedance.applog.devtools

import android.text.Editable
import android.text.TextWatcher
import org.json.JSONObject

internal class LogSearchTextWatcher : TextWatcher {
    override fun afterTextChanged(text: Editable?) {
        text?.toString()?.let { t ->
            LogStore.getInstance().apply {
                this.keyword = t
                this.refreshFilteredLogs()
            }
            // Clearing the box still refreshes the list but sends no event, while each change that
            // leaves text sends one.
            if (t.isNotEmpty()) {
                JSONObject().let {
                    it.put("key", t)
                    AppLogHolder.instance?.onEventV3("devtools_search_log", it)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
