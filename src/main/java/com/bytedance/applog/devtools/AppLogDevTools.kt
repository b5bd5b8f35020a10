package com.bytedance.applog.devtools

import android.util.Log

object AppLogDevTools {
    /**
     * While true, display floating button to jump into dev tools.
     * */
    @JvmField
    var floatingButtonVisible = true

    /** Registers the OpenAPI AK/SK used to fetch event metadata for the given app id. */
    @JvmStatic
    fun setOpenApiAuthKey(appId: String, ak: String, sk: String) {
        // Any empty argument skips registration and only logs a warning, so earlier credentials
        // for that app id stay in place.
        if (appId.isEmpty() || ak.isEmpty() || sk.isEmpty()) {
            Log.w("AppLogDevTools", "[setOpenApiAuthKey] param invalid")
        } else {
            // Calling again with the same app id replaces its credentials.
            EventMetaFetcher.credentialsByAppId[appId] = AccessCredentials(ak, sk)
        }
    }

    /** Show AppLog dev tools. */
    @JvmStatic
    fun show() {
        MainPanel.launch.show()
    }

    @JvmField
    var trackEnabled = true

    @JvmField
    var removeLogWhenClear = false

    /** While true, clearing removes the events from the list instead of only hiding them. */
    @JvmField
    var removeEventWhenClear = false
}
