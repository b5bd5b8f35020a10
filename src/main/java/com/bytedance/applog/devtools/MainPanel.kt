/*
 * Main developer-tools dialog. Launcher reuses a live dialog through a weak reference or builds a
 * new one. onViewCreated wires the app-id picker, the close button and five tabs. App-id changes
 * flow through AppSession LiveData into the picker list, the title text and per-app
 * event-definition observers. selectTab restyles nav items, toggles fragment visibility and logs
 * show and hidden events; the chosen tab is persisted in SharedPreferences.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.AppInfoFragment
import com.bytedance.applog.devtools.ui.EventFragment
import com.bytedance.applog.devtools.ui.LogFragment
import com.bytedance.applog.devtools.ui.NetworkFragment
import com.bytedance.applog.devtools.ui.StatusFragment
import com.bytedance.applog.devtools.ui.component.NavItemView
import java.lang.ref.WeakReference

class MainPanel : DialogBase(R.layout.main_panel) {

    companion object {
        /**
         * Held weakly so a dismissed dialog can be collected; Launcher reuses it only while it is
         * still referenced.
         */
        var dialogRef: WeakReference<DevToolsDialog>? = null

        val launch by lazy {
            Launcher()
        }
    }

    class Launcher {
        /**
         * Synchronized on the single lazily created Launcher held by launch.
         */
        @Synchronized
        fun show() {
            val holderRef = dialogRef
            val dialog = holderRef?.get()
            dialog?.run {
                show()
                return
            }
            val panel = MainPanel()
            // A new dialog is built only when DevToolsDialog.currentActivity is non-null;
            // otherwise nothing is shown.
            val activity = DevToolsDialog.currentActivity
            activity?.run {
                val newStaticHolder = DevToolsDialog(panel)
                newStaticHolder.show()
            }
        }
    }

    override fun onViewCreated(dialog: DevToolsDialog, root: View) {
        // Set here rather than in Launcher, so the reference exists only once a view has been
        // created.
        dialogRef = WeakReference(dialog)
        if (AppLogDevTools.trackEnabled) {
            AppLogHolder.companion.init(root.context)
        }
        val primaryColor = Color.parseColor("#F7F8FA")
        dialog.holder.rootLayout?.run {
            // backgroundTintList needs API 21; older versions fall back to a plain background
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                backgroundTintList = ColorStateList.valueOf(primaryColor)
            } else {
                setBackgroundColor(primaryColor)
            }
        }

        val appIdBtn: LinearLayout = root.findViewById(R.id.app_id_btn)
        val appIdText: TextView = root.findViewById(R.id.app_id_text)
        AppSession.run {
            appIdText.text = selectedAppId.value
        }

        val appIdSelector = AppSession.run {
            // The picker starts with the current list, or an empty one if none exists.
            // AppIdListObserver keeps it up to date afterwards.
            ListPopupMenu(appIdBtn, appIdList.value ?: emptyList(), AppIdSelectListener(), true)
        }

        AppSession.run {
            // Each run of onViewCreated adds new forever observers here, and this code does not
            // remove them.
            appIdList.observeForever(AppIdListObserver(appIdSelector))
        }
        AppSession.run {
            // LiveData delivers an already-set value to a new observer at once, so the text and
            // event-meta observer are set up immediately.
            selectedAppId.observeForever(
                AppIdTextObserver(
                    appIdText
                )
            )
        }

        root.findViewById<RelativeLayout>(R.id.close_btn).run {
            setOnClickListener(CloseClickListener(dialog))
        }

        val statusFragment = root.findViewById<StatusFragment>(R.id.statusFragment)
        val baseInfoFragment = root.findViewById<AppInfoFragment>(R.id.baseInfoFragment)
        val logFragment = root.findViewById<LogFragment>(R.id.logFragment)
        val eventFragment: EventFragment = root.findViewById(R.id.eventFragment)
        val networkFragment: NetworkFragment = root.findViewById(R.id.networkFragment)

        val statusBtn = root.findViewById<NavItemView>(R.id.nav_status)
        val eventBtn = root.findViewById<NavItemView>(R.id.nav_event)
        val logBtn = root.findViewById<NavItemView>(R.id.nav_log)
        val settingBtn = root.findViewById<NavItemView>(R.id.nav_setting)
        val networkBtn = root.findViewById<NavItemView>(R.id.nav_net)

        // Keys are the values stored under nav_btn. trackPrefix forms event names such as
        // devtools_tab_event_show.
        val tabs: MutableMap<String, TabEntry> = mutableMapOf()
        tabs["status"] = TabEntry(statusBtn, statusFragment, "devtools_tab_status")
        tabs["event"] = TabEntry(eventBtn, eventFragment, "devtools_tab_event")
        tabs["log"] = TabEntry(logBtn, logFragment, "devtools_tab_log")
        tabs["setting"] = TabEntry(settingBtn, baseInfoFragment, "devtools_tab_info")
        tabs["net"] = TabEntry(networkBtn, networkFragment, "devtools_tab_net")

        val context = root.context.applicationContext
        val sp = context.getSharedPreferences("devtools_cache", Context.MODE_PRIVATE)
        // Falls back to status when nothing is saved. A saved key that matches no entry would hide
        // every tab.
        selectTab(tabs, sp.getString("nav_btn", "status") ?: "status")
        // A single editor is shared by every TabClickListener.
        sp.edit().run {
            for (it in tabs) {
                it.value.navItem?.setOnClickListener(
                    TabClickListener(
                        this@MainPanel,
                        tabs,
                        it,
                        this
                    )
                )
            }
        }
        AppLogHolder.companion.logEvent("devtools_open", null)
    }

    override fun onClose() {
        AppLogHolder.companion.logEvent("devtools_close", null)
        AppLogHolder.instance?.flush()
    }

    fun selectTab(tabs: MutableMap<String, TabEntry>, tabName: String) {
        for (tab in tabs) {
            // Example: for tabName log, logFragment is shown and devtools_tab_log_show is logged,
            // while the other four tabs are hidden and each logs its _hidden event.
            if (tab.key == tabName) {
                tab.value.navItem?.run {
                    icon.setImageDrawable(
                        attributes.getDrawable(
                            R.styleable.DevTools_selected_icon
                        )
                    )
                    label.setTextColor(Color.parseColor("#1664FF"))
                }
                tab.value.view?.run {
                    visibility = View.VISIBLE
                }
                tab.value.trackPrefix?.let { trackPrefix ->
                    AppLogHolder.companion.logEvent(
                        "${trackPrefix}_show",
                        null
                    )
                }
            } else {
                tab.value.navItem?.run {
                    icon.setImageDrawable(
                        attributes.getDrawable(
                            R.styleable.DevTools_unselected_icon
                        )
                    )
                    label.setTextColor(Color.parseColor("#86909C"))
                }
                tab.value.view?.run {
                    visibility = View.GONE
                }
                tab.value.trackPrefix?.let { trackPrefix ->
                    AppLogHolder.companion.logEvent(
                        "${trackPrefix}_hidden",
                        null
                    )
                }
            }
        }
    }

    override fun isCancelable(): Boolean {
        // The panel always reports itself as not cancelable.
        return false
    }

    override fun getMargins(): Rect {
        return Rect(-1, 12, -1, -1)
    }

    class AppIdSelectListener : ResultCallback {
        override fun onResult(item: String) {

            AppSession.run {
                notifySelected(item)
            }
        }

        override fun onDismiss() {

        }
    }

    class AppIdListObserver(private val popupMenu: ListPopupMenu) : Observer<List<String>> {
        override fun onChanged(items: List<String>?) {
            // Expects a non-null list, and populate rebuilds the menu from it.
            popupMenu.items = items!!
            popupMenu.populate()
        }
    }

    class AppIdTextObserver(private val view: TextView) : Observer<String> {
        override fun onChanged(t: String?) {
            view.text = t
            // Each delivered id, including a repeated one, registers another EventMetaObserver on
            // that session's profileEvents.
            val appId = t!!

            AppSession.run {
                getOrCreateSession(appId).run {
                    profileEvents.observeForever(
                        EventMetaObserver(
                            appId
                        )
                    )
                }
            }
        }
    }

    class CloseClickListener(private val dialog: DevToolsDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.holder.dismiss()
        }
    }
}
