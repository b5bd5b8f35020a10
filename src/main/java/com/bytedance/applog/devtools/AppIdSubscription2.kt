package com.bytedance.applog.devtools

import com.bytedance.applog.log.EventBus

object AppIdSubscription2 : EventBus.Subscription {

    override fun sub(appId: Any?) {
        appId?.run {
            Crypto.getAppId()
            if (this != "") {
                AppSession.sessionManager.run {
                    getOrCreateSession(appId as String).initStatus.postValue("")
                }
            }
        }
    }
}
