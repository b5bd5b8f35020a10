/*
 * On an init-end event, posts an initialized status to that app's session. Null ids, empty ids and
 * the id from Crypto.getAppId are skipped.
 */
package com.bytedance.applog.devtools

import com.bytedance.applog.log.EventBus

object InitEndSubscription : EventBus.Subscription {

    override fun sub(appId: Any?) {
        appId?.run {
            if (this != Crypto.getAppId())
            if (this != "") {
                AppSession.run {
                    getOrCreateSession(appId as String).initStatus.postValue("初始化完成")
                }
            }
        }
    }
}
