/*
 * Binds TrackEvent items to RecyclerView rows, showing each event's alias, name, split timestamp,
 * pipeline status, type, management state and warning count. Each bind first resets the fields
 * that only some states change, because holders are reused across positions. Tapping a row opens
 * the JSON panel for the event and logs a click event through AppLogHolder. The copy button copies
 * the event JSON and logs a copy event, and a long press copies the JSON without logging.
 */
package com.bytedance.applog.devtools

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.devtools.ui.component.IconTextView
import com.bytedance.applog.devtools.ui.component.WarningTag
import org.json.JSONObject
import java.util.Date

class EventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read directly by getItemCount and onBindViewHolder; changes show only after the adapter is
     * notified.
     */
    var items = mutableListOf<TrackEvent>()

    class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View = itemView
        val alias: TextView = itemView.findViewById(R.id.alias)
        val statusIcon: ImageView = itemView.findViewById(R.id.status_icon)
        val name: TextView = itemView.findViewById(R.id.name)
        val time: TextView = itemView.findViewById(R.id.time)
        val timeMills: TextView = itemView.findViewById(R.id.time_mills)

        val eventStatus: IconTextView = itemView.findViewById(R.id.event_status)
        val eventType: IconTextView = itemView.findViewById(R.id.event_type)
        val eventManagement: IconTextView = itemView.findViewById(R.id.event_management)
        val warningTag: WarningTag = itemView.findViewById(R.id.event_warning_tag)
        val copyButton: ImageView = itemView.findViewById(R.id.copy_btn)
    }

    /**
     * Copies the event JSON from the copy button and also records which event name was copied.
     */
    class CopyClickListener(
        private val viewHolder: EventViewHolder,
        private val event: TrackEvent
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            Crypto.copyToClipboard(
                viewHolder.itemView.context,
                event.json.toString(),
                "已复制JSON内容"
            )

            AppLogHolder.instance?.onEventV3(
                "devtools_copy_event",
                JSONObject().apply {
                    put("event_name", event.event)
                }
            )
        }
    }
    class CopyLongClickListener(
        private val viewHolder: EventViewHolder,
        private val event: TrackEvent
    ) : View.OnLongClickListener {
        override fun onLongClick(view: View?): Boolean {
            Crypto.copyToClipboard(viewHolder.itemView.context, event.json.toString(), "已复制JSON内容")
            // Returning true marks the long press as handled.
            return true
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.fragment_event_item, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates EventViewHolder.
        val viewHolder = (holder as EventViewHolder)
        val event = items[position]

        viewHolder.alias.text = event.describe()
        // A null event name shows as empty text.
        viewHolder.name.text = event.event ?: ""

        // Reset the warning tag and alias colour so a recycled row does not keep a previous
        // event's warning or status colour.
        viewHolder.warningTag.visibility = View.GONE
        viewHolder.warningTag.setText("")
        viewHolder.alias.setTextColor(Color.parseColor("#1D2129"))

        viewHolder.time.text = ""
        viewHolder.timeMills.text = ""
        // A timestamp of zero or less yields "--", leaving both time fields empty; a null from the
        // formatter does the same.
        val time = if (event.timestamp > 0) event.dateFormat.get()?.format(Date(event.timestamp)) else "--"
        if (time != null && time != "--") {
            // The formatted text is split at its first dot, e.g. 12:30:45.123 puts 12:30:45 in
            // time and 123 in timeMills.
            val dotIndex = time.indexOf(".")
            viewHolder.time.text = time.substring(0, dotIndex)
            viewHolder.timeMills.text = time.substring(dotIndex + 1)
        }

        // Default icon, replaced below for cached, packed, uploaded and failed events.
        viewHolder.statusIcon.setImageResource(R.drawable.event_status_icon)
        when (event.progress) {
            EventStatus.CREATED -> {
                viewHolder.eventStatus.setText("已创建")
            }
            EventStatus.COLLECTED -> {
                viewHolder.eventStatus.setText("已采集")
            }
            EventStatus.CACHED -> {
                viewHolder.eventStatus.setText("已缓存")
                viewHolder.statusIcon.setImageResource(R.drawable.event_db_icon)
            }
            EventStatus.PACKED -> {
                viewHolder.eventStatus.setText("已打包")
                viewHolder.statusIcon.setImageResource(R.drawable.event_db_icon)
            }
            EventStatus.UPLOADED -> {
                viewHolder.eventStatus.setText("已上报")
                viewHolder.alias.setTextColor(Color.parseColor("#00B42A"))
                viewHolder.statusIcon.setImageResource(R.drawable.event_success_icon)
            }
            EventStatus.UPLOAD_FAILURE -> {
                viewHolder.eventStatus.setText("上报失败")
                viewHolder.alias.setTextColor(Color.parseColor("#F53F3F"))
                viewHolder.statusIcon.setImageResource(R.drawable.event_db_icon)
            }
            else -> {
                viewHolder.eventStatus.setText("--")
            }
        }

        // Maps the raw type string to a short label; unknown types show "--".
        viewHolder.eventType.setText(when (event.type) {
            "LAUNCH" -> "LAUNCH"
            "LOG_DATA" -> "MISC"
            "TRACE" -> "埋点监控"
            "PROFILE" -> "用户属性"
            "TERMINATE" -> "TERMINATE"
            "EVENT_V1" -> "V1"
            "EVENT_V3" -> "V3"
            else -> "--"
        })

        // Codes 0 to 4 each have a label, null gets its own label, and any other code falls to the
        // unknown-state label.
        viewHolder.eventManagement.setText(when (event.sortOrder) {
            0 -> "已禁用"
            1 -> "状态正常"
            2 -> "未验收"
            3 -> "待上线"
            4 -> "已删除"
            null -> "未录入"
            else -> "未知状态"
        })

        // Runs after the status block, so for events not yet uploaded the warning colour and icon
        // replace the status ones.
        if (event.paramCount > 0) {
            viewHolder.warningTag.visibility = View.VISIBLE
            viewHolder.warningTag.setText("${event.paramCount}项异常")

            // 已经发送的事件不需要提示
            if (event.progress != EventStatus.UPLOADED) {
                viewHolder.alias.setTextColor(Color.parseColor("#FF7D00"))
                viewHolder.statusIcon.setImageResource(R.drawable.event_warning_icon)
            }
        }

        viewHolder.copyButton.setOnClickListener(CopyClickListener(viewHolder, event))
        viewHolder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val clickedEvent = items[position]

                // The panel is keyed by the event's source, falling back to the selected app id
                // and then to an empty string.
                DevToolsDialog.showJsonPanel(
                    clickedEvent.source ?: AppSession.selectedAppId.value ?: "",
                    clickedEvent
                )
                // Logging is skipped when AppLogHolder has no instance.
                AppLogHolder.instance?.onEventV3(
                    "devtools_click_event",
                    JSONObject().apply {
                        put("event", clickedEvent.event)
                        put("alias", clickedEvent.describe())
                    }
                )
            }
        })
        viewHolder.root.setOnLongClickListener(CopyLongClickListener(viewHolder, event))
    }

}
