/*
 * Pairs a nullable list of MutiClientBeanResult, empty by default, with a nullable total that
 * defaults to zero.
 */
package com.wt.crm.visit.beans

data class MutiClientBean(
	var result: List<MutiClientBeanResult>? = listOf(),
	var total: Int? = 0
)
