/*
 * Small extensions for client screens: null text as an empty string, and visibility from a flag.
 */
package com.wt.crm.client.ui

import android.view.View

/**
 * The text, or "" for null (for joining optional parts of a client's data).
 */
fun String?.ifNull(): String = this ?: ""

/**
 * Hides the view (GONE) when isGone, shows it otherwise.
 */
fun View.gone(isGone: Boolean) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}
