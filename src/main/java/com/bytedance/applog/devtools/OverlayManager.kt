/*
 * Holds the floating-entry state: a weak reference to the content layout, the overlay view and a
 * saved top offset. It is shared through a lazily created singleton.
 */
package com.bytedance.applog.devtools

import android.app.Activity
import android.widget.FrameLayout
import java.lang.ref.WeakReference

class OverlayManager {

    var contentRef: WeakReference<FrameLayout>? = null

    var overlayView: FloatingEntryView? = null

    var savedTopOffset: Int? = null

    fun findContentLayout(activity: Activity): FrameLayout? {
        try {
            return activity.window.decorView.findViewById<FrameLayout>(android.R.id.content)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        var instance: OverlayManager? = null

        val Companion by lazy {
            Instances()
        }
    }

    class Instances {

        @Synchronized
        fun getInstance(): OverlayManager {
            // The check runs under the Instances lock, but instance is a public var and can also
            // be set directly.
            if (null == instance) {
                instance = OverlayManager()
            }
            return instance!!
        }
    }
}
