/*
 * Fetches event metadata for the selected app when tapped. It needs stored credentials, shows a
 * progress dialog and does the fetch on a new thread. The task saves a non-empty result, posts it
 * to the session's profileEvents, shows a toast through the current activity and dismisses the
 * dialog.
 */
package com.bytedance.applog.devtools

import android.app.ProgressDialog
import android.view.View
import android.widget.Toast
import com.bytedance.applog.devtools.ui.EventFragment
import org.json.JSONArray

class PullClickListener(val fragment: EventFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With no selected app the click does nothing.
        val appId = AppSession.selectedAppId.value ?: return
        // Credentials are added through AppLogDevTools.setOpenApiAuthKey. Without them only a
        // toast is shown.
        if (!EventMetaFetcher.credentialsByAppId.containsKey(appId)) {
            Toast.makeText(fragment.context, "获取元数据前请先设置AK&SK", Toast.LENGTH_LONG).show()
        } else {
            val dialog = ProgressDialog(fragment.context)
            dialog.setMessage("正在获取元数据...")
            dialog.show()
            val fetchTask = MetaDataFetchTask(appId, dialog, this)
            val thread = Thread(fetchTask)
            thread.start()
        }
    }

    class MetaDataFetchTask(private val appId: String, private val dialog: ProgressDialog, private val listener: PullClickListener) : Runnable {
        override fun run() {
            val input = appId
            var result = EventMetaFetcher.instance.fetchEventMeta(input, true)
            // An empty result is not saved and becomes a fresh empty array, so the check below
            // reports that nothing was fetched.
            if (result.length() > 0) {
                EventMetaStore.saveEventMeta(appId, result)
            } else {
                result = JSONArray()
            }

            if (result.length() > 0) {
                AppSession.getOrCreateSession(appId).profileEvents.postValue(result)
                // If no activity is currently resumed, the toast is skipped and nothing is
                // reported.
                DevToolsDialog.currentActivity?.get()?.runOnUiThread {
                    Toast.makeText(listener.fragment.context, "元数据已刷新", Toast.LENGTH_SHORT).show()
                }
            } else {
                DevToolsDialog.currentActivity?.get()?.runOnUiThread {
                    Toast.makeText(listener.fragment.context, "未获取到任何元数据", Toast.LENGTH_SHORT).show()
                }
            }
            dialog.dismiss()
        }
    }
}
