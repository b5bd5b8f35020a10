/*
 * Reacts to each new launch status for one app ID by filling the sections of a StatusFragment.
 * Every change rebuilds and shows the base info: app ID, channel, the status itself, and an
 * environment label inferred from the configured service domain. Only the status "已启动" goes
 * further: it shows "L:监听中..." placeholders for six request endpoints and three event stages. It
 * then registers forever-observers on the network recorder and the event view model, storing each
 * one on the fragment. Those observers receive the same maps the fragment displays.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.StatusFragment

class StatusChangeObserver<T>(
    val statusFragment: StatusFragment,
    val appId: String
) : Observer<String> {
    override fun onChanged(newStatus: String) {
        val baseInfoMap = LinkedHashMap<String, String>().apply {
            put("APP ID", appId)
            // A null channel value is shown as an empty string.
            put("渠道", AppSession.getOrCreateSession(appId).channel.value ?: "")
            put("启动状态", newStatus)
            val domain = AppSession.getOrCreateSession(appId).extraParams.optString("服务域名配置")
            // Infer the deployment environment from the configured service domain
            put("服务环境",
                if (domain.contains("klink.volceapplog.com/service/2/")) "国内SaaS"
                else if (domain.contains("snssdk.com/service/2/")) "海外SaaS"
                else "私有化"
            )
        }
        statusFragment.initItem.showResult(baseInfoMap)

        // Any other status only refreshes the base info above.
        if (newStatus == "已启动") {
            val remoteConfigMap = LinkedHashMap<String, String>().apply {
                put("日志上报接口", "L:监听中...")
                put("服务配置接口", "L:监听中...")
                put("设备注册接口", "L:监听中...")
                put("设备激活检查接口", "L:监听中...")
                put("AB实验配置接口", "L:监听中...")
                put("用户属性接口", "L:监听中...")
            }
            statusFragment.remoteItem.showDetails(remoteConfigMap)
            // Uses the same keys as remoteConfigMap, pairing each displayed endpoint row with its
            // request path.
            val requestKeysToPaths = LinkedHashMap<String, String>().apply {
                put("日志上报接口", "/service/2/app_log/")
                put("服务配置接口", "/service/2/log_settings/")
                put("设备注册接口", "/service/2/device_register/")
                put("设备激活检查接口", "/service/2/app_alert_check/")
                put("AB实验配置接口", "/service/2/abtest_config/")
                put("用户属性接口", "/service/2/profile/")
            }
            statusFragment.requestsObserver = RequestStatusObserver(statusFragment, appId, requestKeysToPaths, remoteConfigMap)
            // observeForever has no lifecycle owner, so delivery continues until removeObserver is
            // called with the reference stored on the fragment.
            NetworkRecorder.getInstance().networksLiveData.observeForever(statusFragment.requestsObserver!!)
            val eventKeys = LinkedHashMap<String, String>().apply {
                put("自定义埋点采集", "L:监听中...")
                put("数据本地缓存", "L:监听中...")
                put("埋点数据发送", "L:监听中...")
            }
            statusFragment.uploadItem.showDetails(eventKeys)
            // All three event observers share the eventKeys map, which is shown in the upload
            // section.
            statusFragment.eventObserver = LogStatusObserver(statusFragment, appId, eventKeys)
            EventViewModel.instanceHolder.getInstance().eventIdsLive.observeForever(statusFragment.eventObserver!!)
            statusFragment.keyListObserver = CacheStatusObserver(statusFragment, appId, eventKeys)
            EventViewModel.instanceHolder.getInstance().eventNamesLive.observeForever(statusFragment.keyListObserver!!)
            statusFragment.valueListObserver = UploadStatusObserver(statusFragment, appId, eventKeys)
            EventViewModel.instanceHolder.getInstance().uploadStatusLive.observeForever(statusFragment.valueListObserver!!)
        }
    }
}
