/*
 * Shows each new status string as the wrapped info item's text.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer

class StatusTextObserver(private val textView: TextInfoItem<*>) : Observer<String> {

    override fun onChanged(text: String) {
        textView.setText(text)
    }
}
