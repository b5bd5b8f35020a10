/*
 * Shows a tracked event's JSON with counters that check it against the app's AppEventMeta.
 * bindEvent loads the JSON into the viewer, validates the event name and checks each key of the
 * "params" object. It also counts the metadata keys the event lacks, and hides the counters that
 * have nothing to report. The expand/collapse button toggles the whole tree and swaps its icon to
 * match.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bytedance.applog.devtools.AppEventMeta
import com.bytedance.applog.devtools.R
import com.bytedance.applog.devtools.TrackEvent
import com.bytedance.applog.devtools.jsonviewer.JsonViewer

import org.json.JSONObject

internal class EventJsonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var jsonBody: View
    lateinit var jsonViewer: JsonViewer
    lateinit var paramsTotal: IconTextView
    lateinit var warnParamsTotal: IconTextView
    lateinit var newParamsTotal: IconTextView
    lateinit var lostParamsTotal: IconTextView
    lateinit var eventWarningTotal: IconTextView
    lateinit var expandCollapseBtn: View
    lateinit var closeBtn: View

    init {
        inflate(context, R.layout.event_json, this)
        jsonBody = findViewById(R.id.jsonBody)
        jsonViewer = findViewById(R.id.json_content)

        paramsTotal = findViewById(R.id.params_total)
        warnParamsTotal = findViewById(R.id.warn_params_total)
        newParamsTotal = findViewById(R.id.new_params_total)
        lostParamsTotal = findViewById(R.id.lost_params_total)
        eventWarningTotal = findViewById(R.id.event_warning_total)

        expandCollapseBtn = findViewById(R.id.expand_collapse_btn)
        closeBtn = findViewById(R.id.close_btn)

        expandCollapseBtn.setOnClickListener {
            if (jsonViewer.expanded) {
                jsonViewer.collapseAll()
                findViewById<ImageView>(R.id.expand_collapse_btn_icon).setImageResource(R.drawable.icon_collapse)
            } else {
                jsonViewer.expandAll()
                findViewById<ImageView>(R.id.expand_collapse_btn_icon).setImageResource(R.drawable.icon_expand)
            }
        }
    }

    fun bindEvent(appId: String, event: TrackEvent) {
        jsonViewer.setEventJson(event.json)

        val appEventMeta = AppEventMeta.getOrCreate(appId)
        var paramCount = 0
        var warnCount = 0
        var newParamCount = 0
        var lostParamCount = 0
        // With no event name every count stays zero, so the new, warning and lost counters are
        // hidden and the event-warning counter is left as it was.
        event.event?.let { eventName ->
            val warning = appEventMeta.validateEventName(eventName)
            // Elvis binds tighter than >, so a null warning counts as length 0 and hides the
            // counter.
            if (warning?.length ?: 0 > 0) {
                eventWarningTotal.setNum(1)
            } else {
                eventWarningTotal.visibility = View.GONE
            }

            // Copied into a mutable list so that removing the keys the event carries leaves only
            // the missing ones.
            val keys = appEventMeta.getPropertyKeys(eventName).toMutableList()
            val params = event.json.optJSONObject("params") ?: JSONObject()

            params.keys().forEach { key ->
                keys.remove(key)
                val warn = appEventMeta.checkPropertyValue(eventName, key, params.opt(key))
                ++paramCount
                // A warning equal to this exact string counts as a new parameter and is kept out
                // of warnCount; any other non-empty warning counts as a warning.
                if ("T:新增属性" == warn) {
                    ++newParamCount
                } else if (warn?.length ?: 0 > 0) {
                    ++warnCount
                }
            }
            // Example: metadata keys [a, b, c] and params {a, d} give paramCount 2 and
            // lostParamCount 2, since b and c remain.
            lostParamCount = keys.size
        }

        // Unlike the other counters, paramsTotal is not hidden when the count is zero.
        if (paramCount > 0) {
            paramsTotal.setNum(paramCount)
        }
        if (newParamCount > 0) {
            newParamsTotal.setNum(newParamCount)
        } else {
            newParamsTotal.visibility = View.GONE
        }
        if (warnCount > 0) {
            warnParamsTotal.setNum(warnCount)
        } else {
            warnParamsTotal.visibility = View.GONE
        }
        if (lostParamCount > 0) {
            lostParamsTotal.setNum(lostParamCount)
        } else {
            lostParamsTotal.visibility = View.GONE
        }
    }

    fun setCloseOnClickListener(listener: View.OnClickListener) {
        closeBtn.setOnClickListener(listener)
    }

    fun setPadding(padding: Int) {
        jsonBody.setPadding(padding, 0, padding, 0)
    }
}
