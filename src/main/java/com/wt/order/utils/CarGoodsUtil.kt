/*
 * Wraps each lend-record action (stock out or in, invoice, invoice plus stock movement, reject,
 * delete, void) in a confirmation dialog or reason popup. On confirm, each action builds a
 * LendOperaParams with an operation status and the record type, adds the item, turns it into a map
 * and sends it through the shared CarOrderViewModel. When the returned data arrives it shows a
 * toast and passes the result status to the caller's listener. State lives in the companion
 * object, so every caller shares one view model, one goods list and one reason popup. It also
 * splits goods quantities into unit lists and shows the no-stock popup.
 */
package com.wt.order.utils

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.view.BaseResonPop
import com.wt.base_library.view.MsgCenterDialog
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.carorder.bean.LendGoodsResult
import com.wt.order.carorder.bean.LendOperaParams
import com.wt.order.inventory.bean.InventoryGoodsBean
import com.wt.order.view.NoStockPop

class CarGoodsUtil {

    companion object {
        /**
         * Shared across all callers through the companion object; nothing in this class reads or
         * resets it.
         */
        var position: Int = -1
        /**
         * Goods list read by unitLists(); callers must fill it before calling that method, because
         * unitLists() only walks what is already here.
         */
        var goodslist: MutableList<CarGoodsResult> = arrayListOf()
        /**
         * One view model instance, created directly rather than scoped to a screen, shared by
         * every lend operation below.
         */
        var vm = CarOrderViewModel()
        /**
         * These three counters are shared static state; nothing in this class updates them.
         */
        var transSize = 0     //调拨
        var returnSize = 0    //还货
        var saleSize = 0      //销售
        /**
         * Set by voidLendRecord() before it is shown, so reading it before the first void call
         * throws; a later call replaces it.
         */
        lateinit var inputPop: BaseResonPop


        /**
         * 出入库操作
         */
        fun outLendRecord(
            item: LendGoodsResult?, context: Context, confirm: OnConfirmListener<Int>,
            type: Int? = CarOrderEnum.GOODS_LEND.num
        ) {

            // Nothing is sent until the user confirms; cancel does nothing.
            MsgCenterDialog.show(context, "贴心提醒", "确认出库吗？", object : MsgCenterDialog.MsgClickListener {
                override fun confirm() {
                    val opera = LendOperaParams()
                    // The operation status tells updateLend which action to apply; type keeps the
                    // caller's record kind, GOODS_LEND by default.
                    opera.status = CarOrderEnum.OPERAT_OUTORIN.num
                    opera.type = type
                    opera.apply {
                        // The item is only added when list is non-null; item must be non-null here
                        // or the !! throws inside the dialog callback.
                        list?.add(item!!)
                    }

                    val map = ObjectToMapUtils.objectToMap(opera)
                    val data = vm.updateLend(map)
                    // context must also be a LifecycleOwner, such as an activity, or this cast
                    // throws; the observer stops with the owner's lifecycle.
                    data.observe(context as LifecycleOwner, LoadingObserver(context, true) {

                        // The same request serves both directions: any type other than GOODS_LEND
                        // is reported as stock in, and GOODS_LEND as stock out.
                        if (type != CarOrderEnum.GOODS_LEND.num) {
                            ToastUtils.showShort("入库成功")
                        } else {
                            ToastUtils.showShort("出库成功")
                        }

                        // The server's result status, which may be null, goes back so the caller
                        // can refresh the record's state.
                        confirm.onConfirm(it.result?.status)
                    })
                }

                override fun cancel() {
                }
            })
        }


        /**
         * 开票
         */
        fun openLendRecord(
            item: LendGoodsResult?, context: Context, confirm: OnConfirmListener<Int>,
            type: Int? = CarOrderEnum.GOODS_LEND.num
        ) {

            MsgCenterDialog.show(context, "贴心提醒", "确认开票吗？", object : MsgCenterDialog.MsgClickListener {
                override fun confirm() {
                    val opera = LendOperaParams()
                    // Sends the same OPERAT_OPEN status that openAndOut uses, so the two differ
                    // only in dialog and toast wording.
                    opera.status = CarOrderEnum.OPERAT_OPEN.num
                    opera.type = type

                    opera.apply {
                        list?.add(item!!)
                    }

                    val map = ObjectToMapUtils.objectToMap(opera)
                    val data = vm.updateLend(map)
                    data.observe(context as LifecycleOwner, LoadingObserver(context, true) {
                        ToastUtils.showShort("开票成功")
                        confirm.onConfirm(it.result?.status)
                    })
                }

                override fun cancel() {
                }
            })
        }


        /**
         * 开票并出入库
         */
        fun openAndOut(
            item: LendGoodsResult?, context: Context, confirm: OnConfirmListener<Int>,
            type: Int? = CarOrderEnum.GOODS_LEND.num
        ) {

            // Only GOODS_RETRUN gets the invoice-and-stock-in wording; a null type or any other
            // value falls to the stock-out branch.
            if (type != null && type == CarOrderEnum.GOODS_RETRUN.num) {
                MsgCenterDialog.show(
                    context,
                    "贴心提醒",
                    "确认开票并入库吗？",
                    object : MsgCenterDialog.MsgClickListener {
                        override fun confirm() {
                            val opera = LendOperaParams()
                            // Both branches send OPERAT_OPEN with the caller's type, so the
                            // request body is the same and only the texts differ.
                            opera.status = CarOrderEnum.OPERAT_OPEN.num
                            opera.type = type

                            opera.apply {
                                list?.add(item!!)
                            }

                            val map = ObjectToMapUtils.objectToMap(opera)
                            val data = vm.updateLend(map)
                            data.observe(context as LifecycleOwner, LoadingObserver(context, true) {
                                ToastUtils.showShort("开票并入库成功")
                                confirm.onConfirm(it.result?.status)
                            })
                        }

                        override fun cancel() {
                        }
                    })
            } else {
                MsgCenterDialog.show(
                    context,
                    "贴心提醒",
                    "确认开票并出库吗？",
                    object : MsgCenterDialog.MsgClickListener {
                        override fun confirm() {
                            val opera = LendOperaParams()
                            // Same request as the return branch; the type passed in decides the
                            // record kind.
                            opera.status = CarOrderEnum.OPERAT_OPEN.num
                            opera.type = type

                            opera.apply {
                                list?.add(item!!)
                            }

                            val map = ObjectToMapUtils.objectToMap(opera)
                            val data = vm.updateLend(map)
                            data.observe(context as LifecycleOwner, LoadingObserver(context, true) {
                                ToastUtils.showShort("开票并出库成功")
                                confirm.onConfirm(it.result?.status)
                            })
                        }

                        override fun cancel() {
                        }
                    })
            }

        }


        //驳回
        fun backLendRecord(
            item: LendGoodsResult?, context: Context, confirm: OnConfirmListener<Int>,
            type: Int? = CarOrderEnum.GOODS_LEND.num
        ) {

            // The dialog says a rejected lend request goes back to the invoicing state; the client
            // only sends OPERAT_BACK.
            MsgCenterDialog.show(context, "贴心提醒", "驳回后，借货申请将返回开票中状态，确认驳回吗？", object : MsgCenterDialog.MsgClickListener {
                override fun confirm() {
                    val opera = LendOperaParams()
                    opera.status = CarOrderEnum.OPERAT_BACK.num
                    opera.type = type
                    opera.apply {
                        list?.add(item!!)
                    }

                    val map = ObjectToMapUtils.objectToMap(opera)
                    val data = vm.updateLend(map)
                    data.observe(context as LifecycleOwner, LoadingObserver(context, true) {
                        ToastUtils.showShort("驳回成功")
                        confirm.onConfirm(it.result?.status)
                    })
                }

                override fun cancel() {
                }
            })
        }


        //删除
        fun deletLendRecord(
            item: LendGoodsResult?, context: Context,
            confirm: OnConfirmListener<Int>, type: Int? = CarOrderEnum.GOODS_LEND.num
        ) {

            MsgCenterDialog.show(context, "贴心提醒", "确认删除吗？", object : MsgCenterDialog.MsgClickListener {
                override fun confirm() {
                    val opera = LendOperaParams()
                    // OPERAT_DEL; on success the caller gets the result status the same way as the
                    // other actions.
                    opera.status = CarOrderEnum.OPERAT_DEL.num
                    opera.type = type
                    opera.apply {
                        list?.add(item!!)
                    }
                    val map = ObjectToMapUtils.objectToMap(opera)
                    val data = vm.updateLend(map)
                    data.observe(context as LifecycleOwner, LoadingObserver(context, true) {
                        ToastUtils.showShort("删除成功")
                        confirm.onConfirm(it.result?.status)
                    })
                }

                override fun cancel() {

                }
            })
        }

        //作废
        fun voidLendRecord(
            item: LendGoodsResult?, context: Context,
            confirm: OnConfirmListener<Int>,
            type: Int? = CarOrderEnum.GOODS_LEND.num
        ) {

            // Unlike the other actions, this asks for a typed reason in a popup instead of a plain
            // confirm dialog.
            inputPop = BaseResonPop(
                context, "贴心提醒", "确定取消退单？请输入原因",
                object : OnConfirmListener<String> {
                    override fun onConfirm(s: String?) {
                        val opera = LendOperaParams()
                        opera.status = CarOrderEnum.OPERAT_VOID.num
                        opera.type = type
                        // The reason entered in the popup is sent as cancel_info; s may be null if
                        // the popup passes none.
                        opera.cancel_info = s
                        opera.apply {
                            list?.add(item!!)
                        }
                        val map = ObjectToMapUtils.objectToMap(opera)
                        val data = vm.updateLend(map)

                        data.observe(context as LifecycleOwner, LoadingObserver(context, true) {
                            // The popup closes only after the request returns, so it stays open
                            // while loading; it closes through the shared field, which a later
                            // call may have replaced.
                            inputPop.dismiss()
                            ToastUtils.showShort("作废成功")
                            confirm.onConfirm(it.result?.status)
                        })

                    }
                }, "作废原因"
            )


            // Shows the popup; the request is sent only from its confirm callback.
            inputPop.showPopupWindow()
        }


        /**
         * Gives each goods of goodslist that has no unitList yet (one from a loaded request) its
         * units, with its goods_num split across them.
         */
        fun unitLists() {
            // map is used only for its side effects on each element, and its result is dropped;
            // goods that already have a unitList are skipped, so repeated calls add nothing.
            CarGoodsUtil.goodslist.map {
                //商品列表
                if (it.unitList == null) {
                    it.unitList = mutableListOf()
                    val bean = InventoryGoodsBean.ListBean.UnitListBean()
                    bean.unit_name = it.unit_name_min
                    // The smallest-unit share is the remainder after removing the larger units;
                    // with goods_num 55, unit_num_two 24 and unit_num_one 6 it is 55 % 24 % 6 = 1.
                    // If goods_num is null or 0, good_num is left unset.
                    when {
                        //转换库存单位
                        it.goods_num != null && it.goods_num != 0 && !TextUtils.isEmpty(it.unit_name_two) -> {
                            // unit_num_two and unit_num_one must be non-null when unit_name_two is
                            // set, or the !! throws.
                            bean.good_num = (it.goods_num!! % it.unit_num_two!! % it.unit_num_one!!).toString()

                        }
                        it.goods_num != null && it.goods_num != 0 && TextUtils.isEmpty(it.unit_name_two) && !TextUtils.isEmpty(
                            it.unit_name_one
                        ) -> {
                            // Only one larger unit: with goods_num 20 and unit_num_one 6 the
                            // smallest unit gets 20 % 6 = 2.
                            bean.good_num = (it.goods_num!! % it.unit_num_one!!).toString()
                        }
                        it.goods_num != null && it.goods_num != 0 && TextUtils.isEmpty(it.unit_name_two) && TextUtils.isEmpty(
                            it.unit_name_one
                        ) -> {
                            // With no larger units, the whole quantity stays in the smallest unit.
                            bean.good_num = (it.goods_num!!).toString()
                        }
                    }

                    it.unitList!!.add(bean)
                    if (!TextUtils.isEmpty(it.unit_name_one)) {
                        val bean1 = InventoryGoodsBean.ListBean.UnitListBean()
                        bean1.unit_name = it.unit_name_one
                        // unit_default reads as the count of smallest units per this unit, for
                        // example "6" plus the min name, a slash and the unit_one name.
                        bean1.unit_num = it.unit_num_one!!
                        bean1.unit_default = "${it.unit_num_one}${it.unit_name_min}/${it.unit_name_one}"
                        //转换库存单位
                        if (it.goods_num != null && it.goods_num != 0 && !TextUtils.isEmpty(it.unit_name_two)) {
                            // Middle unit with a top unit present: 55 % 24 = 7 is left after whole
                            // top units, and 7 / 6 = 1.
                            bean1.good_num = (it.goods_num!! % it.unit_num_two!! / it.unit_num_one!!).toString()
                        }
                        if (it.goods_num != null && it.goods_num != 0 && TextUtils.isEmpty(it.unit_name_two)) {
                            // Without a top unit, the middle unit takes the integer quotient: 20 /
                            // 6 = 3.
                            bean1.good_num = (it.goods_num!! / it.unit_num_one!!).toString()
                        }
                        it.unitList!!.add(bean1)
                    }
                    if (!TextUtils.isEmpty(it.unit_name_two)) {
                        val bean1 = InventoryGoodsBean.ListBean.UnitListBean()
                        bean1.unit_name = it.unit_name_two
                        // unit_num_two is counted in smallest units, as unit_default shows, not in
                        // unit_one units.
                        bean1.unit_num = it.unit_num_two!!
                        bean1.unit_default = "${it.unit_num_two}${it.unit_name_min}/${it.unit_name_two}"
                        //转换库存单位
                        if (it.goods_num != null && it.goods_num != 0) {
                            // Top unit takes the integer quotient: 55 / 24 = 2, so 2×24 + 1×6 + 1
                            // = 55 is rebuilt across the three entries.
                            bean1.good_num = (it.goods_num!! / it.unit_num_two!!).toString()
                        }
                        it.unitList!!.add(bean1)
                    }
                    // Entries were added smallest first, so reversing puts the largest unit first.
                    it.unitList?.reverse()
                }
            }
        }

        //无库存
        fun NoStock(context: Context, list: List<CarGoodsResult>) {
            // Shows the goods that lack stock in a popup; setInfo must run before showing so the
            // list is filled in when it appears.
            NoStockPop(context).apply {
                setInfo(list)
                showPopupWindow()
            }
        }
    }


}
