package com.wt.crm.visit.beans

/**
 * Unlike the other Int fields, id defaults to null; leave_distance defaults to a bare Any().
 */
data class Record (
        var activity_id: Int? = 0,
        var arrive_distance: Double? = 0.0,
        var create_time: String? = "",
        var dxorder_id: Int? = 0,
        var goodshop_id: Int? = 0,
        var is_leave: Int? = 0,
        var leave_distance: Any? = Any(),
        var money_id: Int? = 0,
        var photo_id: Int? = 0,
        var stock_id: Int? = 0,
        var id: Int? = null
) {
        /** Whether the visit has been left (is_leave 1; 0 is not yet left). */
        val isend: Boolean
                get() = is_leave == 1
}
