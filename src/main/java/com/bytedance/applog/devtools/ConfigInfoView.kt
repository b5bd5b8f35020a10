/*
 * Shows one labelled configuration entry: a label, an optional tip, and a value shown as plain
 * text or as a JsonView tree. The constructor inflates a layout resource and binds its child
 * views. The label and text can come from XML attributes or from the label-taking constructor.
 * setText, setJson and setTip fill the entry afterwards, and the copy button copies whichever
 * value was stored last.
 */
package com.bytedance.applog.devtools

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.applog.devtools.ui.component.JsonView
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class ConfigInfoView : FrameLayout {
    /**
     * 12dp converted to pixels for the current screen, e.g. 24px at density 2.0; used as the
     * vertical padding of each JsonView.
     */
    private val paddingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f, resources.displayMetrics
    )

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context, R.layout.config_info_item, this)
        contentLayout = findViewById(R.id.content)
        tipView = findViewById(R.id.tip)
        labelView = findViewById(R.id.label)
        textView = findViewById(R.id.text)
        checkLayout = findViewById(R.id.check)
        checkIcon = findViewById(R.id.check_icon)
        checkText = findViewById(R.id.check_text)
        // The XML label and text attributes are read only while no label has been set.
        if (label.isEmpty()) {
            val array = context.obtainStyledAttributes(attr, R.styleable.DevTools)
            label = array.getString(R.styleable.DevTools_label) ?: ""
            array.getString(R.styleable.DevTools_text_value)?.let {
                setText(it)
            }
        }
        labelView.text = label
        val copyView = findViewById<ImageView>(R.id.copy_btn)
        // Copies the value last stored by setText or setJson as a string, or an empty string if
        // nothing was set, passing the label along with it.
        copyView.setOnClickListener {
            val text = value?.toString() ?: ""
            Crypto.copyToClipboard(context, text, label + "")
        }
    }

    /**
     * Runs the XML constructor first, so this label replaces any label read from attributes.
     */
    constructor(context: Context, labelValue: String) : this(context, null) {
        this.label = labelValue
        labelView.text = labelValue
    }

    private var labelView: TextView
    private var contentLayout: LinearLayout
    private var tipView: TextView
    private var checkIcon: ImageView
    private var checkText: TextView
    private var checkLayout: RelativeLayout
    private var label: String = ""
    private var textView: TextView
    private var value: Any? = null

    fun setJson(json: Any) {
        // Each JSON call adds another JsonView to contentLayout and keeps the earlier ones; any
        // other type falls back to its toString text.
        if (json is JSONObject || json is JSONArray) {
            textView.visibility = View.VISIBLE
            textView.text = ""
            val jsonView = JsonView(context, null)
            jsonView.display(json, false, true)
            jsonView.setPaddingVertical(paddingPx.toInt())
            contentLayout.addView(jsonView)
            value = json
        } else {
            setText(json.toString())
        }
    }

    fun setText(text: String) {
        textView.text = text
        textView.visibility = View.VISIBLE
        // Plain text hides the check row.
        checkLayout.visibility = View.GONE
        value = text
    }

    fun setTip(t: String) {
        tipView.visibility = View.VISIBLE
        // Shown in parentheses, e.g. "beta" becomes "(beta)".
        tipView.text = "($t)"
    }
}
