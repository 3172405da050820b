/*
 * Holds one entry for a multi-type adapter list; getItemType returns the kind given to the
 * constructor, matched against the companion codes.
 */
package com.sq.erp.approve.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class ApproveManagerBean(private val itemType: Int, var text: String, var url: String, var spanSize: Int) : MultiItemEntity {
    var number = 0
    override fun getItemType() = itemType
    companion object {
        val TEXTTYPE = 0
        val ITEMTYPE = 1
        val DIVIDTYPE = 2
        val ITEMTYPE2 = 3
    }

}
