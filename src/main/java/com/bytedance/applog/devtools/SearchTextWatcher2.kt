package com.bytedance.applog.devtools

import android.text.Editable
import android.text.TextWatcher
import org.json.JSONObject

internal class SearchTextWatcher2 : TextWatcher {
    /**
     * Every edit, including clearing the box, refilters the log list. Only non-empty search terms
     * are reported as events.
     */
    override fun afterTextChanged(text: Editable?) {
        text?.toString()?.let { t ->
            LogStore.getInstance().apply {
                this.keyword = t
                this.refreshFilteredLogs()
            }
            if (t.isNotEmpty()) {
                JSONObject().let {
                    it.put("key", t)
                    AppLogHolder.instance?.onEventV3("devtools_search_log", it)
                }
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

}
