/*
 * Declares only two file-private Bundle argument keys, used nowhere here.
 */
package com.sq.erp.approve.ui

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
