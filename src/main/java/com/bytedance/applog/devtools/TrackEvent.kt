/*
 * Wraps one tracked event's JSON together with its type, status and display data. The constructor
 * takes the event name from a type-specific key, resolves a timestamp through several fallbacks,
 * then runs countParams. countParams checks the name and params against AppEventMeta for the
 * source, storing the count of non-empty results and the definition's order. describe builds a
 * display label, preferring a name from the source's event definitions over built-in labels. Both
 * metadata lookups are skipped when source is null or empty.
 */
package com.bytedance.applog.devtools

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

/**
 * 表示单个埋点事件的实体类，描述事件的各种属性
 * @param type           事件类型
 * @param progress      事件状态
 */
class TrackEvent(
    // 所处源
    var source: String?, type: String, id: String, json: JSONObject, progress: EventStatus, paramCount: Int) {

    // 事件类型，如LOG_DATA/EVENT_V3/PROFILE等
    val type: String = type
    // 事件ID，用于记录埋点ID
    val id: String = id
    // 对应事件信息的JSON数据
    var json: JSONObject = json
    // 事件状态
    var progress: EventStatus = progress
    // 事件名及各参数校验结果不为空的个数
    var paramCount: Int = paramCount
    // 获取事件名称
    var event: String? = ""
    // 获取事件时间戳
    var timestamp: Long
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own HH:mm:ss.SSS formatter.
     */
    val dateFormat: ThreadLocal<SimpleDateFormat> = TimeFormatHolder()

    // 事件在定义中的排序
    var sortOrder: Int? = null

    init {
        // Unknown types fall back to the type string when the JSON has no event key, e.g. type
        // CUSTOM without an event gives CUSTOM.
        this.event = when (type) {
            "LOG_DATA" -> json.optString("log_type")
            "TRACE" -> json.optString("event")
            "PROFILE" -> json.optString("event")
            "EVENT_V1" -> json.optString("tag")
            "EVENT_V3" -> json.optString("event")
            else -> json.optString("event", type)
        }
        // local_time_ms takes precedence over timestamp, and 0 marks both as absent.
        timestamp = json.optLong("local_time_ms", json.optLong("timestamp", 0L))
        if (timestamp == 0L && json.has("datetime")) {
            // datetime is parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone; a parse
            // failure uses the current time instead.
            timestamp = try {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(json.optString("datetime"))?.time ?: 0L
            } catch (t: Throwable) {
                System.currentTimeMillis()
            }
        }
        // Covers a null parse result as well as events with no time fields at all.
        if (timestamp == 0L) {
            timestamp = System.currentTimeMillis()
        }
        val index = json.optInt("tea_event_index", 0)
        countParams()
    }

    // 描述该事件
    fun describe(): String {
        val ev = this.event
        if (ev != null) {
            val src = nonEmptySource()
            if (src != null) {
                val meta = AppEventMeta.getOrCreate(src)
                // A definition name spelled "null" in any letter case counts as missing.
                val displayName = meta.eventDefinitions[ev]?.name?.takeIf { it.lowercase() != "null" }
                if (!displayName.isNullOrEmpty()) {
                    return displayName
                }
            }
            // Built-in labels compare the event name case-insensitively, while the PROFILE and
            // TRACE checks compare the type exactly.
            if ("LAUNCH" == ev.uppercase()) {
                return if (json.optBoolean("is_background", false))
                    "应用启动（后台）"
                else
                    "应用启动（前台）"
            }
            if ("TERMINATE" == ev.uppercase()) {
                return "应用退出"
            }
            if ("BAV2B_PAGE" == ev.uppercase()) {
                val params = json.optJSONObject("params")
                // A page event with a positive params.duration means leaving the page; missing
                // params or a duration of 0 means entering it.
                if (params != null && params.optInt("duration", 0) > 0) {
                    return "页面退出"
                } else {
                    return "页面进入"
                }
            }
            if ("BAV2B_CLICK" == ev.uppercase()) {
                return "点击事件"
            }
            if ("PROFILE" == type) {
                return "用户属性"
            }
            if ("TRACE" == type) {
                return "AppLog监控埋点"
            }
            return ev
        }
        return "无事件名"
    }

    // 统计事件名及各参数校验结果不为空的个数，并设置排序
    fun countParams() {
        // Without a source or event name, paramCount and sortOrder keep their constructor values.
        val src = nonEmptySource() ?: return
        val ev = this.event ?: return
        var cnt = 0
        val meta = AppEventMeta.getOrCreate(src)
        // Each non-empty validation result counts once, e.g. a flagged name plus two flagged
        // params gives paramCount 3.
        if (!meta.validateEventName(ev).isNullOrEmpty()) {
            cnt++
        }
        val params = json.optJSONObject("params")
        if (params != null) {
            for (key in params.keys()) {
                if (!meta.checkPropertyValue(ev,key, params[key]).isNullOrEmpty()) {
                    cnt++
                }
            }
        }
        this.paramCount = cnt
        val eventDef = meta.eventDefinitions[ev]
        // sortOrder becomes null when the source has no definition for this event.
        this.sortOrder = eventDef?.index
    }

    // 返回非空的事件源，否则返回null
    fun nonEmptySource(): String? {
        return source.takeIf { !it.isNullOrEmpty() }
    }

    class TimeFormatHolder : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("HH:mm:ss.SSS")
        }
    }
}
