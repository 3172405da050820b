/*
 * Declares two string constants that are visible only within this file.
 */
package com.wt.order.inventory.ui

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
