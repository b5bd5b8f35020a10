/*
 * Wraps a JsonViewer with an expand/collapse toggle and a close button. display chooses between
 * the viewer's event rendering and its plain rendering, and setEventJson and setJson are shortcuts
 * to it. The padding and background setters act on the body container rather than on this view.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bytedance.applog.devtools.R
import com.bytedance.applog.devtools.jsonviewer.JsonViewer

import org.json.JSONObject

internal class JsonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var jsonBody: View
    lateinit var jsonViewer: JsonViewer
    lateinit var expandCollapseBtn: View
    lateinit var closeBtn: View

    init {
        inflate(context, R.layout.json, this)
        jsonBody = findViewById(R.id.jsonBody)
        jsonViewer = findViewById(R.id.json_content)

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

    fun display(json: Any, event: Boolean, isCustom: Boolean) {
        // Event rendering needs a JSONObject; an event flagged with any other value falls back to
        // plain rendering.
        if (event && json is JSONObject) {
            jsonViewer.setEventJson(json)
        } else {
            jsonViewer.setJson(json)
        }
        // A custom display hides both buttons, and a later non-custom call does not show them
        // again.
        if (isCustom) {
            expandCollapseBtn.visibility = View.GONE
            closeBtn.visibility = View.GONE
        }
    }

    fun setCloseOnClickListener(listener: View.OnClickListener) {
        closeBtn.setOnClickListener(listener)
    }

    fun setEventJson(json: Any) {
        display(json, true, false)
    }

    fun setJson(json: Any) {
        display(json, false, false)
    }

    fun setJsonBackground(resId: Int) {
        jsonBody.setBackgroundResource(resId)
    }

    /**
     * This pads all four sides, while setPaddingVertical pads top and bottom and sets left and
     * right to zero.
     */
    fun setPadding(padding: Int) {
        jsonBody.setPadding(padding, padding, padding, padding)
    }

    fun setPaddingVertical(padding: Int) {
        jsonBody.setPadding(0, padding, 0, padding)
    }
}
