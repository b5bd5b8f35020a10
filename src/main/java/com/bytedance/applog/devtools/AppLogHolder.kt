/*
 * Owns a separate AppLog instance that the devtools panel uses to report its own events.
 * DevToolsManager.init creates and configures it once, after which logEvent and setHeader forward
 * to it and do nothing if it is still null. An observer on the selected app id copies that app's
 * identifiers into "from_app_*" headers and registers a ConfigObserver, which decides whether to
 * start the instance.
 */
package com.bytedance.applog.devtools

import android.content.Context
import androidx.lifecycle.Observer
import com.bytedance.applog.AppLog
import com.bytedance.applog.IAppLogInstance
import com.bytedance.applog.InitConfig
import org.json.JSONObject

object AppLogHolder {
    internal var instance: IAppLogInstance? = null
    internal val companion: DevToolsManager = DevToolsManager()

    class DevToolsManager {
        // Together, @Synchronized and the null check make the setup run only on the first call.
        @Synchronized
        fun init(context: Context) {
            if (instance != null) {
                return
            }
            instance = AppLog.newInstance()
            instance?.let {
                Crypto
                val config = InitConfig(Crypto.getAppId(), "debug").apply {
                    appName = "devtools-panel"
                    isAutoTrackEnabled = false
                    isAbEnable = false
                    isAutoTrackFragmentEnabled = false
                    isLogEnable = false
                    isMonitorEnabled = false
                    // With auto start off, the instance stays idle after init until ConfigObserver
                    // calls start().
                    isAutoStart = false
                }
                it.setEncryptAndCompress(false)
                it.setHeaderInfo("devtools_version", "2.2.1")
                it.init(context, config)
                // If the dialog still holds a live activity through its weak reference, onResume
                // is reported for it right away.
                DevToolsDialog.currentActivity?.get()?.let { activity ->
                    it.onResume(activity)
                }
                // observeForever has no lifecycle owner, so this observer stays registered for the
                // life of the process.
                AppSession.selectedAppId.observeForever(AppIdObserver(it))
            }
        }

        fun logEvent(event: String, json: JSONObject?) {
            instance?.onEventV3(event, json)
        }

        fun setHeader(key: String, value: String?) {
            instance?.setHeaderInfo(key, value)
        }

        class AppIdObserver(val instance: IAppLogInstance) : Observer<String?> {
            override fun onChanged(appId: String?) {
                // A null or empty app id is ignored, so headers keep the previous app's values.
                if (appId.isNullOrEmpty()) {
                    return
                }
                // Every call registers another ConfigObserver on that session's config data.
                AppSession.getOrCreateSession(appId).configData
                    .observeForever(ConfigObserver(this))
                // flush() runs before any "from_app_*" header is changed.
                AppLogHolder.instance?.flush()
                instance.setHeaderInfo("from_app_id", appId)

                // Each header is set only when its LiveData holds a value; otherwise the value
                // from the previously selected app is left in place.
                AppSession.getOrCreateSession(appId).channel.value?.let {
                    instance.setHeaderInfo("from_app_channel", it)
                }
                AppSession.getOrCreateSession(appId).ssid.value?.let {
                    instance.setHeaderInfo("from_app_ssid", it)
                }
                AppSession.getOrCreateSession(appId).did.value?.let {
                    instance.setHeaderInfo("from_app_did", it)
                }
                AppSession.getOrCreateSession(appId).bdDid.value?.let {
                    instance.setHeaderInfo("from_app_bd_did", it)
                }
            }
        }
    }
}
