/*
 * Reacts to JSON config events from the event bus by setting up a per-app session for every app
 * other than the DevTools app, storing the event's config on that session, then loading event
 * metadata on a new thread. EventMetaLoader prefers metadata cached in EventMetaStore preferences
 * if it is younger than six hours. Otherwise it fetches metadata through EventMetaFetcher and
 * caches a non-empty result. Non-empty metadata ends up in the session's profileEvents LiveData.
 */
package com.bytedance.applog.devtools

import android.util.Log
import com.bytedance.applog.log.EventBus
import org.json.JSONArray
import org.json.JSONObject

internal object ConfigEventSubscriber : EventBus.Subscription {
    override fun sub(obj: Any?) {
        if (obj != null && obj is JSONObject) {
            val event = obj as JSONObject
            // Events the DevTools app itself emits are ignored, and the channel falls back to "--"
            // when it is absent.
            if (!Crypto.isDevToolsApp(event)) {
                val appId: String = Crypto.getAppIdFromJson(event)
                AppSession.initSession(
                    appId,
                    event.optString("channel", "--")
                )
                AppSession.getOrCreateSession(appId).initStatus.postValue("正在初始化...")

                // 存储配置信息
                val config = this.let {
                    event.optJSONObject("config")
                }
                // A missing config object leaves the session's extraParams and configData
                // untouched.
                AppSession.getOrCreateSession(appId).apply {
                    if (config != null) {
                        this.extraParams = config
                        this.configData.postValue(config)
                    }
                }

                // Loading runs off the caller's thread, so sub returns before metadata is read or
                // fetched.
                Thread(EventMetaLoader(appId)).start()
            }
        }


    }


    internal class EventMetaLoader(private val appId: String) : Runnable {
        override fun run() {
            var metaArr: JSONArray? = null
            if (EventMetaStore.getPreferences() != null) {
                val sp = EventMetaStore.getPreferences()
                if (sp != null) {
                    // 读取相关数据
                    val saveTs = sp.getLong("event_meta_ts@" + appId, -1)
                    // The cache stays fresh for 6 * 3600 * 1000 = 21,600,000 ms. A missing
                    // timestamp defaults to -1, which makes the difference huge, so the cache
                    // counts as stale.
                    if (System.currentTimeMillis() - saveTs <= 6 * 3600 * 1000) {
                        // 仅加载不超过六小时内的数据
                        val metaStr = sp.getString("event_meta@" + appId, "")
                        if (metaStr != null && metaStr.isNotEmpty()) {
                            try {
                                metaArr = JSONArray(metaStr)
                            } catch (e: Throwable) {
                                Log.e("getLocalEventMeta", "error", e)
                            }
                        }
                    }
                }
            }

            if (metaArr == null) {
                // 没有缓存数据
                val metaArray: JSONArray =
                    EventMetaFetcher.instance.fetchEventMeta(
                        appId,
                        false
                    )
                if (metaArray.length() > 0) {
                    EventMetaStore.saveEventMeta(appId, metaArray)
                    metaArr = metaArray
                } else {
                    metaArr = JSONArray()
                }
            }

            if (metaArr != null && metaArr.length() > 0) {
                // 写入到内存
                AppSession.getOrCreateSession(appId).profileEvents.postValue(metaArr)
            }

        }
    }
}
