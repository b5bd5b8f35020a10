/*
 * Clearing the event list takes two steps: a click shows a confirmation dialog, and its confirm
 * action runs the nested listener. That listener either empties the events or moves listStart to
 * the current event count, depending on removeEventWhenClear, and then refreshes the list.
 */
package com.bytedance.applog.devtools

import android.view.View

class EventClearClickListener : View.OnClickListener {
    companion object {
        val instance = EventClearClickListener()
    }

    override fun onClick(v: View?) {
        DevToolsDialog.showDialog("确认清空列表？", "确认后事件将清空", "清空", "取消", ClearEventsClickListener.instance)
    }

    class ClearEventsClickListener : View.OnClickListener {
        companion object {
            val instance = ClearEventsClickListener()
        }

        override fun onClick(v: View?) {
            EventViewModel.instanceHolder.getInstance().apply {
                // With 12 events and removeEventWhenClear false, the events are kept and listStart
                // becomes 12.
                if (AppLogDevTools.removeEventWhenClear) events.clear()
                else listStart = events.size
                refreshList()
            }
        }
    }
}
