/*
 * Shows one return-goods record that arrives in the intent extra "lend", fetching its full detail
 * through CarOrderViewModel.lendDetail with the return type number and the record id. Every
 * response refills the header fields and the goods list, which is cut to three entries when
 * longer. The record's status, its process value and the user's permissions then decide the state
 * label, its colour and which action buttons show. Each action is handed to CarGoodsUtil and then
 * reloads the screen, except delete, which closes it. initData also runs on every onResume, so the
 * screen reloads each time it comes back into view.
 */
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
import kotlinx.android.synthetic.main.activity_retrun_detail.*

class ReturnDetailActivity : BasActivity() {

  // View model that makes the detail request; each initData call observes a new result from it.
  var vm: CarOrderViewModel = CarOrderViewModel()
  lateinit var mAdapter: LendDetailGoodsAdapter

  lateinit var lend: LendGoodsResult
  // Assigned only from a non-null response result. Both title-bar click handlers read it, so they
  // rely on at least one load having succeeded.
  lateinit var lendDetail: LendDetailResult

  override fun initLayout(): Int {
    return R.layout.activity_retrun_detail
  }

  override fun initView() {
    // The "lend" extra is required: the !! throws if the intent does not carry it. Its id keys
    // every detail request.
    lend = intent.getParcelableExtra("lend")!!
    hideTitle()
    initTitle()
    initRv()
  }

  private fun initRv() {
    // The adapter is given the return-goods type number, the same value sent as "type" in the
    // detail request.
    mAdapter = LendDetailGoodsAdapter(CarOrderEnum.GOODS_RETRUN.num)
    rv_lenddetail_goods.adapter = mAdapter

  }

  private fun initTitle() {
    rl_head_close.setOnClickListener { finish() }
    tv_record_title.text = "还货单详情"

    // Opens NewReturnGoodsActivity and passes the loaded detail under "data".
    iv_right.setOnClickListener {
      startActivity(Intent(this, NewReturnGoodsActivity::class.java)
              .putExtra("data", lendDetail))
    }
    iv_right_img.setOnClickListener {
      // Opens the web page at CAR_RETURN with the whole loaded detail serialized to JSON by Gson.
      ARouter.getInstance().build("/app/WebActivity")
              .withString("url", BaseUrlConst.CAR_RETURN)
              .withString("json", Gson().toJson(lendDetail))
              .navigation()
    }

  }

