/*
 * Renders each lend-goods record as a list row. The order number, car, warehouse, lend date and
 * customer are copied into the row. The record's status, and for open records its process step,
 * then picks the state label, its color and which action buttons appear. Each button that a status
 * allows is also gated by a PermissionUtils permission code, so a user may still not see it. The
 * six buttons are registered as child click targets, so the screen that owns the adapter carries
 * out the actual actions through the adapter's item child click callback.
 */
package com.wt.order.carorder.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.LendGoodsResult
import com.wt.order.utils.CarOrderEnum

/**
 * Rows use the item_lendgoods layout. The adapter keeps no state of its own, so each row's look is
 * worked out again from its item on every bind.
 */
class LendGoodsListAdapter :
    BaseQuickAdapter<LendGoodsResult, BaseViewHolder>(R.layout.item_lendgoods) {

    /**
     * Both parameters are nullable. A null holder ends the bind at once, while a null item still
     * runs and passes null to each text view.
     */
    override fun convert(helper: BaseViewHolder?, item: LendGoodsResult?) {
        if (helper == null) return
        helper.setText(R.id.tv_lendgoods_number, item?.sn)
        helper.getView<ValueView>(R.id.vv_lendgoods_car).setText(item?.car_sn)
        helper.getView<ValueView>(R.id.vv_lendgoods_stock).setText(item?.warehouse_name)
        helper.getView<ValueView>(R.id.vv_lendgoods_data).setText(item?.lend_date)
        helper.getView<ValueView>(R.id.vv_lendgoods_person).setText(item?.customer_name)
        // Branches are tried in order against each CarOrderEnum num. A status that matches none of
        // the four sets no label, color or button visibility, so the holder keeps whatever the
        // last bind set.
        val status = item?.status
        when {
            // Open records split on process. Values 1 and 2 share the label but differ in color
            // and in which invoicing button is offered. Any other process value sets nothing here.
            status == CarOrderEnum.OPEN.num -> {
                when {
                    item?.process == 1 -> {
                        helper.setText(R.id.tv_lendgoods_state, "开票中")
                        helper.setTextColor(
                            R.id.tv_lendgoods_state,
                            mContext.resources.getColor(R.color.color_4898fa)
                        )
                        // In this helper, setGone(id, true) makes the view visible and false sets
                        // it to GONE. Here the operate bar shows while delete and back stay
                        // hidden.
                        helper.setGone(R.id.ll_operate,true)
                        helper.setGone(R.id.tv_lendgoods_del, false)
                        helper.setGone(R.id.tv_lendgoods_back, false)
                        // Example: a user holding CARSALE10004 but not CARSALE10002 sees only the
                        // void button in this branch, because the open button's check returns
                        // false.
                        helper.setGone(
                            R.id.tv_lendgoods_void,
                            PermissionUtils.hasPermission(PermissionConst.CARSALE10004)
                        )
                        helper.setGone(R.id.tv_lendgoods_open,
                            PermissionUtils.hasPermission(PermissionConst.CARSALE10002)
                        )
                        helper.setGone(R.id.tv_lendgoods_openout, false)
                        helper.setGone(R.id.tv_lendgoods_out, false)
                    }
                    item?.process == 2 -> {
                        helper.setText(R.id.tv_lendgoods_state, "开票中")
                        helper.setTextColor(
                            R.id.tv_lendgoods_state,
                            mContext.resources.getColor(R.color.color_ff6b5c)
                        )
                        helper.setGone(R.id.ll_operate,true)
                        helper.setGone(R.id.tv_lendgoods_del, false)
                        helper.setGone(R.id.tv_lendgoods_back, false)
                        helper.setGone(
                            R.id.tv_lendgoods_void,
                            PermissionUtils.hasPermission(PermissionConst.CARSALE10004)
                        )
                        // Unlike process 1, the same CARSALE10002 check here controls the openout
                        // button, and open stays hidden.
                        helper.setGone(R.id.tv_lendgoods_open,false)
                        helper.setGone(R.id.tv_lendgoods_openout,
                            PermissionUtils.hasPermission(PermissionConst.CARSALE10002)
                        )
                        helper.setGone(R.id.tv_lendgoods_out,false)
                    }
                }
            }
            // Awaiting outbound confirmation, only back (CARSALE10006) and out (CARSALE10003) can
            // appear.
            status == CarOrderEnum.OUTORIN.num -> {
                helper.setText(R.id.tv_lendgoods_state, "待出库确认")
                helper.setTextColor(
                    R.id.tv_lendgoods_state,
                    mContext.resources.getColor(R.color.color_4898fa)
                )
                helper.setGone(R.id.ll_operate,true)
                helper.setGone(R.id.tv_lendgoods_del, false)
                helper.setGone(
                    R.id.tv_lendgoods_back,
                    PermissionUtils.hasPermission(PermissionConst.CARSALE10006)
                )
                helper.setGone(R.id.tv_lendgoods_void,false)
                helper.setGone(R.id.tv_lendgoods_open,false)
                helper.setGone(R.id.tv_lendgoods_openout, false)
                helper.setGone(R.id.tv_lendgoods_out,
                    PermissionUtils.hasPermission(PermissionConst.CARSALE10003)
                )
            }
            status == CarOrderEnum.COMPLETE.num -> {
                helper.setText(R.id.tv_lendgoods_state, "借货完成")
                helper.setTextColor(
                    R.id.tv_lendgoods_state,
                    mContext.resources.getColor(R.color.color_4898fa)
                )
                // Completed records hide the whole operate bar. Each button is still set to GONE,
                // so all of them are in a known state if this holder is later bound to a record
                // with another status.
                helper.setGone(R.id.ll_operate,false)
                helper.setGone(R.id.tv_lendgoods_del, false)
                helper.setGone(R.id.tv_lendgoods_back, false)
                helper.setGone(R.id.tv_lendgoods_void, false)
                helper.setGone(R.id.tv_lendgoods_open, false)
                helper.setGone(R.id.tv_lendgoods_openout, false)
                helper.setGone(R.id.tv_lendgoods_out, false)
            }
            status == CarOrderEnum.VOID.num -> {
                helper.setText(R.id.tv_lendgoods_state, "已作废")
                helper.setTextColor(
                    R.id.tv_lendgoods_state,
                    mContext.resources.getColor(R.color.color_ff6b5c)
                )
                helper.setGone(R.id.ll_operate,true)
                // Voided records offer only delete, gated by CARSALE10005.
                helper.setGone(
                    R.id.tv_lendgoods_del,
                    PermissionUtils.hasPermission(PermissionConst.CARSALE10005)
                )
                helper.setGone(R.id.tv_lendgoods_back, false)
                helper.setGone(R.id.tv_lendgoods_void, false)
                helper.setGone(R.id.tv_lendgoods_open,false)
                helper.setGone(R.id.tv_lendgoods_openout, false)
                helper.setGone(R.id.tv_lendgoods_out, false)
            }
        }

        // All six buttons are registered whatever their visibility. A GONE view cannot be tapped,
        // so only the buttons shown above can reach the child click callback.
        helper.addOnClickListener(R.id.tv_lendgoods_del)
        helper.addOnClickListener(R.id.tv_lendgoods_back)
        helper.addOnClickListener(R.id.tv_lendgoods_void)
        helper.addOnClickListener(R.id.tv_lendgoods_out)
        helper.addOnClickListener(R.id.tv_lendgoods_open)
        helper.addOnClickListener(R.id.tv_lendgoods_openout)
    }
}
