/*
 * Turns a JSON array of event definitions into EventDefinition entries in this app's AppEventMeta.
 * It then calls countParams on each event held by the EventViewModel instance so they are checked
 * against the new definitions.
 */
package com.bytedance.applog.devtools

import android.util.Log
import androidx.lifecycle.Observer
import org.json.JSONArray

class EventMetaObserver(private val appId: String) : Observer<JSONArray?> {

    override fun onChanged(definitions: JSONArray?) {
        val appEventMeta = AppEventMeta.getOrCreate(appId)
        // A null array logs a count of 0 and adds nothing, but the recount below still runs.
        Log.i("EventValidator", "Set ${definitions?.length() ?: 0} event meta to ${appEventMeta.appId}...")
        definitions?.let {
            for (i in 0 until it.length()) {
                // Non-object entries and entries with a missing or empty name are skipped. A later
                // entry with the same name overwrites the earlier one.
                val defObj = it.optJSONObject(i) ?: continue
                val eventName = defObj.optString("name")
                if (eventName.isNotEmpty()) {
                    val defParams = mutableMapOf<String, PropertyDefinition>()
                    val defParamsArr = defObj.optJSONArray("params")
                    defParamsArr?.let { dpa ->
                        for (j in 0 until dpa.length()) {
                            val paramDefObj = dpa.optJSONObject(j) ?: continue
                            val paramName = paramDefObj.optString("name")
                            if (paramName.isNotEmpty()) {
                                defParams[paramName] = PropertyDefinition(
                                    paramName,
                                    paramDefObj.optString("value_type")
                                )
                            }
                        }
                    }
                    // A missing cn_name falls back to the event name, and a missing status
                    // defaults to 1. Definitions that are absent from this array are kept, not
                    // removed.
                    appEventMeta.eventDefinitions[eventName] = EventDefinition(
                        eventName,
                        defObj.optString("cn_name", eventName),
                        defObj.optInt("status", 1),
                        defParams
                    )
                }
            }
        }

        for (event in EventViewModel.instanceHolder.getInstance().events) {
            event.countParams()
        }
    }
}
