package com.bytedance.applog.devtools

/** Names the SDK itself uses, which the validator leaves alone and the type filter sorts by. */
object ReservedNames {
    /**
     * Upper-case forms. The v3 sets are lower-case, and set lookups are case-sensitive.
     */
    val eventNames: Collection<String> = setOf("LAUNCH", "TERMINATE", "BAV2B_PAGE", "BAV2B_CLICK", "BAV2B_EXPOSURE")
    val propertyNames: Collection<String> = setOf("duration", "page_key", "page_title", "element_path")
    val v3Events: Collection<String> = setOf("bav2b_page", "bav2b_click")
    /**
     * The two v3 events plus bav2b_exposure: three names.
     */
    val v3Names: Collection<String> = v3Events + "bav2b_exposure"
}

class PropertyDefinition(val name: String, val type: String)
