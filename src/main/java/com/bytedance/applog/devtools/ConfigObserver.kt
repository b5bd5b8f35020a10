/*
 * Starts the devtools AppLog instance when the selected app's config names the default SaaS domain
 * and the domestic region; a missing region counts as domestic.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.AppLogHolder.DevToolsManager.AppIdObserver
import org.json.JSONObject

class ConfigObserver(private val owner: AppIdObserver) : Observer<JSONObject?> {
    override fun onChanged(config: JSONObject?) {
        config!!.let {
            val domain = it.optString("服务域名配置")
            val region = it.optString("AppLog版本地区", "国内")
            if (domain == "SaaS默认" && region == "国内") {
                owner.instance.start()
            }
        }
    }
}
