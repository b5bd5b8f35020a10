/*
 * Pushes each new hint string into the wrapped info item's text.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer

class HintTextObserver(private val textView: TextInfoItem<*>) : Observer<String> {

    override fun onChanged(text: String) {
        textView.setText(text)
    }
}
