package com.wt.order.carorder.ui

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.LendDetailGoodsAdapter
import com.wt.order.carorder.bean.LendDetailResult
import com.wt.order.carorder.bean.LendGoodsResult
import com.wt.order.utils.CarGoodsUtil
import com.wt.order.utils.CarOrderEnum
import kotlinx.android.synthetic.main.activity_lend_detail.*

/**
 * @Description 借货单详情
 */
class LendDetailActivity : BasActivity() {
    // The record passed in under the "lend" extra. Only its id is read to build the request. It is
    // also the object handed to every CarGoodsUtil action below, so those actions work from the
    // intent copy rather than from the loaded lendDetail.
    lateinit var lend: LendGoodsResult
    var vm: CarOrderViewModel = CarOrderViewModel()
    lateinit var mAdapter: LendDetailGoodsAdapter

    override fun initLayout() = R.layout.activity_lend_detail
    override fun initView() {
        // The !! makes the screen throw at start if the caller did not supply the "lend" extra.
        // initData reads lend.id, so it relies on this assignment having happened first.
        lend = intent.getParcelableExtra("lend")!!
        hideTitle()
        initTitle()
        initRv()
    }

    private fun initRv() {
        // The adapter is built with the same lend-goods type number that initData sends as "type"
        // in the request.
        mAdapter = LendDetailGoodsAdapter(CarOrderEnum.GOODS_LEND.num)
        rv_lenddetail_goods.adapter = mAdapter
    }

    // This is set only when a load returns a non-null result. Both header buttons read it, so a
    // tap before the first successful load touches an uninitialized lateinit and throws.
    lateinit var lendDetail: LendDetailResult
    private fun initTitle() {
        rl_head_close.setOnClickListener { finish() }
        tv_record_title.text = "借货单详情"
        // Opens the edit screen with the loaded details under "data". The status handling below
        // makes this button visible only while the status is OPEN.
        iv_right.setOnClickListener {
            startActivity(
                Intent(this, NewLendGoodsActivity::class.java)
                    .putExtra("data", lendDetail)
            )
        }
        iv_right_img.setOnClickListener {
            // The web page receives the URL from BaseUrlConst.CAR_LEND and the loaded details
            // serialized by Gson into a JSON string extra.
            ARouter.getInstance().build("/app/WebActivity").withString("url", BaseUrlConst.CAR_LEND)
                .withString("json", Gson().toJson(lendDetail))
                .navigation()
        }
    }

