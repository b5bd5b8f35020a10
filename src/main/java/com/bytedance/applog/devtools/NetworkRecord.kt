/*
 * Holds one captured network request; the response, headers, error and retry count are filled in
 * after creation, and the state starts as REQUESTING.
 */
package com.bytedance.applog.devtools

import org.json.JSONObject
import java.text.SimpleDateFormat

class NetworkRecord(
    val appId: String,
    val requestId: String,
    val url: String,
    val method: FilterType,
    val query: JSONObject?,
    val body: JSONObject?,
    val createdAt: Long
) {
    var retryCount = 0
    var response: JSONObject? = null
    var responseHeader: JSONObject? = null
    var state = RequestState.REQUESTING
    var errorMessage: String? = null
    var startTime: Long = 0

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own formatter.
     */
    val dateFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("HH:mm:ss.SSS")
        }
    }

    companion object

}
