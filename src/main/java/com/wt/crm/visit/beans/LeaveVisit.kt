/*
 * Names a separate BasePlanBean subtype without adding members or overrides.
 */
package com.wt.crm.visit.beans

class LeaveVisit : BasePlanBean()
