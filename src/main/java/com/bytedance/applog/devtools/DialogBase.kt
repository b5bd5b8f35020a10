/*
 * Lets a DevToolsDialog host content described by a DialogBase. The holder listens to the dialog's
 * root view. On the first show it applies the content's margins, inflates the content's layout
 * into the dialog_content container and passes the inflated view to onViewCreated. A back press
 * dismisses the dialog unless the content says it is not cancelable. Dismissing detaches the
 * dialog view, drops the holder from DevToolsDialog.dialogStack and then calls onClose.
 */
package com.bytedance.applog.devtools

import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.applog.devtools.ui.component.DialogRootView

/** Content of a DevToolsDialog: its layout is inflated into the dialog and handed to onViewCreated. */
abstract class DialogBase(val layoutId: Int) {
    open val visibleRect: Rect? = null

    open fun onViewCreated(dialog: DevToolsDialog, root: View) {}

    open fun onClose() {}

    open fun isCancelable(): Boolean = true

    /** Margins in dp; -1 keeps the layout's own. */
    open fun getMargins(): Rect = Rect(-1, -1, -1, -1)
}

interface DialogListener {
    fun onBackPressed(): Boolean
    fun onShow()
    fun onDismiss()
}

/** Binds a dialog's content on its first show and removes the dialog again on dismiss. */
class DialogHolder(val dialog: DevToolsDialog, val index: Int) : DialogListener {
    val layout: View = dialog.view
    val rootLayout: View? = layout.findViewById(R.id.dialog_content)
    /**
     * Set on the first bind, so later onShow calls do not inflate the content a second time.
     */
    private var bound = false

    init {
        (layout as? DialogRootView)?.setListener(this)
    }

    override fun onShow() {
        if (bound || rootLayout !is ViewGroup) return
        bound = true
        val binder = dialog.binder
        val m = binder.getMargins()
        val lp = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Converts a dp margin to pixels, or keeps the layout's current margin when the value is
        // negative; at a density of 2, a margin of 16 dp gives 32 px.
        val dp = { v: Int, old: Int ->
            if (v < 0) old else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), layout.resources.displayMetrics).toInt()
        }
        lp.setMargins(dp(m.left, lp.leftMargin), dp(m.top, lp.topMargin), dp(m.right, lp.rightMargin), dp(m.bottom, lp.bottomMargin))
        // The content is inflated with attachToRoot false and then added, so it is built with the
        // container's layout params.
        val content = LayoutInflater.from(layout.context).inflate(binder.layoutId, rootLayout, false)
        rootLayout.addView(content)
        binder.onViewCreated(dialog, content)
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves the back press unhandled by this dialog.
        if (!dialog.binder.isCancelable()) return false
        dismiss()
        return true
    }

    override fun onDismiss() {}

    fun dismiss() {
        (layout.parent as? ViewGroup)?.removeView(layout)
        DevToolsDialog.dialogStack.remove(this)
        dialog.binder.onClose()
    }
}
