/*
 * Root view of a dev-tools dialog that forwards its lifecycle and the back key to a
 * DialogListener. Attaching calls onShow, detaching calls onDismiss, and a released back key calls
 * onBackPressed. The listener must be set before the view is attached for onShow to reach it.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.RelativeLayout

import com.bytedance.applog.devtools.DialogListener

internal class DialogRootView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private var listener: DialogListener? = null

    init {
        // Taking focus at construction lets key events, including back, be dispatched to this
        // view.
        requestKeyFocus()
    }

    fun requestKeyFocus() {
        isFocusableInTouchMode = true
        isFocusable = true
        requestFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the back-key release goes to the listener; if the listener does not consume it,
        // normal dispatch runs.
        return if (isAttachedToWindow && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            listener?.onBackPressed() == true || super.dispatchKeyEvent(event)
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onShow()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        // The listener is told before super runs the detach.
        listener?.onDismiss()
        super.onDetachedFromWindow()
    }

    fun setListener(ls: DialogListener) {
        listener = ls
    }
}
