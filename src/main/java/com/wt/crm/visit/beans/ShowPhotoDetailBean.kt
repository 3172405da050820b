/*
 * Wraps one ShowPhotoDetailBeanResult, which defaults to a new instance rather than null.
 */
package com.wt.crm.visit.beans

data class ShowPhotoDetailBean(
    var result: ShowPhotoDetailBeanResult? = ShowPhotoDetailBeanResult()
)
