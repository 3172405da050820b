/*
 * A subclass adding nothing, so it holds only BasePlanBean's fields.
 */
package com.wt.crm.visit.beans

class AttiveVisit : BasePlanBean() {

}
