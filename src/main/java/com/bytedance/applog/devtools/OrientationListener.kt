/*
 * Watches sensor orientation callbacks and posts "horizontal" or "vertical" to StatusStore only
 * when the display switches between wider-than-tall and not. lastOrientation removes duplicates,
 * so the many sensor callbacks produce one post per actual change.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.content.res.Configuration
import android.view.OrientationEventListener
import android.view.WindowManager

class OrientationListener(private val context: Context) : OrientationEventListener(context) {

    /**
     * Starts at 0, which matches neither landscape nor portrait, so the first callback always
     * posts a status.
     */
    private var lastOrientation: Int = 0

    override fun onOrientationChanged(orientation: Int) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val display = windowManager?.defaultDisplay
        display?.let {
            // Decides from the current display size rather than the sensor angle, so a square
            // display counts as vertical.
            if (it.width > it.height) {
                // horizontal
                if (lastOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    StatusStore.getInstance().postStatus("horizontal")
                }
                lastOrientation = Configuration.ORIENTATION_LANDSCAPE
            } else {
                // vertical
                if (lastOrientation != Configuration.ORIENTATION_PORTRAIT) {
                    StatusStore.getInstance().postStatus("vertical")
                }
                lastOrientation = Configuration.ORIENTATION_PORTRAIT
            }
        }
    }
}
