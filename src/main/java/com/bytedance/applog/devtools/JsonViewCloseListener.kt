/*
 * Dismisses the owning dialog's holder when the close control is tapped.
 */
package com.bytedance.applog.devtools

import android.view.View

class JsonViewCloseListener(private val dialog: DevToolsDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.holder.dismiss()
    }
}
