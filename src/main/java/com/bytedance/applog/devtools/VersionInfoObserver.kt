/*
 * When the version info JSON changes, shows the AppLog version and the full-track flag, then
 * renders status using the session's page params, or an empty object if there are none.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.StatusFragment
import org.json.JSONObject

class VersionInfoObserver<T>(
    private val fragment: StatusFragment,
    private val fullTrack: Boolean,
    private val appId: String
) :
    Observer<T> {
    override fun onChanged(t: T) {
        t as JSONObject
        // Shows "--" when the version key is missing.
        val version = t.optString("AppLog版本号", "--")
        fragment.versionItem.showResult(mutableMapOf("版本号" to version, "全埋点版本" to if (fullTrack) "是" else "否"))
        // firstly, set version, then set app status
        StatusFragment.renderStatus(fragment, appId, fullTrack, t, AppSession.getOrCreateSession(appId).pageParams.value ?: JSONObject())
    }
}
