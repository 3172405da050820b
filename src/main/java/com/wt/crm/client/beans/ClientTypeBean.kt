/*
 * Pairs a type label with its integer id; both must be given.
 */
package com.wt.crm.client.beans

class ClientTypeBean(var types:String,var id:Int)
