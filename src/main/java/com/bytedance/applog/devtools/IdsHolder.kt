/*
 * Copies device and install identifiers from a JSON object into the per-app session LiveData,
 * creating the session if it does not exist. For the selected app it also copies them into AppLog
 * headers. A missing key posts an empty string, and postValue lets this run off the main thread.
 */
package com.bytedance.applog.devtools

import org.json.JSONObject

class IdsHolder {
    companion object {
        fun update(ids: JSONObject) {
            // The app id comes from the JSON through Crypto and selects which session gets every
            // value below.
            val appId = Crypto.getAppIdFromJson(ids)
            val ssid = ids.optString("ssid", "")
            AppSession.getOrCreateSession(appId).ssid.postValue(ssid)

            val installId = ids.optString("installId", "")
            AppSession.getOrCreateSession(appId).installId.postValue(installId)

            val uuid = ids.optString("uuid", "")
            AppSession.getOrCreateSession(appId).uuid.postValue(uuid)

            val uuidType = ids.optString("uuidType", "")
            AppSession.getOrCreateSession(appId).uuidType.postValue(uuidType)

            val did = ids.optString("did", "")
            AppSession.getOrCreateSession(appId).did.postValue(did)

            val bdDid = ids.optString("bdDid", "")
            AppSession.getOrCreateSession(appId).bdDid.postValue(bdDid)

            // Only the selected app's ssid, did and bdDid become headers. While no app is selected
            // the value is null, so nothing is set.
            if (appId == AppSession.selectedAppId.value) {
                AppLogHolder.companion.setHeader("from_app_ssid", ssid)
                AppLogHolder.companion.setHeader("from_app_did", did)
                AppLogHolder.companion.setHeader("from_app_bd_did", bdDid)
            }
        }
    }
}
