/*
 * Re-renders the status fragment on each change, passing the observed JSONObject last, the slot
 * VersionInfoObserver fills with pageParams, and the session's extraParams before it.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.StatusFragment
import org.json.JSONObject

class StatusUpdateObserver<T>(private val fragment: StatusFragment, private val appId: String, private val fullTrack: Boolean) :
    Observer<T> {
    override fun onChanged(t: T) {
        t as JSONObject
        StatusFragment.renderStatus(fragment, appId, fullTrack, AppSession.getOrCreateSession(appId).extraParams, t)
    }
}
