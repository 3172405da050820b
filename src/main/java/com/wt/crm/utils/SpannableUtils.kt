/*
 * Applies background, text colour and size spans to one range of a SpannableString. It changes the
 * string in place and returns the same object, so the call can be chained.
 */
package com.wt.crm.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan

/**
 * Marks part of a text.
 */
object SpannableUtils {
    /**
     * Draws the characters from start to end (exclusive) as a small tag: white, smaller text on the
     * app's blue, like the status tag after a client's name.
     */
    @JvmStatic
    fun setDraw(ss: SpannableString, context: Context, start: Int, end: Int): SpannableString {
        // A bad range returns the text unchanged instead of letting setSpan throw; start 3 with
        // end 3 is empty and skipped.
        if (start < 0 || end > ss.length || start >= end) return ss
        // 12 sp in pixels: at a scaledDensity of 3 this is 36 px.
        val size = (12 * context.resources.displayMetrics.scaledDensity).toInt()
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range does not take the
        // style.
        ss.setSpan(BackgroundColorSpan(Color.parseColor("#4898FA")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }
}
