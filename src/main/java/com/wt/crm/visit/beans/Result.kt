/*
 * Pairs a Customer with a Record, each defaulting to a new instance rather than null.
 */
package com.wt.crm.visit.beans

data class Result(
        var customer: Customer? = Customer(),
        var record: Record? = Record()
)
