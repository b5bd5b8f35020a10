/*
 * Rebuilds its card list whenever AppSession.selectedAppId changes. It adds an expanded card of id
 * and state rows, each bound to one LiveData of the app's session, followed by cards for
 * configData, headerData and eventData. Each JSON card redraws one item per top-level key whenever
 * its LiveData changes. The card's text source hands out the whole object, indented by two.
 */
package com.bytedance.applog.devtools.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.AppSession
import com.bytedance.applog.devtools.CollapsibleCard
import com.bytedance.applog.devtools.TextInfoItem
import com.bytedance.applog.devtools.TextSource
import com.bytedance.applog.devtools.TitleTextObserver
import org.json.JSONObject

/** The "info" tab: the selected app's ids and state, its config, SDK headers and block list. */
class AppInfoFragment(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(ScrollView(context).apply { addView(list) })
        // observeForever is not tied to a lifecycle, so the list is rebuilt on each selection
        // change even while this tab is not shown.
        AppSession.selectedAppId.observeForever { show(it) }
    }

    private fun show(appId: String) {
        // Clears the previous app's cards first, so switching apps does not stack them.
        list.removeAllViews()
        val s = AppSession.getOrCreateSession(appId)
        val ids = CollapsibleCard<String>(context, "应用信息")
        linkedMapOf(
            "APP ID" to s.appId, "渠道" to s.channel, "启动状态" to s.initStatus, "SSID" to s.ssid,
            "Install ID" to s.installId, "UUID" to s.uuid, "UUID类型" to s.uuidType,
            "DID" to s.did, "BD DID" to s.bdDid
        ).forEach { (label, data) ->
            ids.addView(TextInfoItem<String>(context, label).apply { observe(data, TitleTextObserver(this)) })
        }
        ids.expand()
        list.addView(ids)
        jsonCard("配置信息", s.configData)
        jsonCard("Header", s.headerData)
        jsonCard("禁用事件", s.eventData)
    }

    private fun jsonCard(title: String, data: LiveData<JSONObject>) {
        val card = CollapsibleCard<JSONObject>(context, title)
        card.observe(data, Observer { json ->
            card.clearContent()
            // A null object leaves the card empty; otherwise each key gets its own JsonViewer
            // item.
            json?.keys()?.forEach { card.addItem(it).setJson(json.opt(it) ?: "") }
        })
        card.setListener(TextSource { data.value?.toString(2) })
        list.addView(card)
    }
}
