/*
 * Drops log entries that belong to the devtools app itself and hands every other entry to the
 * shared LogStore.
 */
package com.bytedance.applog.devtools

import com.bytedance.applog.log.ILogProcessor
import com.bytedance.applog.log.LogInfo

class DevToolsLogProcessor : ILogProcessor {
    override fun onLog(log: LogInfo) {
        val appId = log.appId
        if(appId == Crypto.getAppId()) return
        LogStore.getInstance().addLog(log)
    }
}