    override fun initData() {
        // The request body pairs the fixed lend-goods type with the id from the intent. A null id
        // throws here, before any request is made.
        val map = HashMap<String, Any>()
        map["type"] = CarOrderEnum.GOODS_LEND.num
        map["id"] = lend.id!!

        vm.lendDetail(map).observe(this, LoadingObserver(this, false, {
            // A null result leaves lendDetail and the views as they were.
            if (it.result != null) lendDetail = it.result!!
            // Everything below, including the click listeners, is rebuilt on every load.
            // setOnClickListener replaces the earlier listener rather than adding another, so each
            // button acts on the most recent result.
            it.result?.let { result ->
                tv_lendgoods_number.text = result.sn
                vv_lendgoods_car.setText(result.car_sn)
                vv_lendgoods_stock.setText(result.warehouse_name)
                vv_lendgoods_data.setText(result.lend_date)
                vv_lendgoods_gettime.setText(result.create_time)
                vv_lendgoods_gettime.visibility = View.GONE
                vv_lendgoods_person.setText(result.customer_name)
                vv_lendgoods_person.setText(result.customer_name)
                vv_lendgoods_remark.setText(result.remark)
                vv_lendgoods_reason.setText(result.cancel_info)

                // Lists longer than three start collapsed. For example, with 5 kinds the adapter
                // receives the first three, and tv_close shows the count 5 next to goods_sum. A
                // list of three or fewer is shown whole with the toggle hidden. Because of the !!,
                // a null lendGoodsList throws here instead of reaching the else branch.
                if (result.lendGoodsList?.size!! > 3) {
                    tv_close.visibility = View.VISIBLE
                    // Keeps the items whose first index in the list is below 3, which gives the
                    // leading three entries.
                    mAdapter.setNewData(result.lendGoodsList?.filter { result.lendGoodsList!!.indexOf(it) < 3 })
                    tv_close.text = "展开(共" + result.lendGoodsList?.size + "种" + result.goods_sum + "件)"
                } else {
                    mAdapter.setNewData(result.lendGoodsList)
                    tv_close.visibility = View.GONE
                }
                // The toggle keeps no separate flag; its state is the label itself. A label
                // containing the collapsed prefix means the list is trimmed, so a tap shows the
                // full list and switches the label. Any other label means the list is expanded, so
                // a tap trims it back to three.
                tv_close.setOnClickListener {
                    val list = result.lendGoodsList
                    if (tv_close.text.contains("展开")) {
                        tv_close.text = "合并(共" + list?.size + "种" + result.goods_sum + "件)"
                        mAdapter.setNewData(result.lendGoodsList)
                    } else {
                        mAdapter.setNewData(result.lendGoodsList?.filter { result.lendGoodsList!!.indexOf(it) < 3 })
                        tv_close.text = "展开(共" + result.lendGoodsList?.size + "种" + result.goods_sum + "件)"
                    }
                }
                // The status chooses the state text, its colour and which of the six action
                // buttons appear. A status outside these four cases changes none of them, so they
                // keep whatever the previous load or the layout left.
                when (result.status) {
                    CarOrderEnum.OPEN.num -> {
                        // Within OPEN, process decides which invoicing action is offered. With
                        // process 1, the open-ticket button is shown. With any other value, the
                        // combined open-and-out button is shown instead. Both are gated by
                        // CARSALE10002, and void by CARSALE10004. For example, status OPEN,
                        // process 0 and a user holding CARSALE10002 gives a visible openout and a
                        // hidden opentick.
                        if (result.process != 1) {
                            tv_lendgoods_state.text = "开票中"
                            tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_ff6b5c))
                            iv_right.visibility = View.VISIBLE
                            iv_right_img.visibility = View.VISIBLE
                            tv_lenddetail_back.visibility = View.GONE
                            tv_lenddetail_out.visibility = View.GONE
                            tv_lenddetail_void.visibility =
                                if (PermissionUtils.hasPermission(PermissionConst.CARSALE10004)) View.VISIBLE else View.GONE
                            tv_lenddetail_opentick.visibility = View.GONE
                            tv_lenddetail_del.visibility = View.GONE
                            tv_lenddetail_openout.visibility =
                                if (PermissionUtils.hasPermission(PermissionConst.CARSALE10002)) View.VISIBLE else View.GONE
                        } else {
                            tv_lendgoods_state.text = "开票中"
                            tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_ff6b5c))
                            iv_right.visibility = View.VISIBLE
                            iv_right_img.visibility = View.VISIBLE
                            tv_lenddetail_back.visibility = View.GONE
                            tv_lenddetail_out.visibility = View.GONE
                            tv_lenddetail_void.visibility =
                                if (PermissionUtils.hasPermission(PermissionConst.CARSALE10004)) View.VISIBLE else View.GONE
                            tv_lenddetail_opentick.visibility =
                                if (PermissionUtils.hasPermission(PermissionConst.CARSALE10002)) View.VISIBLE else View.GONE
                            tv_lenddetail_del.visibility = View.GONE
                            tv_lenddetail_openout.visibility = View.GONE
                        }
                    }
                    // While waiting for outbound confirmation, editing is hidden. Only recall
                    // (CARSALE10006) and outbound (CARSALE10002) can appear, each depending on its
                    // permission.
                    CarOrderEnum.OUTORIN.num -> {
                        tv_lendgoods_state.text = "待出库确认"
                        tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_4898fa))
                        iv_right.visibility = View.GONE
                        iv_right_img.visibility = View.VISIBLE
                        tv_lenddetail_back.visibility =
                            if (PermissionUtils.hasPermission(PermissionConst.CARSALE10006)) View.VISIBLE else View.GONE
                        tv_lenddetail_out.visibility =
                            if (PermissionUtils.hasPermission(PermissionConst.CARSALE10002)) View.VISIBLE else View.GONE
                        tv_lenddetail_void.visibility = View.GONE
                        tv_lenddetail_opentick.visibility = View.GONE
                        tv_lenddetail_del.visibility = View.GONE
                        tv_lenddetail_openout.visibility = View.GONE
                    }
                    // A completed record offers no actions; only the web view button stays
                    // visible.
                    CarOrderEnum.COMPLETE.num -> {
                        tv_lendgoods_state.text = "借货完成"
                        tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_4898fa))
                        iv_right.visibility = View.GONE
                        iv_right_img.visibility = View.VISIBLE
                        tv_lenddetail_back.visibility = View.GONE
                        tv_lenddetail_out.visibility = View.GONE
                        tv_lenddetail_void.visibility = View.GONE
                        tv_lenddetail_opentick.visibility = View.GONE
                        tv_lenddetail_del.visibility = View.GONE
                        tv_lenddetail_openout.visibility = View.GONE

                    }
                    // A voided record offers only delete, and only to holders of CARSALE10005.
                    CarOrderEnum.VOID.num -> {
                        tv_lendgoods_state.text = "已作废"
                        tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_ff6b5c))
                        iv_right.visibility = View.GONE
                        iv_right_img.visibility = View.VISIBLE
                        tv_lenddetail_back.visibility = View.GONE
                        tv_lenddetail_out.visibility = View.GONE
                        tv_lenddetail_void.visibility = View.GONE
                        tv_lenddetail_opentick.visibility = View.GONE
                        tv_lenddetail_del.visibility =
                            if (PermissionUtils.hasPermission(PermissionConst.CARSALE10005)) View.VISIBLE else View.GONE
                        tv_lenddetail_openout.visibility = View.GONE
                    }
                }
                //撤回借货单
                tv_lenddetail_back.setOnClickListener {
                    // Each action takes a confirm listener that calls initData again, so the
                    // status and buttons are redrawn from the server's new state.
                    CarGoodsUtil.backLendRecord(lend, context, object : OnConfirmListener<Int> {
                        override fun onConfirm(t: Int?) {
                            initData()
                        }
                    })
                }
                //去出库
                tv_lenddetail_out.setOnClickListener {
                    CarGoodsUtil.outLendRecord(lend, context, object : OnConfirmListener<Int> {
                        override fun onConfirm(t: Int?) {
                            initData()
                        }
                    })
                }
                //作废借货单
                tv_lenddetail_void.setOnClickListener {
                    CarGoodsUtil.voidLendRecord(lend, context, object : OnConfirmListener<Int> {
                        override fun onConfirm(t: Int?) {
                            initData()
                        }
                    })
                }
                //去开票
                tv_lenddetail_opentick.setOnClickListener {
                    CarGoodsUtil.openLendRecord(lend, context, object : OnConfirmListener<Int> {
                        override fun onConfirm(t: Int?) {
                            initData()
                        }
                    })
                }
                //删除借货单
                tv_lenddetail_del.setOnClickListener {
                    // Unlike the other actions, a confirmed delete closes the screen instead of
                    // reloading, because the record is being removed.
                    CarGoodsUtil.deletLendRecord(lend, context, object : OnConfirmListener<Int> {
                        override fun onConfirm(t: Int?) {
                            finish()
                        }
                    })
                }
                //开票出库
                tv_lenddetail_openout.setOnClickListener {
                    CarGoodsUtil.openAndOut(lend, context, object : OnConfirmListener<Int> {
                        override fun onConfirm(t: Int?) {
                            initData()
                        }
                    })
                }
            }
        }))
    }

    override fun onResume() {
        super.onResume()
        // The screen reloads every time it resumes, so returning from the edit screen or the web
        // page shows fresh data.
        initData()
    }
}
