/*
 * Turns JSON payloads published on the log EventBus into NetworkRecord entries for
 * NetworkRecorder. A payload produces no record if it is not a JSONObject, if Crypto.isDevToolsApp
 * flags it, or if it lacks a non-empty appId, nid or url.
 */
package com.bytedance.applog.devtools

import com.bytedance.applog.log.EventBus
import org.json.JSONObject

object JsonRequestSubscriber : EventBus.Subscription {

    override fun sub(obj: Any?) {
        var record: NetworkRecord? = null
        if (obj is JSONObject) {
            if (!Crypto.isDevToolsApp(obj)) {
                val appId = obj.optString("appId")
                val nid = obj.optString("nid")
                val url = obj.optString("url")
                val header = obj.optJSONObject("header")
                val data = obj.optJSONObject("data")
                // Without a method field, the presence of a data object decides: data gives 1,
                // which maps to POST, and otherwise 0 gives GET.
                val method = obj.optInt("method", if (data != null) 1 else 0)
                if (!appId.isNullOrEmpty()
                    && !nid.isNullOrEmpty()
                    && !url.isNullOrEmpty()) {
                    // A missing time falls back to the current clock.
                    val ts = obj.optLong("time", System.currentTimeMillis())
                    record = NetworkRecord(
                        appId,
                        nid,
                        url,
                        when {
                            method == 1 -> FilterType.POST
                            else -> FilterType.GET
                        },
                        header,
                        data,
                        ts
                    )
                }
            }
        }
        record?.let {
            NetworkRecorder.getInstance().addNetwork(it)
        }
    }

}
