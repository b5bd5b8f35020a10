/*
 * Receives event-bus payloads and, when a payload is a JSONObject, passes it with its app id to
 * EventDispatcher's upload-result handler.
 */
package com.bytedance.applog.devtools

import com.bytedance.applog.log.EventBus

import org.json.JSONObject

object AppIdSubscription : EventBus.Subscription {
    override fun sub(data: Any?) {
        if (data is JSONObject) {
            val appId = data.optString("\$\$APP_ID")
            EventDispatcher.handler.handleUploadResult(appId, data)
        }
    }
}
