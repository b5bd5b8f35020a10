/*
 * Stores fetched event metadata per app id in private SharedPreferences, under
 * "event_meta@<appId>", with the save time in milliseconds under "event_meta_ts@<appId>".
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.applog.devtools.provider.AppLifeCycleProvider
import org.json.JSONArray

object EventMetaStore {
    fun getPreferences(): SharedPreferences? {
        // Returns null until the app context is set, and in that case saveEventMeta does nothing.
        return AppLifeCycleProvider.appContext?.getSharedPreferences(
            "devtools_event_meta",
            Context.MODE_PRIVATE
        )
    }

    fun saveEventMeta(appId: String, data: JSONArray) {
        // apply() writes to disk in the background and returns at once.
        getPreferences()?.edit()
            ?.putString("event_meta@${appId}", data.toString())
            ?.putLong("event_meta_ts@${appId}", System.currentTimeMillis())
            ?.apply()
    }
}