  override fun initData() {
    // Request parameters: "type" is the return-goods number and "id" comes from the intent record.
    val map = HashMap<String, Any>()
    map["type"] = CarOrderEnum.GOODS_RETRUN.num
    map["id"] = lend!!.id!!

    vm.lendDetail(map)
            .observe(this, LoadingObserver(this, false) {
              // Keeps the latest result for the title-bar handlers. A null result leaves both this
              // field and the views unchanged.
              if (it.result != null) lendDetail = it.result!!

              if (it.result != null) {
                val detail = it.result!!
                tv_lendgoods_number.text = detail.sn
                vv_lendgoods_car.setText(detail.car_sn)
                vv_lendgoods_stock.setText(detail.warehouse_name)
                vv_lendgoods_data.setText(detail.lend_date)
                vv_lendgoods_gettime.setText(detail.create_time)
                // The create time is written to the view but then hidden.
                vv_lendgoods_gettime.visibility = View.GONE

                vv_lendgoods_person.setText(detail.customer_name)
                vv_lendgoods_person.setText(detail.customer_name)
                vv_lendgoods_remark.setText(detail.remark)
                // The reason field is always cleared for return records.
                vv_lendgoods_reason.setText("")

                // Show only the first three goods until the list is expanded
                if (detail.lendGoodsList?.size!! > 3) {
                  tv_close.visibility = View.VISIBLE
                  // indexOf gives each item's position, so items at positions 0 to 2 pass. For 5
                  // goods with goods_sum 12, three rows show and the label reads 展开(共5种12件).
                  mAdapter.setNewData(detail.lendGoodsList?.filter { detail.lendGoodsList?.indexOf(it)!! < 3 })
                  tv_close.text = "展开(共${detail.lendGoodsList?.size}种${detail.goods_sum}件)"
                } else {
                  mAdapter.setNewData(detail.lendGoodsList)
                  tv_close.visibility = View.GONE
                }

                // The toggle tells its state from the label text. When it contains 展开, a tap shows
                // the full list and switches the label to 合并. Otherwise it returns to the first
                // three. The listener is set again on every load, so it always reads the latest
                // detail.
                tv_close.setOnClickListener {
                  if (tv_close.text.contains("展开")) {
                    tv_close.text = "合并(共${detail.lendGoodsList?.size}种${detail.goods_sum}件)"
                    mAdapter.setNewData(detail.lendGoodsList)
                  } else {
                    mAdapter.setNewData(detail.lendGoodsList?.filter { detail.lendGoodsList?.indexOf(it)!! < 3 })
                    tv_close.text = "展开(共${detail.lendGoodsList?.size}种${detail.goods_sum}件)"
                  }
                }

                // A status matching none of the four branches changes neither the label nor any
                // button, so they keep their layout or earlier state.
                when (detail.status) {
                  CarOrderEnum.OPEN.num -> {
                    when (detail.process) {
                      // Process 1 offers void (permission CARSALE10020) and invoice
                      // (CARSALE10018). Any other process always shows void and offers
                      // invoice-and-stock-in behind CARSALE10018 instead.
                      1 -> {
                        tv_lendgoods_state.text = "开票中"
                        tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_ff6b5c))
                        iv_right.visibility = View.VISIBLE
                        iv_right_img.visibility = View.VISIBLE
                        tv_lenddetail_back.visibility = View.GONE
                        tv_lenddetail_out.visibility = View.GONE
                        tv_lenddetail_void.visibility = if (PermissionUtils.hasPermission(PermissionConst.CARSALE10020)) View.VISIBLE else View.GONE
                        tv_lenddetail_opentick.visibility = if (PermissionUtils.hasPermission(PermissionConst.CARSALE10018)) View.VISIBLE else View.GONE
                        tv_lenddetail_del.visibility = View.GONE
                        tv_lenddetail_openout.visibility = View.GONE
                      }
                      else -> {
                        tv_lendgoods_state.text = "开票中"
                        tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_ff6b5c))
                        iv_right.visibility = View.VISIBLE
                        iv_right_img.visibility = View.VISIBLE
                        tv_lenddetail_back.visibility = View.GONE
                        tv_lenddetail_out.visibility = View.GONE
                        tv_lenddetail_void.visibility = View.VISIBLE
                        tv_lenddetail_opentick.visibility = View.GONE
                        tv_lenddetail_del.visibility = View.GONE
                        tv_lenddetail_openout.visibility = if (PermissionUtils.hasPermission(PermissionConst.CARSALE10018)) View.VISIBLE else View.GONE
                      }
                    }
                  }
                  // Awaiting stock-in confirmation: the only action is stock-in, gated by
                  // CARSALE10019. Editing is hidden but the web view stays available.
                  CarOrderEnum.OUTORIN.num -> {
                    tv_lendgoods_state.text = "待入库确认"
                    tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_4898fa))
                    iv_right.visibility = View.GONE
                    iv_right_img.visibility = View.VISIBLE
                    tv_lenddetail_back.visibility = View.GONE
                    tv_lenddetail_out.visibility = if (PermissionUtils.hasPermission(PermissionConst.CARSALE10019)) View.VISIBLE else View.GONE
                    tv_lenddetail_void.visibility = View.GONE
                    tv_lenddetail_opentick.visibility = View.GONE
                    tv_lenddetail_del.visibility = View.GONE
                    tv_lenddetail_openout.visibility = View.GONE
                  }
                  // Completed records show no actions, only the web view button.
                  CarOrderEnum.COMPLETE.num -> {
                    tv_lendgoods_state.text = "还货完成"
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
                  // Voided records allow only delete, gated by CARSALE10021.
                  CarOrderEnum.VOID.num -> {
                    tv_lendgoods_state.text = "已作废"
                    tv_lendgoods_state.setTextColor(resources.getColor(R.color.color_ff6b5c))
                    iv_right.visibility = View.GONE
                    iv_right_img.visibility = View.VISIBLE
                    tv_lenddetail_back.visibility = View.GONE
                    tv_lenddetail_out.visibility = View.GONE
                    tv_lenddetail_void.visibility = View.GONE
                    tv_lenddetail_opentick.visibility = View.GONE
                    tv_lenddetail_del.visibility = if (PermissionUtils.hasPermission(PermissionConst.CARSALE10021)) View.VISIBLE else View.GONE
                    tv_lenddetail_openout.visibility = View.GONE
                  }
                }

                //还货流程
                tv_lenddetail_back.setOnClickListener {
                  // All action handlers pass the intent record lend, not the loaded detail. On
                  // confirmation each one re-runs initData so that status and buttons refresh.
                  CarGoodsUtil.backLendRecord(lend, context, OnConfirmListener<Int> {
                    initData()
                  })
                }

                //出库
                tv_lenddetail_out.setOnClickListener {
                  CarGoodsUtil.outLendRecord(lend, context, OnConfirmListener<Int> {
                    initData()
                  })
                }

                //  作废
                tv_lenddetail_void.setOnClickListener {
                  CarGoodsUtil.voidLendRecord(lend, context, OnConfirmListener<Int> {
                    initData()
                  })
                }

                //开票
                tv_lenddetail_opentick.setOnClickListener {
                  CarGoodsUtil.openLendRecord(lend, context, OnConfirmListener<Int> {
                    initData()
                  })
                }

                //开票并入库
                tv_lenddetail_openout.setOnClickListener {
                  // Unlike the other actions, this one also receives the return-goods type number.
                  CarGoodsUtil.openAndOut(lend, context, OnConfirmListener<Int> {
                    initData()
                  }, CarOrderEnum.GOODS_RETRUN.num)
                }

                tv_lenddetail_del.setOnClickListener {
                  // Delete closes the screen instead of reloading.
                  CarGoodsUtil.deletLendRecord(lend, context, OnConfirmListener<Int> {
                    finish()
                  })
                }

              }
            })
  }

  override fun onResume() {
    super.onResume()
    // Reloads on every resume, so coming back from the edit screen or the web page shows fresh
    // data.
    initData()
  }
}
