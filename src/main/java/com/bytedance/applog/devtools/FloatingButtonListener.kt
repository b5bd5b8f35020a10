/*
 * Opens the main dev tools panel when the floating entry button is tapped.
 */
package com.bytedance.applog.devtools

class FloatingButtonListener : FloatingEntryListener {
    override fun onClick(button: FloatingEntryView) {
        MainPanel.launch.show()
    }
}
