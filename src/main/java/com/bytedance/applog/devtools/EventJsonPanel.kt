/*
 * Dialog panel that binds one tracked event to a JSON view and wires the view's close control to
 * dismiss the hosting dialog.
 */
package com.bytedance.applog.devtools

import android.view.View
import com.bytedance.applog.devtools.ui.component.EventJsonView

class EventJsonPanel(val appId: String, val content: TrackEvent?) :
    DialogBase(R.layout.event_jsonview) {

    override fun onViewCreated(dialog: DevToolsDialog, root: View) {
        // Binding is skipped when the inflated root is not an EventJsonView or no event was
        // passed, so the layout stays unbound.
        if (root is EventJsonView && content != null) {
            root.apply {
                bindEvent(appId, content)
                setCloseOnClickListener(EventCloseListener(dialog))
            }
        }
    }

    class EventCloseListener(private val dialog: DevToolsDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.holder.dismiss()
        }
    }
}
