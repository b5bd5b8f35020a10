/*
 * Limits a dialog content layout's height to a share of the root frame layout that DevToolsDialog
 * holds statically. During measurement it reads the current activity's display cutout safe insets
 * and subtracts the top and bottom insets from the root's measured height. It then scales that by
 * 0.8 or 0.9, subtracts topLess, and passes the result to RelativeLayout as an AT_MOST height
 * spec.
 */
package com.bytedance.applog.devtools.ui.component

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.DisplayCutout
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.widget.RelativeLayout

import com.bytedance.applog.devtools.DevToolsDialog

internal class DialogContentView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    /**
     * Pixels subtracted from the height cap after scaling; callers set it.
     */
    var topLess = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rect = Rect()
        var keyboardHeight = 0
        // Without both static references the starting height is zero. Example: a root height of
        // 2000 with cutout insets of top 100 and bottom 0 gives 1900.
        val heightDp = if (DevToolsDialog.rootFrameLayout != null && DevToolsDialog.currentActivity != null) {
                // Safe insets are read only from API 28, and only when insets and a cutout are
                // present; otherwise rect stays empty and the whole root height is used.
                if (DevToolsDialog.currentActivity != null && Build.VERSION.SDK_INT >= 28) {
                    val window: Window = DevToolsDialog.currentActivity!!.get()!!.window
                    val decorView: View = window.decorView
                    val rootWindowInsets: WindowInsets? = decorView.rootWindowInsets
                    if (rootWindowInsets != null) {
                        val displayCutout: DisplayCutout? = rootWindowInsets.displayCutout
                        if (displayCutout != null) {
                            rect.set(
                                displayCutout.safeInsetLeft,
                                displayCutout.safeInsetTop,
                                displayCutout.safeInsetRight,
                                displayCutout.safeInsetBottom
                            )
                        }
                    }
                }
                keyboardHeight =
                    DevToolsDialog.rootFrameLayout!!.get()!!.measuredHeight - rect.bottom - rect.top
                keyboardHeight
            } else {
                0
            }

        val measuredWidth = if (DevToolsDialog.rootFrameLayout != null && DevToolsDialog.currentActivity != null) {
            DevToolsDialog.rootFrameLayout!!.get()!!.measuredWidth
        } else {
            0
        }
        // A root wider than the reference height gets a smaller share of the height
        val maxRatio = if (measuredWidth > DevToolsDialog.rootHeight) 0.8 else 0.9

        // Continuing the example with ratio 0.9 and topLess 50, the cap is (1900 * 0.9).toInt() -
        // 50 = 1660; the width spec passes through unchanged.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                (heightDp * maxRatio).toInt() - topLess,
                View.MeasureSpec.AT_MOST
            )
        )
    }
}
