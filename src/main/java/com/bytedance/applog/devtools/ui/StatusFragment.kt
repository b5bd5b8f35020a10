/*
 * Shows a status panel of five StatusItemView checks, and construction sets all five to a checking
 * state. While attached, the view follows AppSession.selectedAppId, and each id change calls
 * bindObservers. bindObservers drops the earlier observers and subscribes new ones to that app's
 * session config, page parameter and init status LiveData. boundAppId records which session the
 * current observers were added to, so they can be removed from that same session on rebind or
 * detach. renderStatus turns local config and server stats into an ordered label-to-text map for
 * moduleItem.
 */
package com.bytedance.applog.devtools.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.AppSession
import com.bytedance.applog.devtools.Crypto
import com.bytedance.applog.devtools.EventMetaFetcher
import com.bytedance.applog.devtools.EventViewModel
import com.bytedance.applog.devtools.NetworkRecord
import com.bytedance.applog.devtools.NetworkRecorder
import com.bytedance.applog.devtools.R
import com.bytedance.applog.devtools.StatusChangeObserver
import com.bytedance.applog.devtools.StatusUpdateObserver
import com.bytedance.applog.devtools.VersionInfoObserver
import com.bytedance.applog.devtools.ui.component.StatusItemView
import org.json.JSONObject

