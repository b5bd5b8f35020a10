/*
 * Holds the last JSON given by setJson or setEventJson and redraws it whenever one of those,
 * expandAll or collapseAll is called, so the expanded flag carries over to the next JSON. The text
 * view stays the first child. Every render drops the other children and, for event JSON, rebuilds
 * the tip rows from the validators of the selected app's AppEventMeta.
 */
package com.bytedance.applog.devtools.jsonviewer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.applog.devtools.AppEventMeta
import com.bytedance.applog.devtools.AppSession
import com.bytedance.applog.devtools.TipPopup
import com.bytedance.applog.devtools.ValidatorTipClickListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shows JSON indented (expanded) or with nested values folded (collapsed). In event mode each
 * validation warning ("W:") or hint ("T:") of the event name and its params gets a row below,
 * which shows the message in a popup when tapped.
 */
class JsonViewer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var expanded = true
        private set
    private var json: Any? = null
    private var event = false
    private val textView = TextView(context).apply {
        setTextColor(Color.parseColor("#1D2129"))
        textSize = 12f
    }

    init {
        orientation = VERTICAL
        addView(textView)
    }

    fun setJson(json: Any) {
        this.json = json
        event = false
        render()
    }

    fun setEventJson(json: JSONObject) {
        this.json = json
        event = true
        render()
    }

    fun expandAll() {
        expanded = true
        render()
    }

    fun collapseAll() {
        expanded = false
        render()
    }

    private fun render() {
        // Nothing is drawn until a JSON has been set.
        val j = json ?: return
        textView.text = when {
            j is JSONObject && expanded -> j.toString(2)
            j is JSONArray && expanded -> j.toString(2)
            // One line per top-level key, with nested values folded by brief: {"a":{"b":1},"c":2}
            // gives "a": {…} and "c": 2.
            j is JSONObject -> j.keys().asSequence().joinToString(",\n  ", "{\n  ", "\n}") { "\"$it\": " + brief(j.opt(it)) }
            // A collapsed array shows only its length, e.g. [3].
            j is JSONArray -> "[${j.length()}]"
            else -> j.toString()
        }
        // Removes the tip rows of the previous render, so rows never pile up across renders.
        removeViews(1, childCount - 1)
        if (event && j is JSONObject) addTips(j)
    }

    private fun brief(v: Any?) = when (v) {
        is JSONObject -> "{…}"
        is JSONArray -> "[…]"
        is String -> "\"$v\""
        else -> v.toString()
    }

    private fun addTips(j: JSONObject) {
        val name = j.optString("event")
        val appId = AppSession.selectedAppId.value
        // No tips without an event name and a selected app.
        if (name.isEmpty() || appId == null) return
        val meta = AppEventMeta.getOrCreate(appId)
        val tips = linkedMapOf("event" to meta.validateEventName(name))
        val params = j.optJSONObject("params")
        params?.keys()?.forEach { tips[it] = meta.checkPropertyValue(name, it, params.opt(it)) }
        tips.forEach { (key, tip) ->
            if (tip.isNullOrEmpty()) return@forEach
            val row = TextView(context)
            // The first two characters are the W: or T: prefix, which is cut from the shown text;
            // warnings are orange and anything else blue.
            row.text = "$key: ${tip.substring(2)}"
            row.setTextColor(Color.parseColor(if (tip.startsWith("W:")) "#FF7D00" else "#1664FF"))
            addView(row)
            TipPopup(row, tip.substring(2), ValidatorTipClickListener(this, tip))
        }
    }
}
