/*
 * Asks for confirmation before clearing the log list; on confirm it either empties the stored logs
 * or only moves the start index past them, then refilters.
 */
package com.bytedance.applog.devtools

import android.view.View

object LogClearClickListener: View.OnClickListener {
    override fun onClick(view: View) {
        DevToolsDialog.showDialog(
            "确认清空列表？",
            "确认后日志将清空",
            "清空",
            "取消",
            ConfirmClearListener
        )
    }

    object ConfirmClearListener: View.OnClickListener {
        override fun onClick(view: View?) {
            // Do clear logs
            val logStore = LogStore.getInstance()
            if (AppLogDevTools.removeLogWhenClear) {
                logStore.originLogs.clear()
            } else {
                // Existing entries stay stored; only the start index moves to the end of the list.
                logStore.fromIndex = logStore.originLogs.size
            }
            logStore.refreshFilteredLogs()
        }
    }
}
