/*
 * Builds overlay dialogs that are added as child views of a shared root FrameLayout rather than
 * shown as platform windows. The companion holds weak references to the current Activity and the
 * root layout, which must be set before any dialog is constructed. It also holds a stack of
 * DialogHolder objects and a count of shown dialogs. Each DevToolsDialog pairs a DialogBase binder
 * with an inflated view. The static show helpers wrap a binder, show it and return the dialog, or
 * return null when no Activity is registered.
 */
package com.bytedance.applog.devtools

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.LinkedList

class DevToolsDialog(val binder: DialogBase) {
    /**
     * Inflation uses the registered Activity; if currentActivity is null or cleared, the !!
     * throws.
     */
    val view: View = LayoutInflater.from(currentActivity!!.get()).inflate(R.layout.dialog, null)
    val holder: DialogHolder

    init {
        // This runs after view is inflated. The holder receives dialogCount as it was before this
        // dialog is shown, so the first dialog gets 0.
        holder = DialogHolder(this, dialogCount)
        dialogStack.add(holder)
    }

    fun show() {
        val parent = view.parent
        // Detaching first lets the same dialog be shown again without addView failing because the
        // view already has a parent.
        if (parent != null && parent is ViewGroup) {
            parent.removeView(view)
        }
        if (rootFrameLayout != null) {
            val rootFrameLayout1 = rootFrameLayout!!.get()
            rootFrameLayout1?.addView(view)
        }
        dialogCount++
        holder.layout.isFocusableInTouchMode = true
        holder.layout.isFocusable = true
        holder.layout.requestFocus()
    }

    val visibleRect: Rect?
        get() = binder.visibleRect

    companion object {
        var currentActivity: WeakReference<Activity>? = null
        var rootFrameLayout: WeakReference<FrameLayout>? = null
        val dialogStack = LinkedList<DialogHolder>()

        @Volatile
        var dialogCount = 0
            set(value) {
                field = value
            }

        val bottomOffset: Int
            get() {
                if (currentActivity != null && rootFrameLayout != null) {
                    val activity1 = currentActivity!!.get()
                    val resources1 = activity1!!.resources
                    val resourceId = resources1.getIdentifier("status_bar_height", "dimen", "android")
                    val visibleHeight = resources1.getDimensionPixelSize(resourceId)
                    val rect = Rect()
                    val rootFrameLayout1 = rootFrameLayout!!.get()
                    rootFrameLayout1!!.getGlobalVisibleRect(rect)
                    val visibleBottom = rect.bottom

                    // This is the root's visible bottom minus the screen height minus the status
                    // bar height; for example, 2340 - 2400 - 80 gives -140.
                    return visibleBottom - currentActivity!!.get()!!.resources.displayMetrics.heightPixels - visibleHeight
                } else {
                    return 0
                }
            }

        val rootHeight: Int
            get() = if (rootFrameLayout == null) 0 else rootFrameLayout!!.get()!!.measuredHeight

        fun showJson(json: JSONObject?): DevToolsDialog? {
            if (currentActivity != null && json != null) {
                val dialog = DevToolsDialog(JsonDialogBinder(json))
                dialog.show()
                return dialog
            }
            return null
        }

        fun showJsonPanel(appId: String, event: TrackEvent): DevToolsDialog? {
            if (currentActivity != null) {
                val dialog = DevToolsDialog(EventJsonPanel(appId, event))
                dialog.show()
                return dialog
            }
            return null
        }

        fun showDialog(
            title: String,
            content: String,
            positive: String? = null,
            nevigate: String? = null,
            onCLick: View.OnClickListener? = null,
            onNeviClick: View.OnClickListener? = null,
            positiveOther: String? = null,
            onClickOther: View.OnClickListener? = null,
        ): DevToolsDialog? {
            if (currentActivity != null) {
                val dialog: DevToolsDialog = DevToolsDialog(
                    ConfirmDialog(
                        title,
                        content,
                        positive,
                        nevigate,
                        onCLick,
                        onNeviClick,
                        positiveOther,
                        onClickOther
                    )
                )
                dialog.show()
                return dialog
            }
            return null
        }
    }
}
