/*
 * Subclass of BasePlanBean that adds no members of its own.
 */
package com.wt.crm.visit.beans

class InvalidVisit : BasePlanBean()
