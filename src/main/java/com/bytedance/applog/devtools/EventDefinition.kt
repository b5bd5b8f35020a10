/*
 * Event name, index and parameter definitions by name; id is not stored.
 */
package com.bytedance.applog.devtools

class EventDefinition(
    id: String?,
    var name: String?,
    var index: Int,
    var params: Map<String, PropertyDefinition>
)
