/*
 * Puts a floating entry button on each resumed activity and removes it when that activity pauses.
 * It also points the dialog helpers at the current activity and runs one orientation listener per
 * resumed activity. The overlay state lives in the OverlayManager singleton: overlayView,
 * contentRef and savedTopOffset, where savedTopOffset holds the hashCode of the activity that owns
 * the overlay. Pause only removes the button if resume recorded that same activity first. The
 * other lifecycle callbacks do nothing.
 */
package com.bytedance.applog.devtools

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

@Suppress("UNUSED_PARAMETER")
internal class DevToolsLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Replaced on every resume, then disabled and dropped on pause, so at most one listener
     * receives sensor updates.
     */
    private var orientationListener: OrientationListener? = null

    override fun onActivityPaused(activity: Activity) {
        orientationListener?.disable()
        orientationListener = null

        if (AppLogDevTools.floatingButtonVisible) {
            val overlayManager = OverlayManager.Companion.Companion.getInstance()
            val savedOffset = overlayManager.savedTopOffset
            // Only the activity that installed the overlay removes it, so a pause from any other
            // activity leaves the button alone.
            if (savedOffset != null && savedOffset == activity.hashCode()) {
                val overlay = overlayManager.overlayView
                if (overlay != null) {
                    // Uses the parent recorded at install time. If that weak reference was
                    // cleared, it looks up the activity's content layout again and removes the
                    // view only while it is still attached.
                    if (overlayManager.contentRef?.get() != null) {
                        overlayManager.contentRef?.get()?.also {
                            it.removeView(overlayManager.overlayView)
                        }
                    } else {
                        overlayManager.findContentLayout(activity)?.also { contentLayout ->
                            if (overlayManager.overlayView != null
                                && ViewCompat.isAttachedToWindow(overlayManager.overlayView!!)
                            ) {
                                contentLayout.removeView(overlayManager.overlayView)
                            }
                        }
                    }
                    // All three fields are reset together so the next resume starts with no
                    // overlay.
                    overlayManager.contentRef = null
                    overlayManager.savedTopOffset = null
                    overlayManager.overlayView = null
                }
            }
        }

        // Cleared whether or not the button is shown, so dialogs never target a paused activity.
        DevToolsDialog.currentActivity?.clear()
        DevToolsDialog.currentActivity = null
        DevToolsDialog.rootFrameLayout = null
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        orientationListener = OrientationListener(activity)
        orientationListener?.enable()

        DevToolsDialog.currentActivity = WeakReference(activity)
        DevToolsDialog.rootFrameLayout = WeakReference(activity.window.decorView as FrameLayout)

        if (AppLogDevTools.floatingButtonVisible) {
            val overlayManager = OverlayManager.Companion.Companion.getInstance()
            val existingOverlay = overlayManager.overlayView
            // Detaches an overlay that a previous pause did not remove, for example after a
            // hashCode mismatch. With no recorded parent the old view stays referenced until it is
            // overwritten below.
            if (existingOverlay != null) {
                overlayManager.contentRef?.let {
                    it.get()?.removeView(overlayManager.overlayView)
                    overlayManager.overlayView = null
                    overlayManager.contentRef = null
                }
            }

            // Records this activity as the owner that onActivityPaused compares against.
            overlayManager.savedTopOffset = activity.hashCode()
            val contentLayout = overlayManager.findContentLayout(activity)
            if (contentLayout != null) {
                val overlay = FloatingEntryView(activity.application, null).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.START or Gravity.BOTTOM
                        // setMargins takes pixels: 20 from the left and 500 from the bottom, with
                        // top and right kept as they were.
                        setMargins(20, topMargin, rightMargin, 500)
                    }
                }
                overlayManager.overlayView = overlay
                overlayManager.contentRef = WeakReference(contentLayout)
                contentLayout.addView(overlayManager.overlayView)
                // observeForever is not tied to a lifecycle owner, and each resume that finds a
                // content layout registers a new observer.
                EventViewModel.instanceHolder.getInstance().filteredEventsLive.observeForever(
                    OverlayVisibilityObserver(
                        overlayManager
                    )
                )
            }
            // Applies to whatever overlay is stored, including one left over when no content
            // layout was found. A tap opens the main panel.
            OverlayManager.Companion.Companion.getInstance().overlayView?.setViewListener(FloatingButtonListener())
        }
    }
}
