/*
 * Logs a devtools_validator_tip_show event whose tip_type is the first character of tipText.
 */
package com.bytedance.applog.devtools

import android.view.View
import com.bytedance.applog.devtools.jsonviewer.JsonViewer
import org.json.JSONObject

internal open class ValidatorTipClickListener(viewer: JsonViewer, val tipText: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val params = JSONObject()
        // An empty tipText makes substring throw. The exception is swallowed and the event is sent
        // without tip_type.
        try {
            params.put("tip_type", tipText.substring(0, 1))
        } catch (t: Throwable) {
        }
        // Nothing is logged while AppLogHolder.instance is null.
        AppLogHolder.instance?.onEventV3("devtools_validator_tip_show", params)
    }
}
