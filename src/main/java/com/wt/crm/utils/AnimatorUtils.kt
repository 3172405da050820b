/*
 * Starts and stops an endless small rotation on a view. The running animator is kept in the view's
 * own tag, keyed by its id, which is how stopShake finds it later.
 */
package com.wt.crm.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * View animations of the client screens.
 */
class AnimatorUtils {
    companion object {
        /**
         * Makes the view wobble, as a launcher icon does while the home screen is being edited:
         * a small rotation to and fro, repeated until the animator kept in the view's tag is cancelled.
         */
        fun setShake(view: View) {
            // Stopping first means a second setShake leaves one animator running, not two fighting
            // over rotation.
            stopShake(view)
            // One cycle goes 0°, −2°, 0°, 2°, 0° in 300 ms.
            val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -2f, 0f, 2f, 0f)
            animator.duration = 300
            animator.repeatCount = ValueAnimator.INFINITE
            animator.start()
            // The view needs an id from resources, since View.setTag(key, value) rejects keys that
            // are not resource ids.
            view.setTag(view.id, animator)
        }

        /** Stops the wobble setShake started on the view and puts the view upright. */
        fun stopShake(view: View) {
            (view.getTag(view.id) as? ValueAnimator)?.cancel()
            // Clearing the tag and the angle makes stopShake harmless on a view that never shook,
            // and leaves it upright after a cancel mid-swing.
            view.setTag(view.id, null)
            view.rotation = 0f
        }
    }
}
