/*
 * Shows a confirmation dialog; its listener empties the shared network-record list, posts the
 * now-empty list to observers and refreshes the displayed list.
 */
package com.bytedance.applog.devtools

import android.view.View

object ClearClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        DevToolsDialog.showDialog("确认清空列表？", "确认后请求记录将清空", "清空", "取消", ClearLogListener)
    }

    object ClearLogListener : View.OnClickListener {
        override fun onClick(v: View?) {
            NetworkRecorder.getInstance().run {
                networks.clear()
                networksLiveData.postValue(networks)
                refreshList()
            }
        }
    }
}
