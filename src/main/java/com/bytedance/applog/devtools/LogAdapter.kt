/*
 * Shows LogInfo entries in a RecyclerView, colors the level label by level and opens a detail
 * dialog when a row is tapped. The tap handler builds the detail text and tries to pull an
 * embedded JSON object out of it for a third "view JSON" button. It then reports the click as a
 * devtools_click_log event. The nested listeners copy the plain log text or open the parsed JSON
 * in another DevToolsDialog.
 */
package com.bytedance.applog.devtools

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.log.LogInfo
import org.json.JSONObject

class LogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter reads entries straight from this list, so item count and bindings follow
     * whatever it holds.
     */
    var logs: MutableList<LogInfo> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val logViewHolder = holder as LogViewHolder
        val logInfo: LogInfo = logs[position]
        logViewHolder.messageView.text = logInfo.message
        logViewHolder.timeView.text = logInfo.getTimeString()
        logViewHolder.levelView.text = logInfo.getLevelString()
        val level: Int = logInfo.getLevel()
        // Levels 1 to 5 each get their own color, and any other level leaves the label color as it
        // was.
        if (level == 1) {
            logViewHolder.levelView.setTextColor(Color.parseColor("#4E5969"))
        } else if (level == 2) {
            logViewHolder.levelView.setTextColor(Color.parseColor("#009A29"))
        } else if (level == 3) {
            logViewHolder.levelView.setTextColor(Color.parseColor("#FF7D00"))
        } else if (level == 4) {
            logViewHolder.levelView.setTextColor(Color.parseColor("#CB2634"))
        } else if (level == 5) {
            logViewHolder.levelView.setTextColor(Color.parseColor("#F76560"))
        }
        logViewHolder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val log = logs[position].toString()
                var json: JSONObject? = null
                val start = log.indexOf("{")
                val end = log.lastIndexOf("}")


                // Takes the text from the first '{' to the last '}'; for "[I] send {"a":1}" that
                // is {"a":1}. A parse failure leaves json null, so the third button is omitted.
                if (start > 0 && end > 0) {
                    val jsonStr = log.substring(start, end + 1)
                    try {
                        json = JSONObject(jsonStr)
                    } catch (ignored : Throwable) {
                    }
                }

                var t = logs[position].throwable
                var detail = log
                // The stack trace is appended only if the text does not already carry one.
                if (t != null && !log.contains("stacktrace:")) {
                    detail += "\nstacktrace: " + Crypto.getStackTraceString(t)
                }

                // Copy uses the log without the appended stack trace. The "] " replacement puts
                // each bracketed prefix on its own paragraph.
                DevToolsDialog.showDialog(
                    "日志详情", detail.replace("] ", "] \r\n\r\n"),
                    "复制",
                    "关闭", CopyLogListener(log),
                    null,
                    if (json != null) "查看JSON" else null,
                    ViewJsonListener(json)
                )



                val bundle: JSONObject = JSONObject()
                bundle.put("log", log)
                AppLogHolder.instance?.onEventV3("devtools_click_log", bundle)
            }
        })
    }

    override fun getItemCount(): Int {
        return logs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_log_item, parent, false)
        return LogViewHolder(v)
    }

    class LogViewHolder internal constructor(val root: View) : RecyclerView.ViewHolder(root) {
        val messageView: TextView = root.findViewById(R.id.message)
        val timeView: TextView = root.findViewById(R.id.time)
        val levelView: TextView = root.findViewById(R.id.level)

    }


    class ViewJsonListener(private val jsonObject: JSONObject?) : View.OnClickListener {
        override fun onClick(v: View) {
            // The listener is attached even when parsing failed, so a null object is ignored here.
            if (jsonObject != null) {
                DevToolsDialog.showJson(jsonObject)
            }
        }
    }

    class CopyLogListener(private val content: String) : View.OnClickListener {
        override fun onClick(v: View) {
            // Throws if no Activity is registered with DevToolsDialog.
            Crypto.copyToClipboard(DevToolsDialog.currentActivity!!.get()!!, content, "日志已复制")
        }
    }
}
