/*
 * Receives network response events from the event bus and completes the matching request in
 * NetworkRecorder. It ignores events that are not JSON objects, that Crypto.isDevToolsApp flags,
 * or that have no nid request ID.
 */
package com.bytedance.applog.devtools

import com.bytedance.applog.log.EventBus
import org.json.JSONObject

object ResponseSubscription : EventBus.Subscription {
    override fun sub(data: Any?) {
        if (data == null || data !is JSONObject) {
            return
        }
        if (Crypto.isDevToolsApp(data)) {
            return
        }
        val reqId = data.optString("nid")
        if (reqId.isNotEmpty()) {
            // Missing fields default to status -1 and the current time; responseByte is passed
            // only when it is a byte array, otherwise null.
            val statusCode = data.optInt("statusCode", -1)
            val respStr = data.optString("responseString")
            val respObj: Any? = data.opt("responseByte")
            val time = data.optLong("time", System.currentTimeMillis())
            val header: JSONObject? = data.optJSONObject("header")
            NetworkRecorder.getInstance().completeRequest(Crypto.getAppIdFromJson(data), reqId, statusCode, respStr, respObj as? ByteArray, header, time)
        }
    }
}
