/*
 * Casts each observed value to String and sets it as the item's text; a null value throws.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer

class TextViewObserver<T>(val textView: TextInfoItem<*>) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val it = value as String?
        textView?.apply {
            this.setText(it!!)
        }
    }
}
