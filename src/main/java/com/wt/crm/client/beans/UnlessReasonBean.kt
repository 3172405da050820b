/*
 * An invalid-reason entry with an id and an isChecked flag that starts false.
 */
package com.wt.crm.client.beans

class UnlessReasonBean (var id: Int = 0, var invalid_reason: String? = null, var isChecked: Boolean = false)
