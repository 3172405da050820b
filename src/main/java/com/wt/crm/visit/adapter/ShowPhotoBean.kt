/*
 * Holds one photo group: title, image count, expanded flag and image entries.
 */
package com.wt.crm.visit.adapter

class ShowPhotoBean(var title:String?,var number:Int?,var isShow:Boolean,var datas:MutableList<String>?)
