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
         * a small rotation to and fro, repeated until the view's animation is cleared.
         */
        fun setShake(view: View) {
            val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -2f, 0f, 2f, 0f)
            animator.duration = 300
            animator.repeatCount = ValueAnimator.INFINITE
            animator.start()
            view.setTag(view.id, animator)
        }
    }
}
