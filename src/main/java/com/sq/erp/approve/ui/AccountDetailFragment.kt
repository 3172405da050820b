/*
 * Declares file-private bundle key constants; no code here reads them.
 */
package com.sq.erp.approve.ui

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
