/*
 * Holds per-app debugging state as LiveData fields, with a companion that keeps a synchronized map
 * from app id to session. initSession does one of three things: it moves the placeholder "--"
 * session under the real app id, keeps an existing session, or creates a new one. It then posts
 * the app id and channel, and the very first session created also becomes the selected app.
 * getOrCreateSession adds sessions without touching appIdList or the selection. Every LiveData
 * write uses postValue, so observers see values later on the main thread.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.MutableLiveData
import org.json.JSONArray
import org.json.JSONObject

class AppSession {
    companion object SessionManager {
        /**
         * A LinkedHashMap keeps insertion order, so appIdList lists app ids in the order their
         * sessions were added.
         */
        var sessions: MutableMap<String, AppSession> = LinkedHashMap()
        var selectedAppId = MutableLiveData<String>()
        var appIdList = MutableLiveData<List<String>>()

        @Synchronized
        fun initSession(appId: String, channel: String) {
            val isFirst: Boolean
            // A session stored under "--" is moved to appId; isFirst stays false here, so no
            // selection is posted and appIdList is not reposted in this branch.
            if (sessions.containsKey("--")) {
                // 将"--"下的会话转到该appId下
                val session = sessions["--"]
                isFirst = false
                sessions[appId] = session!!
                sessions.remove("--")
            } else if (sessions.containsKey(appId)) {
                // 不是首次，什么都不做
                isFirst = false
            } else {
                // isFirst is true only when the map was empty before this insert, e.g. the first
                // app initialized becomes the selected one.
                isFirst = sessions.isEmpty()
                sessions[appId] = AppSession()
                appIdList.postValue(sessions.keys.toList())
            }
            // Every branch above leaves an entry under appId, so this lookup finds one.
            val session = sessions[appId]!!
            session.appId.postValue(appId)
            session.channel.postValue(channel)
            if (isFirst) {
                notifySelected(appId)
            }
        }

        @Synchronized
        fun notifySelected(appId: String) {
            this.selectedAppId.postValue(appId)
        }

        @Synchronized
        fun getOrCreateSession(appId: String): AppSession {
            val session: AppSession
            if (sessions.containsKey(appId)) {
                session = sessions[appId]!!
            } else {
                session = AppSession()
                sessions[appId] = session
            }
            return session
        }
    }

    val appId = MutableLiveData<String>()
    val channel = MutableLiveData<String>()
    val ssid = MutableLiveData<String>()
    val uuid = MutableLiveData<String>()
    val uuidType = MutableLiveData<String>()
    val did = MutableLiveData<String>()
    val bdDid = MutableLiveData<String>()
    val installId = MutableLiveData<String>()
    /**
     * The initial status is posted, not set, so the value reaches observers asynchronously.
     */
    val initStatus = MutableLiveData<String>().apply { postValue("未初始化")}
    val headerData = MutableLiveData<JSONObject>()
    val configData = MutableLiveData<JSONObject>()
    /**
     * Unlike its neighbours this is a plain JSONObject, so replacing it notifies no observer.
     */
    var extraParams: JSONObject = JSONObject()
    var pageParams = MutableLiveData<JSONObject>()
    var userProfile = MutableLiveData<JSONObject>()
    var eventData = MutableLiveData<JSONObject>()
    var launchEvents = MutableLiveData<JSONArray>()
    var traceEvents = MutableLiveData<JSONArray>()
    val profileEvents = MutableLiveData<JSONArray>()
    val logData = MutableLiveData<JSONObject>()
}
