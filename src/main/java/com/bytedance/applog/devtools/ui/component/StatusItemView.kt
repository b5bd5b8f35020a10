/*
 * Renders one step of a vertical status checklist: a step marker, a title, a list of detail rows
 * and a line joining it to the next step. Layout attributes give the title, the step number and
 * whether the step is last. Callers then move it through showChecking, which shows a running
 * marker with a placeholder row, and showResult or showDetails, which rebuild the detail rows from
 * a key-to-value map. isLast is read once at construction and decides whether the connecting lines
 * are ever shown.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.applog.devtools.CheckingItemView
import com.bytedance.applog.devtools.R
import com.bytedance.applog.devtools.StatusCheckItem

class StatusItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val stepView: RelativeLayout
    private val stepNumber: TextView
    private val completeIcon: ImageView
    private val dotLine: View
    private val completeLine: View
    private val titleView: TextView
    private val detailLayout: LinearLayout
    private var isLast = false

    init {
        inflate(context, R.layout.fragment_status_item, this)
        stepView = findViewById(R.id.step_view)
        stepNumber = findViewById(R.id.step_number)
        completeIcon = findViewById(R.id.complete_icon)
        dotLine = findViewById(R.id.dot_line)
        completeLine = findViewById(R.id.complete_line)
        titleView = findViewById(R.id.title)
        detailLayout = findViewById(R.id.detail)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DevTools)
        val title = typedArray.getString(R.styleable.DevTools_title)
        titleView.text = title
        // Step defaults to 1 and is_last to false when the XML omits them.
        val step = typedArray.getInteger(R.styleable.DevTools_step, 1)
        stepNumber.text = step.toString()
        isLast = typedArray.getBoolean(R.styleable.DevTools_is_last, false)
        // The last step has nothing below it, so it gets no connecting line.
        if (isLast) {
            dotLine.visibility = View.GONE
        } else {
            dotLine.visibility = View.VISIBLE
        }

        // The solid line appears only once showResult runs on a step that is not last.
        completeLine.visibility = View.GONE
    }

    /**
     * Starts from the completed look, then each value's two-character prefix picks the row colour.
     * W: and E: also switch the marker to warning or error and recolour the line, L: only greys
     * the row, and any other value is shown whole in dark text. Entries are handled in the map's
     * iteration order, so the last W: or E: entry wins; for example, a W:late entry followed by an
     * E:fail entry ends with the error marker and a red line.
     */
    fun showResult(dict: Map<String, String>) {
        stepView.setBackgroundResource(R.drawable.status_nav_bg_complete)
        stepNumber.visibility = View.GONE
        completeIcon.visibility = View.VISIBLE
        if (!isLast) {
            dotLine.visibility = View.GONE
            completeLine.visibility = View.VISIBLE
            completeLine.setBackgroundColor(Color.parseColor("#1664FF"))
        }
        detailLayout.removeAllViews()
        completeIcon.setImageResource(R.drawable.status_nav_complete_icon)
        dict.forEach { entry ->
            if (entry.value.startsWith("W:")) {
                detailLayout.addView(
                    StatusCheckItem(
                        context,
                        entry.key,
                        entry.value.substring(2),
                        Color.parseColor("#FF7D00")
                    )
                )
                stepView.setBackgroundResource(R.drawable.status_nav_warning_icon)
                completeIcon.visibility = View.GONE
                stepNumber.visibility = View.GONE
                completeLine.setBackgroundColor(Color.parseColor("#FF7D00"))
            } else if (entry.value.startsWith("E:")) {
                detailLayout.addView(
                    StatusCheckItem(
                        context,
                        entry.key,
                        entry.value.substring(2),
                        Color.parseColor("#F53F3F")
                    )
                )
                stepView.setBackgroundResource(R.drawable.status_nav_error_icon)
                completeIcon.visibility = View.GONE
                stepNumber.visibility = View.GONE
                completeLine.setBackgroundColor(Color.parseColor("#F53F3F"))
            } else if (entry.value.startsWith("L:")) {
                detailLayout.addView(
                    StatusCheckItem(
                        context, entry.key, entry.value.substring(2),
                        Color.parseColor("#C9CDD4")
                    )
                )
            } else {
                detailLayout.addView(
                    StatusCheckItem(
                        context,
                        entry.key,
                        entry.value,
                        Color.parseColor("#1D2129")
                    )
                )
            }
        }
    }

    /**
     * Puts the marker in its running state and replaces any existing rows with a single
     * placeholder row.
     */
    fun showChecking() {
        stepView.setBackgroundResource(R.drawable.status_nav_bg_running)
        stepNumber.visibility = View.VISIBLE
        stepNumber.setTextColor(Color.parseColor("#FFFFFFFF"))
        detailLayout.removeAllViews()
        detailLayout.addView(CheckingItemView(context, "检测中..."))
    }

    /**
     * Reuses showChecking for the running marker, then drops its placeholder row. Every value has
     * its first two characters cut whatever they are, so a value shorter than two characters
     * throws.
     */
    fun showDetails(dict: Map<String, String>) {
        showChecking()
        detailLayout.removeAllViews()
        dict.forEach { entry ->
            detailLayout.addView(
                StatusCheckItem(
                    context,
                    entry.key,
                    entry.value.substring(2),
                    Color.parseColor("#C9CDD4")
                )
            )
        }
    }
}
