/*
 * Subclass of BasePlanBean that adds no fields or behaviour of its own.
 */
package com.wt.crm.visit.beans

class NotVisit:BasePlanBean()
