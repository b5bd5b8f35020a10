/*
 * Feeds a RecyclerView with recorded network requests and opens a detail dialog for one on tap.
 * NetworkViewHolder caches each row's child views, and onBindViewHolder turns a NetworkRecord into
 * path text, start time, elapsed time, method, size and a status colour. A click shows
 * NetworkDetailContent and logs a devtools_click_net event through AppLogHolder.
 * NetworkDetailContent fills the dialog's sections with copyable text rows built by addTextRow.
 */
package com.bytedance.applog.devtools

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.devtools.ui.NetworkFragment
import com.bytedance.applog.devtools.ui.component.IconTextView
import org.json.JSONObject
import java.net.URL
import java.util.Date

class NetworkListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by position on every bind and click; nothing in this class calls notify after it
     * changes.
     */
    var items: MutableList<NetworkRecord> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.fragment_network_item,
                parent,
                false
        )
        return NetworkViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as NetworkViewHolder
        val item: NetworkRecord = items[position]

        // URL
        val url = URL(item.url)
        if (url.query != null && url.query.length > 0) {
            viewHolder.urlView.text = url.path + "?" + url.query
        } else {
            viewHolder.urlView.text = url.path
        }

        // tag
        viewHolder.urlTypeView.text = url.path

        // 时间
        run {
            // Elapsed time from requestTime to startTime: above 60000 ms in minutes, above 1000 ms
            // in seconds, else in ms. For example 1000 to 91000 gives "1.50min", 1000 to 3500
            // gives "2.5s", and a gap of exactly 1000 gives "1000ms". A non-positive time or a
            // startTime before requestTime gives "--".
            fun calculateTimeTag(requestTime: Long): CharSequence {
                if (requestTime > 0) {
                    if (item.startTime > 0 && item.startTime >= requestTime) {
                        val sub = item.startTime - requestTime
                        if (sub > 1000 * 60) {
                            return String.format("%.2f", sub / (1000.0 * 60)) + "min"
                        } else if (sub > 1000) {
                            return String.format("%.1f", sub / (1000.0)) + "s"
                        } else {
                            return sub.toString() + "ms"
                        }
                    }
                }
                return "--"
            }

            // A zero or negative createdAt, or a null formatter from dateFormat, shows "--".
            viewHolder.timeView.text = item.createdAt.takeIf { it > 0 }
                ?.let { job -> item.dateFormat.get()?.format(Date(job)) } ?: "--"
            viewHolder.timeTagView.setText(calculateTimeTag(item.createdAt).toString())
            viewHolder.typeTagView.setText(item.method.name)
        }

        // 长度 tag
        viewHolder.lengthTagView.setText("0字节")
        // 状态码
        if (item.state == RequestState.REQUESTING) {
            viewHolder.statusCodeView.setText("请求中...")
            viewHolder.statusIcon.visibility = View.GONE
            viewHolder.statusCodeView.setTextColor(Color.parseColor("#999999"))
            viewHolder.root.setBackgroundResource(R.drawable.info_item_bg_waiting)
        } else {
            // retryCount is shown and tested as the status code: 200 through 299 inclusive is
            // green with a check icon, anything else, including -1, is red with an error icon.
            viewHolder.statusCodeView.text =
                item.retryCount.toString()
            if (200 <= item.retryCount && 299 >= item.retryCount) {
                viewHolder.urlTypeView.setTextColor(Color.parseColor("#00B42A"))
                viewHolder.statusCodeView.setTextColor(Color.parseColor("#00AA2A"))
                viewHolder.statusIcon.visibility = View.VISIBLE
                viewHolder.statusIcon.setImageResource(R.drawable.checked_icon)
            } else {
                viewHolder.urlTypeView.setTextColor(Color.parseColor("#F53F3F"))
                viewHolder.statusCodeView.setTextColor(Color.parseColor("#F53F3F"))
                viewHolder.statusIcon.visibility = View.VISIBLE
                viewHolder.statusIcon.setImageResource(R.drawable.icon_error)
            }
            // Counts characters of the response's string form; a null response gives 0.
            viewHolder.lengthTagView.setText("${item.response?.toString()?.length ?: 0}字节")
        }

        // If several names map to the same path, the last one iterated wins.
        NetworkFragment.apiPaths.keys.forEach {
            if (url.path == NetworkFragment.apiPaths[it]) {
                viewHolder.urlTypeView.text = it
            }
        }

        // The item is read at the bound position when the click happens.
        viewHolder.root.setOnClickListener {
            val curr = items[position]
            val content = NetworkDetailContent(curr)
            // The dialog needs a current activity, but the click event is still logged whenever
            // AppLogHolder.instance is set.
            if (DevToolsDialog.currentActivity != null) {
                DevToolsDialog(content).show()
            }

            AppLogHolder.instance?.let {
                // Sizes are string lengths with null counted as 0; endTime comes from startTime
                // and startTime from createdAt.
                val event = JSONObject()
                event.put("appId", curr.appId)
                event.put("nid", curr.requestId)
                event.put("url", curr.url)
                event.put("requestHeader", curr.query)
                event.put("requestDataSize", curr.body?.toString()?.length ?: 0)
                event.put("responseStatus", curr.retryCount)
                event.put("responseHeader", curr.responseHeader)
                event.put("responseDataSize", curr.response?.toString()?.length ?: 0)
                event.put("startTime", curr.createdAt)
                event.put("endTime", curr.startTime)
                event.put("status", curr.state.toString())
                it.onEventV3(
                    "devtools_click_net",
                    event
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class NetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var root: View = itemView
        var urlView: TextView = itemView.findViewById(R.id.url)
        var timeView: TextView = itemView.findViewById(R.id.time)
        var statusCodeView: TextView = itemView.findViewById(R.id.statusCode)
        var statusIcon: ImageView = itemView.findViewById(R.id.statusIcon)
        var urlTypeView: TextView = itemView.findViewById(R.id.url_type)

        // 三个IconTextView
        var timeTagView: IconTextView = itemView.findViewById(R.id.time_tag)
        var typeTagView: IconTextView = itemView.findViewById(R.id.type_tag)
        var lengthTagView: IconTextView = itemView.findViewById(R.id.length_tag)
    }

    /**
     * Dialog body for one record; each section is a LinearLayout in dialog_network_detail that
     * gets text rows appended.
     */
    class NetworkDetailContent(val network: NetworkRecord) :
        DialogBase(R.layout.dialog_network_detail) {
        override fun onViewCreated(dialog: DevToolsDialog, v: View) {
            val error = v.findViewById<ViewGroup>(R.id.l_error) as LinearLayout
            val requestUrl = v.findViewById<ViewGroup>(R.id.l_req_url) as LinearLayout
            val requestHeaders = v.findViewById<ViewGroup>(R.id.l_req_headers) as LinearLayout
            val requestBody = v.findViewById<ViewGroup>(R.id.l_req_body) as LinearLayout
            val requestBodyExpand = v.findViewById<View>(R.id.btn_req_body_json)
            val responseHeaders = v.findViewById<ViewGroup>(R.id.l_res_headers) as LinearLayout
            val responseBody = v.findViewById<ViewGroup>(R.id.l_res_body) as LinearLayout
            val responseBodyExpand = v.findViewById<View>(R.id.btn_res_body_json)

            addTextRow(requestUrl, network.url, "#333333")
            // Only POST records show a body; other methods show "--" and hide the JSON button, and
            // a POST with a null body shows a message instead.
            if (network.method != FilterType.POST) {
                addTextRow(requestBody, "--", "#333333")
                requestBodyExpand.visibility = View.GONE
            } else {
                if (network.body != null) {
                    addTextRow(requestBody, network.body.toString(), "#333333")
                    requestBodyExpand.setOnClickListener {
                        DevToolsDialog.showJson(network.body!!)
                    }
                } else {
                    addTextRow(requestBody, "无请求内容，或加密开关未关闭", "#333333")
                    requestBodyExpand.visibility = View.GONE
                }
            }

            // A null response shows "--" and hides the expand button.
            val body = network.response?.toString() ?: "--"
            addTextRow(responseBody, body, "#333333")
            network.response?.let { obj ->
                responseBodyExpand.setOnClickListener {
                    DevToolsDialog.showJson(obj)
                }
            } ?: responseBodyExpand.setVisibility(View.GONE)

            // One "key: value" row per header, with optString giving "" for missing values; a null
            // or empty object gives a single "--" row.
            if (network.query?.length() ?: 0 > 0) {
                network.query?.let { query ->
                    for (it in query.keys()) {
                        addTextRow(
                            requestHeaders,
                            it.toString() + ": " + query.optString(it, ""),
                            "#333333"
                        )
                    }
                }
            } else {
                addTextRow(requestHeaders, "--", "#333333")
            }

            // Same rules as the request headers above.
            if (network.responseHeader?.length() ?: 0 > 0) {
                network.responseHeader?.let { response ->
                    for (it in response.keys()) {
                        addTextRow(
                            responseHeaders,
                            it.toString() + ": " + response.optString(it, ""),
                            "#333333"
                        )
                    }
                }
            } else {
                addTextRow(responseHeaders, "--", "#333333")
            }

            // The error section appears only when retryCount is -1 and errorMessage is non-empty.
            if (network.retryCount == -1 && network.errorMessage?.isNotEmpty() == true) {
                error.visibility = View.VISIBLE
                addTextRow(error, "ERROR MESSAGE\n\n${network.errorMessage}", "#F53F3F")
            }
        }

        /**
         * Builds a 14sp TextView in the given colour with a 4px bottom margin and long-press copy
         * of its text, then appends it to container.
         */
        private fun addTextRow(container: LinearLayout, text: String, color: String?) {
            val tv = TextView(container.context)
            tv.setTextColor(Color.parseColor(color))
            tv.textSize = 14f
            tv.text = text
            val layoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams.bottomMargin = 4
            tv.layoutParams = layoutParams
            tv.setOnLongClickListener(LongClickCopyListener(tv, text))
            container.addView(tv)
        }
    }
}
