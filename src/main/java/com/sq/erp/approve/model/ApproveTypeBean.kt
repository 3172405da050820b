/*
 * Pairs an id with a type string, both empty by default.
 */
package com.sq.erp.approve.model

data class ApproveTypeBean(
        var id: String = "",
        var type: String = ""
)
