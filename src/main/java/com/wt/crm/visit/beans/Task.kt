/*
 * Holds a task's code, id and name, each nullable with an empty or zero default.
 */
package com.wt.crm.visit.beans

data class Task(
  var code: String? = "",
  var id: Int? = 0,
  var name: String? = ""
)
