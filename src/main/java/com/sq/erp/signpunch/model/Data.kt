/*
 * Wraps an Attenlog list with attendnum, attendtime, currentdate and ishide values.
 */
package com.sq.erp.signpunch.model

data class Data(
    var attendnum: Int,
    var attendtime: String,
    var attenlog: List<Attenlog>,
    var currentdate: String,
    var ishide: Int
)
