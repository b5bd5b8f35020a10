/*
 * Puts the given object into the dialog's JsonView and wires its close button to dismiss that
 * dialog; any other root view is left untouched.
 */
package com.bytedance.applog.devtools

import android.view.View
import com.bytedance.applog.devtools.ui.component.JsonView
import org.json.JSONObject

class JsonDialogBinder(val json: JSONObject) : DialogBase(R.layout.jsonview) {
    override fun onViewCreated(dialog: DevToolsDialog, view: View) {
        if (view is JsonView) {
            view.setJson(json)
            view.setCloseOnClickListener(JsonViewCloseListener(dialog))
        }
    }
}
