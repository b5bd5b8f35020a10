/*
 * Keeps one process-wide list of network requests and publishes a filtered, sorted copy through
 * LiveData. addNetwork stores a request; completeRequest finds it by request id, fills in the
 * response, then republishes the list. For app_log upload responses it also posts any block list
 * to that app's session. Changing the filter or sort fields has no effect until refreshList runs
 * again.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

internal class NetworkRecorder {
    /**
     * A copy-on-write list lets refreshList iterate while another thread adds records.
     */
    val networks = CopyOnWriteArrayList<NetworkRecord>()
    val networksLiveData = MutableLiveData<List<NetworkRecord>>()
    /**
     * An empty string, ALL or the default order means no filtering for that field.
     */
    var searchText = ""
    var typeFilter = FilterType.ALL
    var sortOrder = SortOrder.DESC
    var urlFilter = ""
    var appIdFilter = ""

    private class NetworkOrderComparator : Comparator<NetworkRecord> {
        override fun compare(o1: NetworkRecord, o2: NetworkRecord): Int {
            return compareValues(o1.createdAt, o2.createdAt)
        }
    }

    /**
     * Returns true when the record should be hidden. The app id must match exactly, while the url
     * filter and search text are case-insensitive substrings of the url that must both match when
     * set.
     */
    private fun isFiltered(item: NetworkRecord): Boolean {
        if (appIdFilter.isNotEmpty() && !(item.appId == appIdFilter)) {
            return true
        }
        if (urlFilter.isNotEmpty() && !(item.url.contains(urlFilter, true))) {
            return true
        }
        if (searchText.isNotEmpty() && !(item.url.contains(searchText, true))) {
            return true
        }
        return typeFilter != FilterType.ALL && item.method != typeFilter
    }

    fun refreshList() {
        val result = networks.asSequence().filter { !isFiltered(it) }.toMutableList()
        // Records are sorted oldest first by createdAt, and DESC then reverses them. For example,
        // 1,3,2 sorts to 1,2,3 and becomes 3,2,1.
        if (result.size > 1) {
            result.sortWith(NetworkOrderComparator())
        }
        if (sortOrder == SortOrder.DESC) {
            result.reverse()
        }
        // postValue may be called from any thread; if several posts happen before the main thread
        // runs, only the last list is delivered.
        networksLiveData.postValue(result)
    }

    @kotlin.jvm.Synchronized
    fun addNetwork(net: NetworkRecord) {
        networks.add(net)
        refreshList()
    }

    @Synchronized
    fun completeRequest(
        appId: String,
        reqId: String,
        statusCode: Int,
        responseText: String?,
        responseData: ByteArray?,
        headers: JSONObject?,
        duration: Long
    ) {
        // An unknown request id is ignored, with no refresh or block list post.
        val k = networks.find { it.requestId == reqId }
        k?.run {
            this.retryCount = statusCode
            this.startTime = duration
            this.responseHeader = headers
            state = RequestState.COMPLETED
            // A status code of -1 marks a failed request, and its message comes from responseText
            // or a default.
            if (statusCode == -1) {
                this.errorMessage = responseText ?: "未知错误"
            } else {
                kotlin.runCatching {
                    // Response text is used before raw bytes. Bytes are decrypted only when the
                    // request body carries both key and iv; otherwise they are read as text in the
                    // platform charset.
                    if (responseText.orEmpty().isNotEmpty()) {
                        this.response = JSONObject(responseText)
                    } else if (responseData != null) {
                        // Encrypted response: decrypt with the key and iv sent in the request body
                        if (body?.has("key") == true &&
                            body?.has("iv") == true
                        ) {
                            val key = body.optString("key")
                            val iv = body.optString("iv")
                            val d = Crypto.decryptAes(responseData, key, iv)
                            d?.let {
                                this.response = JSONObject(String(it))
                            }
                        } else {
                            this.response = JSONObject(String(responseData))
                        }
                    }
                }.onFailure { it.printStackTrace() }
            }
            refreshList()
            postBlockList(appId, this)
        }
    }

    private fun postBlockList(appId: String, record: NetworkRecord) {
        // Only responses from the app_log upload path carry a block list.
        if (!record.url.contains("/service/2/app_log/")) {
            return
        }
        // Without a parsed response nothing is posted. A response with no non-empty v1 or v3 list
        // posts an empty object.
        record.response?.let { response ->
            val blockList = JSONObject()
            if (response.has("blocklist")) {
                response.optJSONObject("blocklist")!!.let {
                    val v1 = it.optJSONArray("v1")
                    val v3 = it.optJSONArray("v3")
                    if (v1 != null && v1.length() > 0) {
                        blockList.put("禁用V1事件", v1)
                    }
                    if (v3 != null && v3.length() > 0) {
                        blockList.put("禁用V3事件", v3)
                    }
                }
            }
            AppSession.getOrCreateSession(appId)
                .eventData.postValue(blockList)
        }
    }

    companion object {
        /**
         * Created lazily under the companion's lock on the first getInstance call.
         */
        private var instance: NetworkRecorder? = null

        @Synchronized
        fun getInstance(): NetworkRecorder {
            if (instance == null) {
                instance = NetworkRecorder()
            }
            return instance!!
        }
    }

}
