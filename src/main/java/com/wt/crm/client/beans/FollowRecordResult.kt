/*
 * Models one follow-up record with contacts, seller, customer status and two content entries, each
 * carrying a Long time and a separate formatted string.
 */
package com.wt.crm.client.beans

/**
 * Every field defaults to null, so a bare constructor call gives an empty record.
 */
data class FollowRecordResult(
        var contact: String? = null,
        var contactList: List<String>? = null,
        var create_time: Long? = null,
        var custype: Int? = null,
        var one_content: String? = null,
        var one_time: Long? = null,
        var one_timeformat: String? = null,
        var seller: String? = null,
        var two_content: String? = null,
        var two_time: Long? = null,
        var two_timeformat: String? = null,
        var type: Int? = null,
        var update_time: Long? = null,
        var user_sn: String? = null,
        var user_status: String? = null
)
