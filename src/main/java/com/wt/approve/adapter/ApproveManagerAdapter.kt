/*
 * Binds ApproveManagerBean rows to one of four layouts in a multi-type list. Each type constant is
 * paired with a layout in init, and convert switches on the holder's view type to fill that
 * layout's views. ITEMTYPE rows show text, an image from the item url and a count badge. ITEMTYPE2
 * rows show text and image with no badge, TEXTTYPE rows set only a label, and DIVIDTYPE rows bind
 * nothing.
 */
package com.wt.approve.adapter

import android.util.Log
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.approve.model.ApproveManagerBean
import com.wt.base_library.utils.GlideUtils

class ApproveManagerAdapter(list: MutableList<ApproveManagerBean>) : BaseMultiItemQuickAdapter<ApproveManagerBean, BaseViewHolder>(list) {
    init {
        // addItemType maps each type value to a layout, so the when branches in convert must use
        // these same four constants to find the views they set.
        addItemType(ApproveManagerBean.ITEMTYPE, R.layout.approvemanager_item)
        addItemType(ApproveManagerBean.TEXTTYPE, R.layout.approvemanager_item_text)
        addItemType(ApproveManagerBean.DIVIDTYPE, R.layout.approvemanager_item_divid)
        addItemType(ApproveManagerBean.ITEMTYPE2, R.layout.approvemanager_item2)
    }

    override fun convert(helper: BaseViewHolder?, item: ApproveManagerBean?) {
        when (helper?.itemViewType) {
            ApproveManagerBean.ITEMTYPE -> {
                helper!!.setText(R.id.tv_approvemanage, item?.text)
                GlideUtils.loadLodalImageView(mContext, item?.url, helper!!.getView<ImageView>(R.id.am_item_iv))
                // A number of 0 hides the badge, and any other value, for example 3, shows the
                // text "3". Both branches set visibility because view holders are reused, so a
                // badge shown for one row would otherwise stay on a later row whose count is 0.
                if (item?.number == 0) {
                    helper!!.setVisible(R.id.tv_tips, false)
                } else {
                    helper!!.setText(R.id.tv_tips, item?.number.toString())
                    helper!!.setVisible(R.id.tv_tips, true)
                }
            }
            ApproveManagerBean.TEXTTYPE -> {
                Log.e("aaaa", "-convert(ApproveManagerAdapter.kt:26)>>1")
                helper!!.setText(R.id.tv, item?.text)
            }
            // This branch uses the same text and image ids as ITEMTYPE but never touches tv_tips.
            ApproveManagerBean.ITEMTYPE2 -> {
                Log.e("aaaa", "-convert(ApproveManagerAdapter.kt:31)>>2")
                helper!!.setText(R.id.tv_approvemanage, item?.text)
                GlideUtils.loadLodalImageView(mContext, item?.url, helper!!.getView<ImageView>(R.id.am_item_iv))
            }
            // Divider rows carry no data, so their layout is shown exactly as inflated.
            ApproveManagerBean.DIVIDTYPE -> {
                Log.e("aaaa", "-convert(ApproveManagerAdapter.kt:35)>>3")

            }
        }
    }


}
