/*
 * Wraps a list of follow-up records, which stays null unless assigned.
 */
package com.wt.crm.client.beans

data class ClientFollowRecordBean(var result: List<FollowRecordResult>? = null)
