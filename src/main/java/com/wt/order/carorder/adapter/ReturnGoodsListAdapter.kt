/*
 * Renders return-goods records with the same LendGoodsResult type and view ids as the lend list,
 * but on the item_retrungoods layout and with its own permission codes, CARSALE10018 to
 * CARSALE10021. The record's status, and for open records whether process equals 1, chooses the
 * state label, its color and which action buttons are visible. Each button also needs its
 * permission. The six buttons are registered as child click targets, leaving the actions to the
 * screen that owns the adapter.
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
 * The adapter holds no state, so every row is rebuilt from its item on each bind.
 */
class ReturnGoodsListAdapter :
    BaseQuickAdapter<LendGoodsResult, BaseViewHolder>(R.layout.item_retrungoods) {

    /**
     * A null holder returns at once, while a null item still passes null to every text view.
     */
    override fun convert(helper: BaseViewHolder?, item: LendGoodsResult?) {
        if (helper == null) return
        helper.setText(R.id.tv_lendgoods_number, item?.sn)
        helper.getView<ValueView>(R.id.vv_lendgoods_car).setText(item?.car_sn)
        helper.getView<ValueView>(R.id.vv_lendgoods_stock).setText(item?.warehouse_name)
        helper.getView<ValueView>(R.id.vv_lendgoods_data).setText(item?.lend_date)
        helper.getView<ValueView>(R.id.vv_lendgoods_person).setText(item?.customer_name)
        // A status matching none of the four branches sets no label or button visibility, so the
        // holder keeps what its last bind set.
        val status = item?.status
        when {
            status == CarOrderEnum.OPEN.num -> {
                when {
                    // Open records always get a state here. Process 1 goes to the else branch, and
                    // every other value, null included, goes to this one. Both branches use the
                    // red color and the same label.
                    item?.process != 1 -> {
                        helper.setText(R.id.tv_lendgoods_state, "开票中")
                        helper.setTextColor(
                            R.id.tv_lendgoods_state,
                            mContext.resources.getColor(R.color.color_ff6b5c)
                        )
                        helper.setGone(R.id.ll_operate,true)
                        helper.setGone(R.id.tv_lendgoods_del, false)
                        helper.setGone(R.id.tv_lendgoods_back, false)
                        // Void is allowed in both open branches, gated by CARSALE10020.
                        helper.setGone(
                            R.id.tv_lendgoods_void,
                            PermissionUtils.hasPermission(PermissionConst.CARSALE10020)
                        )
                        helper.setGone(R.id.tv_lendgoods_open,false)
                        // Here CARSALE10018 shows openout, while in the process 1 branch below the
                        // same code shows open. Example: for a process 2 record and a user holding
                        // CARSALE10018 and CARSALE10020, void and openout show and open stays
                        // hidden.
                        helper.setGone(R.id.tv_lendgoods_openout,
                            PermissionUtils.hasPermission(PermissionConst.CARSALE10018)
                        )
                        helper.setGone(R.id.tv_lendgoods_out,false)
                    }
                    else -> {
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
                            PermissionUtils.hasPermission(PermissionConst.CARSALE10020)
                        )
                        helper.setGone(R.id.tv_lendgoods_open, PermissionUtils.hasPermission(PermissionConst.CARSALE10018))
                        helper.setGone(R.id.tv_lendgoods_openout,false)
                        helper.setGone(R.id.tv_lendgoods_out, false)
                    }
                }
            }
            // Awaiting inbound confirmation, back stays hidden, unlike the lend list, and only out
            // can appear, gated by CARSALE10019.
            status == CarOrderEnum.OUTORIN.num -> {
                helper.setText(R.id.tv_lendgoods_state, "待入库确认")
                helper.setTextColor(
                    R.id.tv_lendgoods_state,
                    mContext.resources.getColor(R.color.color_4898fa)
                )
                helper.setGone(R.id.ll_operate,true)
                helper.setGone(R.id.tv_lendgoods_del, false)
                helper.setGone(R.id.tv_lendgoods_back, false)
                helper.setGone(R.id.tv_lendgoods_void, false)
                helper.setGone(R.id.tv_lendgoods_open,false)
                helper.setGone(R.id.tv_lendgoods_openout, false)
                helper.setGone(
                    R.id.tv_lendgoods_out, PermissionUtils.hasPermission(PermissionConst.CARSALE10019))
            }
            status == CarOrderEnum.COMPLETE.num -> {
                helper.setText(R.id.tv_lendgoods_state, "还货完成")
                helper.setTextColor(
                    R.id.tv_lendgoods_state,
                    mContext.resources.getColor(R.color.color_4898fa)
                )
                // Completed returns hide the operate bar and set every button to GONE, so no
                // action shows for them.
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
                // Voided records offer only delete, gated by CARSALE10021.
                helper.setGone(
                    R.id.tv_lendgoods_del,
                    PermissionUtils.hasPermission(PermissionConst.CARSALE10021)
                )
                helper.setGone(R.id.tv_lendgoods_back, false)
                helper.setGone(R.id.tv_lendgoods_void, false)
                helper.setGone(R.id.tv_lendgoods_open,false)
                helper.setGone(R.id.tv_lendgoods_openout, false)
                helper.setGone(R.id.tv_lendgoods_out, false)
            }
        }

        // Hidden buttons are GONE and take no taps, so registering all six lets only the visible
        // ones reach the child click callback.
        helper.addOnClickListener(R.id.tv_lendgoods_del)
        helper.addOnClickListener(R.id.tv_lendgoods_back)
        helper.addOnClickListener(R.id.tv_lendgoods_void)
        helper.addOnClickListener(R.id.tv_lendgoods_out)
        helper.addOnClickListener(R.id.tv_lendgoods_open)
        helper.addOnClickListener(R.id.tv_lendgoods_openout)
    }
}
