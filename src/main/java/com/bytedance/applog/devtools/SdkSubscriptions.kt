package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.StatusFragment
import com.bytedance.applog.log.EventBus
import org.json.JSONObject

/** applog_event_receive / _save_db / _pack: lists the event at that stage and notes the app id. */
open class EventStageListener(private val status: EventStatus) : EventBus.Subscription {
    override fun sub(data: Any?) {
        if (data !is JSONObject) return
        // A null app id from handleEvent means nothing is listed.
        val appId = EventDispatcher.handler.handleEvent(data, status) ?: return
        val vm = EventViewModel.instanceHolder.getInstance()
        // Only CREATED and CACHED update a live list. PACKED stops after handleEvent.
        val live = when (status) {
            EventStatus.CREATED -> vm.eventIdsLive
            EventStatus.CACHED -> vm.eventNamesLive
            else -> return
        }
        // A missing value starts an empty list. Each app id is added at most once.
        val ids = live.value ?: emptyList()
        // A new list is posted rather than the old one changed, so observers get a new value.
        if (appId !in ids) live.postValue(ids + appId)
    }
}

object EventReceiveListener : EventStageListener(EventStatus.CREATED)
object EventSaveDbListener : EventStageListener(EventStatus.CACHED)
object EventPackListener : EventStageListener(EventStatus.PACKED)

/** applog_start_end carries the app id. */
object StartEndListener : EventBus.Subscription {
    override fun sub(data: Any?) {
        if (data is String && data != Crypto.getAppId()) {
            AppSession.getOrCreateSession(data).initStatus.postValue("已启动")
        }
    }
}

/** applog_device_register_end / applog_local_did_load carry the device ids. */
object DeviceRegisterEndListener : EventBus.Subscription {
    override fun sub(data: Any?) {
        // Device ids are only taken from payloads of host apps.
        if (data is JSONObject && !Crypto.isDevToolsApp(data)) IdsHolder.update(data)
    }
}

/**
 * A locally loaded device id is handled exactly like a registration result.
 */
val LocalDidLoadListener: EventBus.Subscription = DeviceRegisterEndListener

/** applog_remote_settings: the server's switches, compared with the local ones on the status tab. */
object RemoteSettingsListener : EventBus.Subscription {
    override fun sub(data: Any?) {
        if (data is JSONObject && !Crypto.isDevToolsApp(data)) {
            AppSession.getOrCreateSession(Crypto.getAppIdFromJson(data)).pageParams.postValue(data)
        }
    }
}

/**
 * Posts the payload's "header" object, or null when it has none, for the host app's session.
 */
object SetHeaderListener : EventBus.Subscription {
    override fun sub(data: Any?) {
        if (data is JSONObject && !Crypto.isDevToolsApp(data)) {
            // A payload without "header" posts null.
            AppSession.getOrCreateSession(Crypto.getAppIdFromJson(data)).headerData.postValue(data.optJSONObject("header"))
        }
    }
}

// Config-like updates: their "config" is merged into the app's config as for applog_update_config.
val ServerTimeSyncListener: EventBus.Subscription = ConfigUpdateSubscriber
val SetAbConfigListener: EventBus.Subscription = ConfigUpdateSubscriber
val PriorityConfigListener: EventBus.Subscription = ConfigUpdateSubscriber
val SamplingConfigListener: EventBus.Subscription = ConfigUpdateSubscriber

/**
 * Upload card rows: an app id in the watched list (or "S:"/"F:" + app id for uploads) marks its row
 * as working or failed.
 */
open class LogStatusObserver(
    private val statusFragment: StatusFragment,
    private val appId: String,
    private val eventKeys: LinkedHashMap<String, String>,
    private val row: String = "自定义埋点采集"
) : Observer<List<String>> {
    /**
     * Any other list leaves the row as it was and does not redraw the card.
     */
    override fun onChanged(list: List<String>) {
        // Writing an existing key keeps its place in the LinkedHashMap, so rows keep their order.
        eventKeys[row] = when {
            "F:$appId" in list -> "E:上报失败"
            appId in list || "S:$appId" in list -> "正常"
            else -> return
        }
        statusFragment.uploadItem.showResult(eventKeys)
    }
}

/**
 * Same rule as LogStatusObserver, shown on another row.
 */
class CacheStatusObserver(f: StatusFragment, appId: String, keys: LinkedHashMap<String, String>) :
    LogStatusObserver(f, appId, keys, "数据本地缓存")

class UploadStatusObserver(f: StatusFragment, appId: String, keys: LinkedHashMap<String, String>) :
    LogStatusObserver(f, appId, keys, "埋点数据发送")