class StatusFragment(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val versionItem: StatusItemView
    val initItem: StatusItemView
    val moduleItem: StatusItemView
    val remoteItem: StatusItemView
    val uploadItem: StatusItemView
    /**
     * These observer fields are null when nothing is registered; bindObservers and
     * onDetachedFromWindow check them before removing anything.
     */
    var configObserver: Observer<JSONObject>? = null
    var statsObserver: Observer<JSONObject>? = null
    var deviceIdObserver: Observer<String>? = null
    var requestsObserver: Observer<List<NetworkRecord>>? = null
    var eventObserver: Observer<List<String>>? = null
    var keyListObserver: Observer<List<String>>? = null
    var valueListObserver: Observer<List<String>>? = null
    /**
     * This is the app id whose session holds the current config, stats and init status observers;
     * it stays null until the first bind.
     */
    var boundAppId: String? = null
    /**
     * This rebinds on every emission; LiveData also delivers its current value when the observer
     * is added, so binding happens right after attach whenever an id is already set.
     */
    private val appIdObserver = Observer<String> { appid ->
        bindObservers(this@StatusFragment, appid)
    }

    init {
        inflate(context, R.layout.fragment_status, this@StatusFragment)
        versionItem = findViewById(R.id.check_version)
        initItem = findViewById(R.id.check_init)
        moduleItem = findViewById(R.id.check_module)
        remoteItem = findViewById(R.id.check_remote)
        uploadItem = findViewById(R.id.check_upload)
        val items: Array<StatusItemView> = arrayOf(versionItem, initItem, moduleItem, remoteItem, uploadItem)
        // Every item starts in the checking state until an observer reports a result for it.
        items.forEach { it.showChecking() }
    }

    // appIdObserver runs on every app id change, including the value current at attach, so
    // bindObservers must tolerate previously bound observers.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppSession.selectedAppId.observeForever(appIdObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppSession.selectedAppId.removeObserver(appIdObserver)
        // Observers are removed from boundAppId's session rather than the currently selected one,
        // because that is where they were registered; the fields are then cleared so a later bind
        // does not try to remove them again.
        boundAppId?.let { id ->
            val session = AppSession.getOrCreateSession(id)
            configObserver?.let { session.configData.removeObserver(it) }
            statsObserver?.let { session.pageParams.removeObserver(it) }
            deviceIdObserver?.let { session.initStatus.removeObserver(it) }
        }
        configObserver = null
        statsObserver = null
        deviceIdObserver = null
    }

    companion object {
        @JvmStatic
        fun bindObservers(self: StatusFragment, appId: String) {
            // This is computed once per bind and passed to both the config observer and the stats
            // observer.
            val hasTracker = Crypto.isClassAvailable("com.bytedance.applog.tracker.Tracker")
            //config
            self.configObserver?.also {
                // The old observers are removed from the session they were registered with.
                AppSession.getOrCreateSession(self.boundAppId ?: appId).configData.removeObserver(it)
                self.configObserver = null
            }
            // The new observer is always tied to appId; for example, switching from app A to app B
            // removes the old observer from A's session through boundAppId and adds the new one to
            // B's session.
            self.configObserver = VersionInfoObserver<JSONObject>(self, hasTracker, appId)
            AppSession.getOrCreateSession(appId).configData.observeForever(self.configObserver!!)
            //stats
            self.statsObserver?.also {
                // With no earlier bind, boundAppId is null and the lookup falls back to the new
                // appId.
                AppSession.getOrCreateSession(self.boundAppId ?: appId).pageParams.removeObserver(it)
                self.statsObserver = null
            }
            self.statsObserver = StatusUpdateObserver<JSONObject>(self, appId, hasTracker)
            AppSession.getOrCreateSession(appId).pageParams.observeForever(self.statsObserver!!)
            //did
            self.deviceIdObserver?.also {
                AppSession.getOrCreateSession(self.boundAppId ?: appId).initStatus.removeObserver(it)
                self.deviceIdObserver = null
            }
            //network
            self.requestsObserver?.also {
                NetworkRecorder.getInstance().networksLiveData.removeObserver(it)
                self.requestsObserver = null
            }
            //event
            self.eventObserver?.also {
                EventViewModel.instanceHolder.getInstance().eventIdsLive.removeObserver(it)
                self.eventObserver = null
            }
            //key
            self.keyListObserver?.also {
                EventViewModel.instanceHolder.getInstance().eventNamesLive.removeObserver(it)
                self.keyListObserver = null
            }
            //value
            self.valueListObserver?.also {
                EventViewModel.instanceHolder.getInstance().uploadStatusLive.removeObserver(it)
                self.valueListObserver = null
            }
            // The device id observer is registered only after all removals, in the same way as the
            // config and stats observers.
            self.deviceIdObserver = StatusChangeObserver<String>(self, appId)
            AppSession.getOrCreateSession(appId).initStatus.observeForever(self.deviceIdObserver!!)
            // This is set last so that every removal above still sees the previously bound id.
            self.boundAppId = appId

        }

        @JvmStatic
        fun renderStatus(self: StatusFragment, appId: String, hasTracker: Boolean, config: JSONObject, stats: JSONObject) {
            val itemList = linkedMapOf<String, String>()
            //auto tracking
            val exposureLocal = config.optBoolean("全埋点开关", false)
            val exposureRemote = stats.optBoolean("全埋点开关", false)
            // Equal flags give a single on or off word, while different flags join a local part
            // and a server part; for example, local true and remote false give the local-on text
            // followed by the server-off text.
            var exposureResult = if (exposureLocal == exposureRemote)
                if (exposureLocal) "开启" else "关闭"
            else
                (if (exposureLocal) "本地开启," else "本地关闭,") + (if (exposureRemote) "服务开启" else "服务关闭")
            // Only when both sides are on and hasTracker is false is the text prefixed with a W:
            // marker and given an extra suffix.
            if (!hasTracker && exposureLocal && exposureRemote) exposureResult = "W:$exposureResult" + "但非全埋点版本"
            itemList["全埋点开关"] = exposureResult
            //ab
            val abtestLocal = config.optBoolean("AB实验开关", false)
            val abtestRemote = stats.optBoolean("AB实验开关", false)
            // This follows the same equal-or-differ rule as the auto tracking item.
            itemList["AB实验开关"] = if (abtestLocal == abtestRemote) (if (abtestLocal) "开启" else "关闭") else
                (if (abtestLocal) "本地开启," else "本地关闭,") + (if (abtestRemote) "服务开启" else "服务关闭")
            //h5
            itemList["H5打通开关"] = if (!config.optBoolean("H5打通开关", false)) "关闭" else "开启"
            //version
            itemList["DevTools版本"] = "2.2.1"
            //function
            if(!EventMetaFetcher.credentialsByAppId.containsKey(appId)) {
                itemList["DevTools功能"] = "W:AK&SK未设置"
            }
            //show result
            self.moduleItem.showResult(itemList)
        }

    }
}
