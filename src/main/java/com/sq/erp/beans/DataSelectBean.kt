package com.sq.erp.beans

/**
 * One filter line of a selection popup: its title, the hint shown while empty, and the value
 * chosen ("" when none).
 */
data class DataSelectBean(
    var title: String = "",
    var hint: String = "",
    var value: String = ""
)
