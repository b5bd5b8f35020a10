/*
 * Copies the captured text to the clipboard on long press, with a confirmation message, and
 * consumes the event.
 */
package com.bytedance.applog.devtools

import android.view.View
import android.widget.TextView

class LongClickCopyListener(private val tv:TextView, private val text:String) : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        Crypto.copyToClipboard(tv.context, text, "内容已复制")
        return true
    }
}
