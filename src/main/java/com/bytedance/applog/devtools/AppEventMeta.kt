/*
 * Holds the event metadata for each app and checks event names and property values against it,
 * returning short coded hints. One instance per app id is kept in the shared instances map, and
 * eventDefinitions is filled elsewhere. Both checks return null for reserved names, then compare
 * the input with eventDefinitions. A hint starting with "W:" is a warning, "T:" is a tip, and an
 * empty string means there is nothing to report.
 */
package com.bytedance.applog.devtools

class AppEventMeta private constructor(
    val appId: String
) {
    val eventDefinitions = mutableMapOf<String, EventDefinition>()

    companion object {
        val instances = mutableMapOf<String, AppEventMeta>()
        // The first containsKey check skips the lock when the id is already present. The second
        // check, inside the lock, keeps two threads from both creating an instance for the same
        // id.
        fun getOrCreate(appId: String): AppEventMeta {
            if (!instances.containsKey(appId)) {
                synchronized(instances) {
                    if (!instances.containsKey(appId)) {
                        instances.put(appId, AppEventMeta(appId))
                    }
                }
            }
            return instances[appId]!!
        }
    }

    fun getPropertyKeys(event: String): List<String> {
        // An event with no definition yields an empty list rather than null.
        return eventDefinitions[event]?.params.orEmpty().keys.toList()
    }

    fun validateEventName(eventName: String): String? {
        // The event name is upper-cased before the lookup, while property names below are matched
        // exactly as given.
        if (ReservedNames.eventNames.contains(eventName.uppercase())) {
            return null
        }
        if (!eventDefinitions.containsKey(eventName)) {
            return when {
                // The name must start with a letter or digit, followed by 1 to 255 letters,
                // digits, underscores, spaces, dots or hyphens, so its total length is 2 to 256.
                // For example, "a" fails and "ab" passes.
                !Regex("^[a-zA-Z0-9][a-z0-9A-Z_ .-]{1,255}$").matches(eventName) -> {
                    "W:新增事件" + emptyMetaHint() + "，且事件名不合法"
                }

                eventName.startsWith("$") || eventName.startsWith("__") -> {
                    "W:新增事件" + emptyMetaHint() + "，且事件名与系统预留事件名规则冲突"
                }

                else -> {
                    "T:新增事件" + emptyMetaHint()
                }
            }
        }
        // A known event whose definition has index 0 is reported as disabled.
        eventDefinitions[eventName]?.let {
            if (it.index == 0) {
                return "W:事件已被禁用"
            }
        }
        return ""
    }

    fun checkPropertyValue(eventName: String, propertyName: String, value: Any?): String? {
        if (ReservedNames.eventNames.contains(eventName.uppercase())) {
            return null
        }
        if (ReservedNames.propertyNames.contains(propertyName)) {
            return null
        }
        // If the event has no definition, no property check runs and the result is an empty
        // string.
        eventDefinitions[eventName]?.let {
            if (!it.params.containsKey(propertyName)) {
                return when {
                    !Regex("^[a-zA-Z0-9][a-z0-9A-Z_ .-]{1,255}$").matches(propertyName) -> {
                        "W:新增属性，但属性名不合法"
                    }

                    propertyName.startsWith("$") || propertyName.startsWith("__") -> {
                        "W:新增属性，但属性名与系统预留属性名规则冲突"
                    }

                    else -> {
                        "T:新增属性"
                    }
                }
            }

            // Only STRING, BOOLEAN and INT types are checked, case-insensitively; a value declared
            // with any other type always passes.
            it.params[propertyName]?.type?.let {
                when (it.uppercase()) {
                    "STRING" -> {
                        if (value !is String) {
                            return "W:属性名类型错误:String，上报后会被强制转换"
                        }
                    }

                    "BOOLEAN" -> {
                        // Any value whose text is "true" or "false" in any case passes, such as
                        // the string "TRUE". A null value becomes "null" and fails.
                        if (value.toString().lowercase() !in listOf("true", "false")) {
                            return "W:属性名类型错误:Boolean"
                        }
                    }

                    "INT" -> {
                        if (value !is Int) {
                            // A value that is not an Int still passes if its text parses as a
                            // Double, so 3.5 or "12" pass and "abc" warns.
                            kotlin.runCatching {
                                value.toString().toDouble()
                            }.onFailure {
                                return "W:属性名类型错误:Integer"
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    fun emptyMetaHint(): String {
        // This hint is added to "new event" messages so the user can tell that no metadata was
        // loaded.
        if (eventDefinitions.isEmpty()) {
            return "（未获取到元数据）"
        }
        return ""
    }
}
