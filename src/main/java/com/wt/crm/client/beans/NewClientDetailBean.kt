/*
 * Wraps a single optional Result, which is null by default.
 */
package com.wt.crm.client.beans

data class NewClientDetailBean(val result: Result? = null)
