package com.bytedance.applog.devtools

import org.json.JSONObject

class IdsHolder {
    companion object {
        /**
         * Each id missing from the JSON is posted as an empty string, and postValue lets this run
         * off the main thread.
         */
        fun update(ids: JSONObject) {
            val appId = Crypto.getAppIdFromJson(ids)
            val ssid = ids.optString("ssid", "")
            AppSession.getOrCreateSession(appId).deviceId.postValue(ssid)

            val installId = ids.optString("installId", "")
            AppSession.getOrCreateSession(appId).versionName.postValue(installId)

            val iid = ids.optString("uuid", "")
            AppSession.getOrCreateSession(appId).installId.postValue(iid)

            val uuidType = ids.optString("uuidType", "")
            AppSession.getOrCreateSession(appId).sessionId.postValue(uuidType)

            val did = ids.optString("did", "")
            AppSession.getOrCreateSession(appId).userId.postValue(did)

            val boe = ids.optString("bdDid", "")
            AppSession.getOrCreateSession(appId).region.postValue(boe)

            // Only ids for the selected app reach the headers; other app ids update their own
            // sessions only.
            if (appId == AppSession.selectedAppId.value) {
                AppLogHolder.companion.setHeader("from_app_ssid", ssid)
                AppLogHolder.companion.setHeader("from_app_did", did)
                AppLogHolder.companion.setHeader("from_app_bd_did", boe)
            }
        }
    }
}
