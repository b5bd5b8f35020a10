/*
 * Turns tracked-event and upload-result payloads into updates on the shared EventViewModel.
 * handleEvent skips the devtools app's own events and any event whose name starts with devtools_,
 * strips the $$ metadata keys and stores a TrackEvent. handleUploadResult then marks the matching
 * events by local ID and keeps a per-app success or failure marker in uploadStatusLive.
 */
package com.bytedance.applog.devtools

import org.json.JSONObject

class EventDispatcher {
    class EventProcessor {
        fun handleEvent(cfg: JSONObject, status: EventStatus): String? {
            val appId = cfg.optString("\$\$APP_ID")
            if (appId == Crypto.getAppId()) return null

            val eventName = cfg.optString("event")
            if(eventName.startsWith("devtools_")) return null

            val type = cfg.optString("\$\$EVENT_TYPE")
            val eventLocalId = cfg.optString("\$\$EVENT_LOCAL_ID")
            // Payloads with no event type are not stored, but their appId is still returned to the
            // caller.
            if(type.isNotEmpty()) {
                // The metadata keys are removed from the caller's own JSONObject, so the stored
                // event JSON holds only the payload.
                cfg.remove("\$\$EVENT_TYPE")
                cfg.remove("\$\$EVENT_LOCAL_ID")
                cfg.remove("\$\$APP_ID")
                val viewModel = EventViewModel.instanceHolder.getInstance()
                val event =
                    TrackEvent(appId, type, eventLocalId, cfg, status, 0)
                viewModel.addEvent(event)
            }
            return appId
        }

        fun handleUploadResult(appId: String, cfg: JSONObject) {
            val status = cfg.optString("\$\$UPLOAD_STATUS")
            val eventIds = HashSet<String>()
            // A $$EVENT_LOCAL_IDS entry takes precedence; the JSON array form is read only when
            // that entry is absent.
            if(cfg.has("\$\$EVENT_LOCAL_IDS")) {
                val localIds = cfg.opt("\$\$EVENT_LOCAL_IDS")
                if(localIds != null) {
                    val ids = localIds as Iterable<String>
                    eventIds.addAll(ids)
                }
            } else if(cfg.has("\$\$EVENT_LOCAL_ID_ARRAY")) {
                val jsonArray = cfg.optJSONArray("\$\$EVENT_LOCAL_ID_ARRAY")
                if(jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        eventIds.add(jsonArray.optString(i))
                    }
                }
            }

            if(eventIds.isNotEmpty()) {
                val viewModel = EventViewModel.instanceHolder.getInstance()
                viewModel.updateUploadStatus(eventIds, status)
                if(appId.isNotEmpty()) {
                    val status2 = (viewModel.uploadStatusLive.value ?: ArrayList<String>()) as MutableList<String>
                    val success = "S:$appId"
                    val failed = "F:$appId"
                    // Each app keeps at most one marker, prefixed S: or F:, and any status other
                    // than success counts as failure; for example, success for app a1 turns [F:a1]
                    // into [S:a1].
                    if(status == "success") {
                        status2.remove(failed)
                        if(!status2.contains(success)) {
                            status2.add(success)
                        }
                    } else {
                        status2.remove(success)
                        if(!status2.contains(failed)) {
                            status2.add(failed)
                        }
                    }
                    viewModel.uploadStatusLive.postValue(status2)
                }
            }
        }
    }

    companion object {
        val handler = EventProcessor()
    }
}
