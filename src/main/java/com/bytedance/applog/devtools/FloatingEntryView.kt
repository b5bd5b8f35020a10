/*
 * Draggable floating button that follows the finger inside its parent, snaps to the nearer side
 * edge with a short animation on release, and reports quick taps to its listener. Touch down
 * records start positions and parent bounds and cancels any running snap. Move positions the view,
 * clamping only y. Up picks a side and starts SnapAnimator. maxX and maxY come from the parent, so
 * they stay 0 until the first touch or configuration change. savedY keeps the vertical position
 * across a switch into landscape so it can be restored afterwards.
 */
package com.bytedance.applog.devtools

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

class FloatingEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var downRawX = 0F
    private var downRawY = 0F
    private var startX = 0F
    private var startY = 0F
    private var downTime = 0L

    private val snapAnimator = SnapAnimator()

    private var maxX = 0
    private var maxY = 0
    private var minY = 0
    private var isLeftSide = true

    private var badgeView: TextView? = null
    private var viewListener: FloatingEntryListener? = null

    private var savedY = 0F

    init {
        inflate(context, R.layout.entry, this)
        badgeView = findViewById(R.id.badge)
        setBadge(0)

        // Upper drag limit: while dragging, y never goes above this value.
        minY = Crypto.getStatusBarHeight(context)
        isClickable = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        parent?.run {
            // This is true only when the new orientation is landscape, not on every change. So y
            // is saved when entering landscape and restored by the next non-landscape change,
            // through snapToEdge with restore false.
            val orientationChanged = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
            if (orientationChanged) {
                savedY = y
            }
            (this as ViewGroup).post {
                updateBounds(this@FloatingEntryView)
                snapToEdge(isLeftSide, orientationChanged)
            }
        }
    }

    companion object {
        fun updateBounds(view: FloatingEntryView) {
            view.parent?.let {
                val vg = view.parent as ViewGroup
                view.maxX = vg.width - view.width
                view.maxY = vg.height
            }
        }

        fun moveBy(view: FloatingEntryView, dx: Float, dy: Float) {
            view.x += dx
            view.y += dy
        }
    }

    inner class SnapAnimator : Runnable {

        val handler = Handler(Looper.getMainLooper())

        var targetX = 0F
        var targetY = 0F

        var startTime = 0L

        override fun run() {
            // The animation stops quietly once the view's root is detached.
            if (rootView != null && rootView.parent != null) {
                // Fraction of 400 ms elapsed, capped at 1. Each pass moves that fraction of the
                // remaining gap. At 100 ms, 0.25 of the gap is covered; from 400 ms on, the view
                // lands exactly on the target and reposting stops.
                val rule = min(1F, (System.currentTimeMillis() - startTime) / 400F)
                val dx = (targetX - x) * rule
                val dy = (targetY - y) * rule
                moveBy(this@FloatingEntryView, dx, dy)
                if (rule < 1) {
                    handler.post(this)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                downRawX = event.rawX
                downRawY = event.rawY
                downTime = System.currentTimeMillis()

                parent?.let {
                    val vg = parent as ViewGroup
                    maxX = vg.width - width
                    maxY = vg.height
                }
                // Cancels a pending snap so the animation does not fight the drag.
                snapAnimator.handler.removeCallbacks(snapAnimator)
            }

            MotionEvent.ACTION_UP -> {
                // A new drag discards any y saved for orientation restore.
                savedY = 0.0F
                snapToEdge(isOnLeftSide(), false)

                // A press shorter than 150 ms counts as a click no matter how far it moved, and
                // the snap above still runs.
                if (System.currentTimeMillis() - downTime < 150) {
                    viewListener?.onClick(this)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                x = startX + event.rawX - downRawX
                var newY = startY + event.rawY - downRawY
                // y is kept within minY and maxY minus height; x is not clamped.
                if (newY < minY.toFloat()) {
                    newY = minY.toFloat()
                }
                y = if (newY > maxY - height) {
                    (maxY - height).toFloat()
                } else {
                    newY
                }
            }
        }
        return true
    }

    fun isOnLeftSide(): Boolean {
        // Midpoint of the horizontal range: with maxX 1000 the midpoint is 500, so x of 499 counts
        // as left. The result is also stored for later configuration changes.
        var left = maxX / 2
        isLeftSide = x < left
        return isLeftSide
    }

    fun snapToEdge(toLeft: Boolean, restore: Boolean) {
        // Leaves a 20 px inset from the chosen edge.
        var newX = if (toLeft) 20F else maxX - 20F
        var newY = y
        if (!restore) {
            savedY.let {
                if (it != 0F) {
                    newY = it
                    savedY = 0F
                }
            }
        }
        // The final clamp uses 0 as the lower bound, not minY.
        newY = min(max(0F, newY), (maxY - height).toFloat())
        snapAnimator.apply {
            targetX = newX
            targetY = newY
            startTime = System.currentTimeMillis()
            handler.post(this)
        }
    }

    fun setBadge(num: Int) {
        badgeView?.run {
            // Counts of zero or below hide the badge.
            visibility = if (num > 0) View.VISIBLE else View.GONE
            text = num.toString()
        }
    }

    fun setViewListener(listener: FloatingEntryListener) {
        viewListener = listener
    }
}
