package com.bytedance.applog.devtools

import android.content.SharedPreferences
import android.view.View
import com.bytedance.applog.devtools.ui.component.NavItemView

class TabEntry(val navItem: NavItemView?, val view: View?, val trackPrefix: String?)

/** Selects the tapped tab and remembers it for the next opening of the panel. */
class TabClickListener(
    private val panel: MainPanel,
    private val tabs: MutableMap<String, TabEntry>,
    private val entry: MutableMap.MutableEntry<String, TabEntry>,
    private val editor: SharedPreferences.Editor
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // selectTab gets the same key that is stored under nav_btn, so a later opening can select
        // it again.
        panel.selectTab(tabs, entry.key)
        // apply writes in the background; the tab switches at once.
        editor.putString("nav_btn", entry.key).apply()
    }
}
