/*
 * Turns touch events into swipe callbacks. Each event goes to a GestureDetector whose listener
 * classifies flings by distance and speed. Subclasses react by overriding the onSwipe hooks.
 */
package br.com.sellevik.dnd5.views.personagem

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class Dnd5Swipe : View.OnTouchListener {
    private val gestureDetector: GestureDetector

    init {
        this.gestureDetector = GestureDetector(GestureListener())
    }

    fun onTouch(event: MotionEvent): Boolean {
        return this.gestureDetector.onTouchEvent(event)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return this.gestureDetector.onTouchEvent(event)
    }

    open fun onSwipeRight() {}

    open fun onSwipeLeft() {}

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Distance is in pixels and velocity in pixels per second. Both must exceed 100.
         */
        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTouch(e)
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            // Returning true on down lets the detector keep tracking the gesture, so onFling can
            // fire.
            return true
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                val distanceY = e2.y - e1.y
                val distanceX = e2.x - e1.x
                // Horizontal movement must dominate. Example: dx=150, dy=40 and velocityX=300 call
                // onSwipeRight. dx=-80 is ignored because it is under the threshold.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0)
                        onSwipeRight()
                    else
                        onSwipeLeft()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            // Returns false even after a swipe callback, so the fling is not reported as consumed.
            return false
        }
    }
}
