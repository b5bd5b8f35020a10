/*
 * Turns a list of network records into per-label status strings for a StatusFragment's remote
 * check item. Only records whose appId equals requestTag count. Each record's URL path is matched
 * against the pathLabels values, and the matching key receives a waiting, normal or error message.
 * Once a path has a record with a positive start time, later records for that path are skipped, so
 * the first such record in list order decides.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer

import com.bytedance.applog.devtools.ui.StatusFragment

import java.net.URL

class RequestStatusObserver<T>(val fragment: StatusFragment, val requestTag: String, val pathLabels: Map<out Any?, Any?>, val results: MutableMap<String, String>) : Observer<T>{
    override fun onChanged(rawList: T) {
        val processed = mutableListOf<String>()
        @Suppress("UNCHECKED_CAST")
        val list = rawList as List<NetworkRecord>
        list.forEach {
            if (it.appId == requestTag) {
                val url = URL(it.url)
                if (url.path in processed) {
                    return@forEach
                }
                pathLabels.forEach { (k, v) ->
                    if (url.path == v) {
                        (results as MutableMap<Any?, Any?>)[k] = when {
                            it.startTime <= 0 -> "L:等待请求返回..."
                            // retryCount is read as a status code: 204 gives 正常, while 404 gives
                            // "E:404, " followed by the error message or 未知异常.
                            it.retryCount in 200..299 -> "正常"
                            else -> "E:${it.retryCount}, ${it.errorMessage ?: "未知异常"}"
                        }
                        // 仍在等待返回的请求不记为已处理
                        if (it.startTime > 0) {
                            processed.add(url.path)
                        }
                    }
                }
            }
        }
        // results is the caller's map and accumulates across calls, so labels not matched this
        // time keep their earlier text.
        fragment.remoteItem.showResult(results as Map<String, String>)
    }
}
