/*
 * Handles bus messages holding a JSONObject: unless it comes from the dev-tools app, it gets or
 * creates the app's session, merges every key of its "config" object into the session's extra
 * parameters (duplicate keys overwrite), then publishes the whole map.
 */
package com.bytedance.applog.devtools

import com.bytedance.applog.log.EventBus
import org.json.JSONObject

object ConfigUpdateSubscriber : EventBus.Subscription {
    override fun sub(data: Any?) {
        if (data is JSONObject) {
            if (!Crypto.isDevToolsApp(data)) {
                val config = data.optJSONObject("config")
                val session = AppSession.getOrCreateSession(Crypto.getAppIdFromJson(data))
                if (config != null) {
                    val it = config.keys()
                    while (it.hasNext()) {
                        val k = it.next()
                        session.extraParams.put(k, config.opt(k))
                    }
                    session.configData.postValue(session.extraParams)
                }
            }
        }
    }
}
