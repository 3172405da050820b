/*
 * Wraps one Result, which defaults to an empty Result with no company entries.
 */
package com.sq.erp.beans

data class FollowClientBean(
    var result: Result = Result()
)
