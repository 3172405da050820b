/*
 * Keeps the filter state of the punch record screen and turns it into a fresh request map each
 * time params is read.
 */
package com.sq.erp.signpunch.model

/**
 * The filters of the punch record list (oa/attendance/getList). start and end bound the punch
 * dates (yyyy-MM-dd, both empty for all dates) and searchDate is their "start - end" label;
 * departmenttype is the kind of the last pick in the department/staff picker: 0 none, 1 a
 * department (its id in department), 2 a member of staff (its id in salesman), personname the
 * picked name. pageNum counts from 1, pageSize rows a page.
 */
class AttendRecordParams {
    /**
     * Nullable; params sends 1 in its place when it is null.
     */
    var pageNum: Int? = 1
    var pageSize = 10
    var start: String? = ""
    var end: String? = ""
    var searchDate: String? = null
    var departmenttype = 0
    var department: String? = ""
    var salesman: String? = ""
    var personname: String? = ""

    /**
     * The request body for the filters as they are now: a new map on every read. Empty filters
     * are left out.
     */
    val params: HashMap<String, Any>
        get() {
            val map = HashMap<String, Any>()
            // pageNum and pageSize are always sent. E.g. empty dates, department "12" and salesman
            // "" give {pageNum=1, pageSize=10, department=12}.
            map["pageNum"] = pageNum ?: 1
            map["pageSize"] = pageSize
            // searchDate, departmenttype and personname never go into the map, so they are not
            // part of the request.
            if (!start.isNullOrEmpty()) map["start"] = start!!
            if (!end.isNullOrEmpty()) map["end"] = end!!
            if (!department.isNullOrEmpty()) map["department"] = department!!
            if (!salesman.isNullOrEmpty()) map["salesman"] = salesman!!
            return map
        }

    override fun toString(): String {
        return "AttendRecordParams(pageNum=$pageNum, start=$start, end=$end, departmenttype=$departmenttype, " +
                "department=$department, salesman=$salesman, personname=$personname)"
    }
}
