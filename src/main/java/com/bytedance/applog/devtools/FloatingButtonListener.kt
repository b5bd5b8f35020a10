package com.bytedance.applog.devtools

class FloatingButtonListener : FloatingViewListener {
    /**
     * Opens the same panel as AppLogDevTools.show().
     */
    override fun onClick(button: FloatingEntryView) {
        MainPanel.launcher.show()
    }
}
