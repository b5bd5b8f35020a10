/*
 * Uses a ContentProvider, which Android creates during app startup before Application.onCreate, to
 * install the dev tools without an explicit init call. When a context is available, onCreate adds
 * a log processor and subscribes a listener to each named event on the global EventBus. It then
 * registers activity lifecycle callbacks and stores the application context in the companion
 * field. The data methods return null or 0 and expose nothing. Bare object references in the
 * sequence force those Kotlin objects to initialize at that exact point.
 */
package com.bytedance.applog.devtools.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.bytedance.applog.devtools.AppIdSubscription
import com.bytedance.applog.devtools.InitEndSubscription
import com.bytedance.applog.devtools.ConfigEventSubscriber
import com.bytedance.applog.devtools.ConfigUpdateSubscriber
import com.bytedance.applog.devtools.DeviceRegisterEndListener
import com.bytedance.applog.devtools.DevToolsLifecycleCallbacks
import com.bytedance.applog.devtools.DevToolsLogProcessor
import com.bytedance.applog.devtools.Defaults
import com.bytedance.applog.devtools.EventDispatcher
import com.bytedance.applog.devtools.EventPackListener
import com.bytedance.applog.devtools.EventReceiveListener
import com.bytedance.applog.devtools.EventSaveDbListener
import com.bytedance.applog.devtools.IdsHolder
import com.bytedance.applog.devtools.JsonRequestSubscriber
import com.bytedance.applog.devtools.LocalDidLoadListener
import com.bytedance.applog.devtools.PriorityConfigListener
import com.bytedance.applog.devtools.RemoteSettingsListener
import com.bytedance.applog.devtools.ResponseSubscription
import com.bytedance.applog.devtools.SamplingConfigListener
import com.bytedance.applog.devtools.ServerTimeSyncListener
import com.bytedance.applog.devtools.SetAbConfigListener
import com.bytedance.applog.devtools.SetHeaderListener
import com.bytedance.applog.devtools.StartEndListener
import com.bytedance.applog.log.EventBus
import com.bytedance.applog.log.LogProcessorHolder

class AppLifeCycleProvider : ContentProvider() {

    companion object {
        @JvmField
        var appContext: Context? = null
    }

    override fun onCreate(): Boolean {
        // Logs only whether a context was present.
        Log.d("AppLogDevTools", "Provider created: " + (context != null))
        // Without a context nothing below is installed, yet onCreate still reports success.
        context?.let {
            LogProcessorHolder.addProcessor(DevToolsLogProcessor())
            // Naming the object alone triggers its initializer, since a Kotlin object is
            // initialized on first access.
            IdsHolder
            // Each subscription is keyed by an event name string, so a listener receives only
            // events published under that exact name.
            EventBus.global.get().listen("applog_init_begin", ConfigEventSubscriber)
            EventBus.global.get().listen("applog_init_end", InitEndSubscription)
            EventBus.global.get().listen("applog_start_end", StartEndListener)
            EventBus.global.get().listen("applog_device_register_end", DeviceRegisterEndListener)
            EventBus.global.get().listen("applog_local_did_load", LocalDidLoadListener)
            EventBus.global.get().listen("applog_update_config", ConfigUpdateSubscriber)
            EventBus.global.get().listen("applog_server_time_sync", ServerTimeSyncListener)
            EventBus.global.get().listen("applog_set_abconfig", SetAbConfigListener)
            EventBus.global.get().listen("applog_remote_settings", RemoteSettingsListener)
            EventBus.global.get().listen("applog_priority_config", PriorityConfigListener)
            EventBus.global.get().listen("applog_sampling_config", SamplingConfigListener)
            EventBus.global.get().listen("applog_set_header", SetHeaderListener)
            // Like IdsHolder above, this reference only forces EventDispatcher to initialize
            // before the event subscriptions that follow.
            EventDispatcher
            EventBus.global.get().listen("applog_event_receive", EventReceiveListener)
            EventBus.global.get().listen("applog_event_save_db", EventSaveDbListener)
            EventBus.global.get().listen("applog_event_pack", EventPackListener)
            EventBus.global.get().listen("applog_event_upload_eid", AppIdSubscription)
            // Forces Defaults to initialize before the request listeners are subscribed.
            Defaults
            EventBus.global.get().listen("applog_do_request_begin", JsonRequestSubscriber)
            EventBus.global.get().listen("applog_do_request_end", ResponseSubscription)
            (it.applicationContext as Application).registerActivityLifecycleCallbacks(DevToolsLifecycleCallbacks())
            // The cast throws ClassCastException if applicationContext is not an Application.
            appContext = it.applicationContext as Application
        }

        // Returning true tells the system the provider loaded.
        return true
    }

    /**
     * This and the other data methods return null or 0, so queries through this provider never
     * yield data.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

}
