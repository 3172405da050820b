/*
 * Shows one car-sale order and lets the user act on it. The list row arrives in the launching
 * intent as carOrder, and onResume reloads the full order through getData. setView then fills the
 * header, the payment and refund cells, and the three goods tabs for sales, returns and exchanges,
 * each showing at most three rows. The toolbar menu offers print, share, edit, void or delete,
 * depending on the order's status and the user's rights. Printing and editing read
 * carSaleDetailBean, which is only set once a load has returned.
 */
package com.wt.order.carorder.ui

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.BaseBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.MenuPopwindow
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.SharePopupwindow
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.CarSaleDetailAdapter
import com.wt.order.carorder.bean.CarSaleDetailBean
import com.wt.order.carorder.bean.CarSaleDetailResult
import com.wt.order.carorder.bean.CarSaleListResult
import com.wt.order.carorder.payrecord.NewRefundActivity
import com.wt.order.carorder.payrecord.PayRecordActivity
import com.wt.order.carorder.payrecord.RefundDetailActivity
import com.wt.order.utils.CarSaleOperaUtils
import com.wt.order.utils.CarSaleStateEnum
import com.wt.order.utils.ReceiverStateEnum
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Detail screen for one car-sale order; its layout comes from initLayout, its views from initView,
 * and its data from the reload in each onResume.
 */
class CarSaleDetailActivity : BasActivity() {
    /**
     * Fetches the order detail and the share image; each call builds a fresh request map.
     */
    var vm = CarOrderViewModel()

    //传递过来的数据
    lateinit var carOrder: CarSaleListResult

    //销售 退货 换货 adapter
    lateinit var saleAdapter: CarSaleDetailAdapter
    lateinit var returnAdapter: CarSaleDetailAdapter
    lateinit var transAdapter: CarSaleDetailAdapter

    /**
     * Amount still to collect, computed in setView as sale_money minus receive_money minus
     * daishenhe.
     */
    var daiShouMoney: Double = 0.0
    /**
     * Amount still to pay back, computed in setView as return_money minus back_money.
     */
    var daiTuiMoney: Double = 0.0

    /**
     * Labels of the current popup menu; more() rebuilds it, and the click handler matches these
     * exact strings.
     */
    var menus: Array<String> = arrayOf()

    /**
     * When true, onResume asks for the storage permission again; requestPermission clears it
     * before each request.
     */
    var openPermission = false

    /**
     * Latest detail result, assigned in getData only when the response carries one; print, edit
     * and merged payment send or serialise it.
     */
    lateinit var carSaleDetailBean: CarSaleDetailResult

    override fun initLayout(): Int {
        return R.layout.activity_car_sale_detail
    }

    /**
     * Reads the list row, sets up the toolbar's more button, the adapters and the click handlers;
     * it loads no data itself.
     */
    override fun initView() {
        // The launching intent must carry a CarSaleListResult under "data"; the !! throws if it is
        // absent.
        carOrder = intent.getParcelableExtra<CarSaleListResult>("data")!!
        initToolBar("车销单详情")

        iv_head_right.setImageResource(R.drawable.iv_more)
        visiable(iv_head_right)

        iv_head_right.setOnClickListener {
            more()
        }

        initRv()
        initClick()
    }

    private fun initClick() {
        // Merged payment gets the full detail object, so it needs a finished load.
        findViewById<TextView>(R.id.tv_carsale_merger_payment).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CarSaleMergerPaymentActivity::class.java
                ).putExtra("carSaleDetailBean", carSaleDetailBean)
            )
        }
        findViewById<CellView>(R.id.cv_csd_receiverecord).setOnClickListener {
            startActivity(Intent(this, PayRecordActivity::class.java).putExtra("data", carOrder))
        }
        // The refund cell's target depends on refund_status, which setView copies from each fresh
        // load into carOrder.
        findViewById<CellView>(R.id.cv_csd_refund).setOnClickListener {
            // Status 1 (shown as not yet refunded) opens the new-refund screen with the whole row;
            // any other value opens the refund detail keyed by return_sn.
            if (carOrder.refund_status == 1) {
                startActivity(Intent(this, NewRefundActivity::class.java).putExtra("item", carOrder))
            } else {
                startActivity(
                    Intent(
                        this,
                        RefundDetailActivity::class.java
                    ).putExtra("return_sn", carOrder.return_sn)
                )
            }
        }
        // Shows exactly one of the sale, return and exchange panels for the checked button;
        // setView's performClick also goes through here.
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_sale) {
                findViewById<LinearLayout>(R.id.ll_csd_sale).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_csd_retrun).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_csd_trans).visibility = View.GONE
            } else if (checkedId == R.id.rb_return) {
                findViewById<LinearLayout>(R.id.ll_csd_sale).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_csd_retrun).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_csd_trans).visibility = View.GONE
            } else if (checkedId == R.id.rb_trans) {
                findViewById<LinearLayout>(R.id.ll_csd_sale).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_csd_retrun).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_csd_trans).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the more-menu from the order's state and the CARSALE10009 permission, then shows it
     * anchored to the toolbar icon.
     */
    private fun more() {
        // Status -1 allows print and share; delete is added only with the permission.
        if (carOrder.status == -1) {
            menus = if (PermissionUtils.hasPermission(PermissionConst.CARSALE10009)) {
                arrayOf("打印", "生成图片分享", "删除")
            } else {
                arrayOf("打印", "生成图片分享")
            }
        } else if (carOrder.gather_status <= 1 && carOrder.refund_status != 2) {
            // If this inner check fails, menus keeps the value from the previous call; the early
            // return below fires only while it is still the initial empty array.
            if (carOrder.gather_status in 0..1 && carOrder.refund_status < 2) {
                if (PermissionUtils.hasPermission(PermissionConst.CARSALE10009)) {
                    menus = arrayOf("修改", "打印", "生成图片分享", "作废")
                } else {
                    menus = arrayOf("打印", "生成图片分享")
                }
            }
        } else if (carOrder.refund_status == 2) {
            menus = arrayOf("打印")
        } else {
            menus = arrayOf("打印")
        }
        // Without this check an empty popup would be shown.
        if (menus.isEmpty()) {
            return
        }
        val menuList = mutableListOf<MenuPopwindow.MenuPopwindowBean>()
        for (menu in menus) {
            val menuPopwindowBean = MenuPopwindow.MenuPopwindowBean()
            menuPopwindowBean.icon = -1
            menuPopwindowBean.text = menu
            menuList.add(menuPopwindowBean)
        }
        val menuPopwindow = MenuPopwindow(this, menuList)
        // The action is picked by the text of the tapped row, not its position, so the labels must
        // match the arrays above.
        menuPopwindow.setOnItemClick { parent, view, position, id ->
            val tvMenuItem = view.findViewById<TextView>(com.wt.base_library.R.id.tv_menu_item)
            val item = tvMenuItem.text
            when (item) {
                "修改" -> {
                    startActivity(
                        Intent(this, NewCarSaleActivity::class.java).putExtra(
                            "data",
                            carSaleDetailBean
                        )
                    )
                }
                "生成图片分享" -> {
                    requestPermission()
                }
                "作废" -> {
                    zuoFeiAndDel(1)
                }
                "删除" -> {
                    zuoFeiAndDel(2)
                }
                "打印" -> {
                    // A nonzero district_money replaces sale_money as the sale total.
                    val totalPrice = if (carSaleDetailBean.district_money == 0.0)
                        carSaleDetailBean.sale_money
                    else
                        carSaleDetailBean.district_money

                    // Likewise, a nonzero money_approve replaces return_money; e.g. sale_money
                    // 100, district_money 0, return_money 30 and money_approve 25 give totals 100
                    // and 25.
                    val returnPrice = if (carSaleDetailBean.money_approve == 0.0)
                        carSaleDetailBean.return_money
                    else
                        carSaleDetailBean.money_approve

                    // Continuing the example, pay_money becomes the formatted 75; it is written
                    // into the bean so that the JSON below carries it.
                    carSaleDetailBean.pay_money = MyUtils.moneyFormat(totalPrice - returnPrice)

                    // Printing is done by a routed web page that gets the print URL and the whole
                    // detail as JSON.
                    ARouter.getInstance().build("/app/WebActivity").withString(
                        "url", BaseUrlConst.CAR_ORDER
                    ).withString("json", Gson().toJson(carSaleDetailBean)).navigation()
                }
            }
            menuPopwindow.dismiss()
        }
        menuPopwindow.showPopupWindow(iv_head_right)
    }

    /**
     * Sharing needs write access to external storage; the image is only requested once the user
     * grants it, and a denial does nothing.
     */
    private fun requestPermission() {
        openPermission = false
        RxPermissions(this).request(
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
            .subscribe { granted ->
                if (granted) {
                    sharedImage()
                }
            }
    }

    /**
     * Asks the server for an order image by order_sn and opens the share popup with the returned
     * URL.
     */
    internal fun sharedImage() {
        showLoad("图片生成...")
        val map = hashMapOf<String, Any>()
        map["order_sn"] = carOrder.order_sn
        // Both callbacks hide the loading view that showLoad opened.
        vm.createOrderPic(map).enqueue(object : Callback<BaseBean<String>> {
            // Retrofit calls back on its own thread where no Android main thread executor is set
            override fun onResponse(call: Call<BaseBean<String>>, response: Response<BaseBean<String>>) = runOnUiThread {
                hideLoad()
                // A missing body or a null result ends here silently, with no popup.
                val url = response.body()?.result ?: return@runOnUiThread
                carOrder.imgShareUrl = url
                // The share popup reads the image URL and share_type 4 from the row it receives.
                carOrder.share_type = 4
                SharePopupwindow(this@CarSaleDetailActivity, carOrder, false).showAtBottom()
            }

            override fun onFailure(call: Call<BaseBean<String>>, t: Throwable) = runOnUiThread {
                hideLoad()
            }
        })

    }

    /**
     * from 1 voids the order and any other value deletes it; CarSaleOperaUtils sends the status
     * change and calls back on success.
     */
    private fun zuoFeiAndDel(from: Int) {
        val type = if (from == 1) {
            CarSaleStateEnum.INVALID.status
        } else {
            CarSaleStateEnum.DEL.status
        }
        CarSaleOperaUtils.updateCarSale(
            context,
            carOrder,
            type,
            object : OnConfirmListener<String> {
                // A voided order stays on screen and is reloaded to show its new status; a deleted
                // one closes this screen.
                override fun onConfirm(value: String) {
                    if (type == CarSaleStateEnum.INVALID.status) {
                        getData()
                    } else {
                        finish()
                    }
                }
            })
    }

    /**
     * Type values 0, 1 and 2 match the "type" extras that setView sends to the full list screen
     * for sales, returns and exchanges.
     */
    private fun initRv() {
        // Each adapter shows its own empty-state view when it has no rows.
        saleAdapter = CarSaleDetailAdapter(0)
        saleAdapter.setEmptyView(
            NoContentView.view(
                context,
                R.drawable.empty_record,
                R.string.noordersale
            )
        )
        findViewById<RecyclerView>(R.id.rv_csd_sale).adapter = saleAdapter
        // Keeps one offscreen sale row before the RecyclerView recycles it.
        findViewById<RecyclerView>(R.id.rv_csd_sale).setItemViewCacheSize(1)

        returnAdapter = CarSaleDetailAdapter(1)
        returnAdapter.setEmptyView(
            NoContentView.view(
                context,
                R.drawable.empty_record,
                R.string.noorderreturn
            )
        )
        findViewById<RecyclerView>(R.id.rv_csd_retrun).adapter = returnAdapter

        transAdapter = CarSaleDetailAdapter(2)
        transAdapter.setEmptyView(
            NoContentView.view(
                context,
                R.drawable.empty_record,
                R.string.noordertrans
            )
        )
        findViewById<RecyclerView>(R.id.rv_csd_trans).adapter = transAdapter
    }

    /**
     * Requests the order by order_sn with dataType "structure"; the observer is tied to this
     * activity's lifecycle.
     */
    private fun getData() {
        val map = hashMapOf<String, Any>()
        map["order_sn"] = carOrder.order_sn
        map["dataType"] = "structure"
        vm.getOrderInfo(map).observe(this, LoadingObserver(this, true) {
            // The field is only replaced when a result exists, so a failed reload keeps the last
            // good detail.
            it.result?.let { result -> carSaleDetailBean = result }
            setView(it)
        })
    }

    /**
     * Does nothing when the wrapper has no result; otherwise it rewrites every section, so calling
     * it again after a reload is expected.
     */
    private fun setView(it: CarSaleDetailBean) {
        // For example, sale_money 500, receive_money 300 and daishenhe 50 give 150 to collect;
        // return_money 80 and back_money 20 give 60 to refund.
        if (it.result != null) {

            //销售
            daiShouMoney = it.result!!.sale_money - it.result!!.receive_money - it.result!!.daishenhe
            daiTuiMoney = it.result!!.return_money - it.result!!.back_money


            // The bottom summary goes to gone whenever either amount is exactly zero.
            val ll = findViewById<RelativeLayout>(R.id.rl_bottom)
            gone(ll, daiShouMoney == 0.0 || daiTuiMoney == 0.0)

            // Continuing the example, this reads 150 to collect and 60 to refund.
            findViewById<TextView>(R.id.daishou_daitui).text =
                "待收金额:￥ ${MyUtils.moneyFormat(daiShouMoney)}      待退金额:￥ ${MyUtils.moneyFormat(daiTuiMoney)}"

            // The amount due is collect minus refund, 150 − 60 = 90 in the example, and it can be
            // negative.
            findViewById<TextView>(R.id.yingshou).text =
                "应收金额:￥${MyUtils.moneyFormat(daiShouMoney - daiTuiMoney)}"

            findViewById<TextView>(R.id.tv_csdetail_sn).text = it.result!!.order_sn

            // Only NORMAL and INVALID set a label and colour; any other status leaves the previous
            // text.
            if (it.result!!.status == CarSaleStateEnum.NORMAL.status) {
                findViewById<TextView>(R.id.tv_csd_status).text = "正常"
                findViewById<TextView>(R.id.tv_csd_status).setTextColor(
                    context.resources.getColor(
                        R.color.color_4898fa
                    )
                )
            }

            if (it.result!!.status == CarSaleStateEnum.INVALID.status) {
                findViewById<TextView>(R.id.tv_csd_status).text = "已作废"
                findViewById<TextView>(R.id.tv_csd_status).setTextColor(
                    context.resources.getColor(
                        R.color.color_ff6b5c
                    )
                )
            }

            findViewById<ValueView>(R.id.vv_csd_client).text = it.result!!.user_name

            // term_type 1 and 2 have labels; any other value clears the field.
            when (it.result!!.term_type) {
                1 -> findViewById<ValueView>(R.id.vv_csd_paytype).text = "账期店"
                2 -> findViewById<ValueView>(R.id.vv_csd_paytype).text = "现金店"
                else -> findViewById<ValueView>(R.id.vv_csd_paytype).text = ""
            }

            // create_time must be non-null; it is formatted as date and time to the second.
            findViewById<ValueView>(R.id.vv_csd_ordertime).text =
                DateUtils.longToStringByFormat(it.result!!.create_time!!, "yyyy-MM-dd HH:mm:ss")

            findViewById<ValueView>(R.id.vv_csd_orderer).text = it.result!!.cust_name
            findViewById<ValueView>(R.id.vv_csd_remark).text = it.result!!.remark
            findViewById<ValueView>(R.id.vv_csd_reason).text = it.result!!.reason_close

            // Both amounts are formatted once and reused in the status cells below.
            val saleMoneyStr = MyUtils.moneyFormat(it.result!!.sale_money)

            var returnMoneyStr = MyUtils.moneyFormat(it.result!!.return_money)

            //收款
            when (it.result!!.gather_status) {
                // Each receipt state shows the sale amount in grey followed by its label; only the
                // unpaid state uses red, the others blue.
                ReceiverStateEnum.NO.status -> {
                    findViewById<CellView>(R.id.cv_csd_receiverecord).tvValue.text =
                        Html.fromHtml(
                            "<font color=\"#666666\">${saleMoneyStr}</font>"
                                    + "<font color=\"#ff6b5c\">(${ReceiverStateEnum.NO.str})</font>"
                        )
                }
                ReceiverStateEnum.APPROVE.status -> {
                    findViewById<CellView>(R.id.cv_csd_receiverecord).tvValue.text =
                        Html.fromHtml(
                            "<font color=\"#666666\">${saleMoneyStr}</font>"
                                    + "<font color=\"#4898fa\">(${ReceiverStateEnum.APPROVE.str})</font>"
                        )
                }
                ReceiverStateEnum.PART.status -> {
                    findViewById<CellView>(R.id.cv_csd_receiverecord).tvValue.text =
                        Html.fromHtml(
                            "<font color=\"#666666\">${saleMoneyStr}</font>"
                                    + "<font color=\"#4898fa\">(${ReceiverStateEnum.PART.str})</font>"
                        )
                }
                ReceiverStateEnum.HAVE.status -> {
                    findViewById<CellView>(R.id.cv_csd_receiverecord).tvValue.text =
                        Html.fromHtml(
                            "<font color=\"#666666\">${saleMoneyStr}</font>"
                                    + "<font color=\"#4898fa\">(${ReceiverStateEnum.HAVE.str})</font>"
                        )
                }
                ReceiverStateEnum.INVALID.status -> {
                    findViewById<CellView>(R.id.cv_csd_receiverecord).tvValue.text =
                        Html.fromHtml(
                            "<font color=\"#666666\">${saleMoneyStr}</font>"
                                    + "<font color=\"#4898fa\">(${ReceiverStateEnum.INVALID.str})</font>"
                        )
                }
            }

            //退款
            when (it.result!!.refund_status) {
                // Only refund_status 1 (red, not refunded) and 2 (blue, refunded) set the cell;
                // other values leave it as it was.
                1 -> {
                    findViewById<CellView>(R.id.cv_csd_refund).tvValue.text =
                        Html.fromHtml(
                            "<font color=\"#666666\">${returnMoneyStr}</font>"
                                    + "<font color=\"#FF6B5C\">(未退款)</font>"
                        )
                }
                2 -> {
                    findViewById<CellView>(R.id.cv_csd_refund).tvValue.text =
                        Html.fromHtml(
                            "<font color=\"#666666\">${returnMoneyStr}</font>"
                                    + "<font color=\"#4898fa\">(已退款)</font>"
                        )
                }
            }


            //RadioButton
            findViewById<RadioButton>(R.id.rb_sale).text = "销售(${it.result?.saleOrderGoods?.size})"
            // The tab titles show the full item counts, while the adapters below get at most the
            // first three items.
            findViewById<RadioButton>(R.id.rb_return).text =
                "退货(${it.result?.returnGoods?.size})"
            findViewById<RadioButton>(R.id.rb_trans).text = "换货(${it.result?.changeGoods?.size})"


            //销售 退货 换货 adapter，各只显示前三条
            saleAdapter.setNewData(it.result?.saleOrderGoods?.filter { goods ->
                it.result!!.saleOrderGoods!!.indexOf(goods) < 3
            })

            // The filter keeps items whose first index in the list is below three.
            returnAdapter.setNewData(it.result?.returnGoods?.filter { goods ->
                it.result!!.returnGoods!!.indexOf(goods) < 3
            })

            transAdapter.setNewData(it.result?.changeGoods?.filter { goods ->
                it.result!!.changeGoods!!.indexOf(goods) < 3
            })

            // A missing list counts as empty here. The show-all rows are shown again when a
            // reload brings more than three items.
            gone(findViewById<LinearLayout>(R.id.ll_csd_sale_all), (it.result!!.saleOrderGoods?.size ?: 0) <= 3)

            gone(findViewById<LinearLayout>(R.id.ll_csd_retrun_all), (it.result!!.returnGoods?.size ?: 0) <= 3)

            gone(findViewById<LinearLayout>(R.id.ll_csd_trans_all), (it.result!!.changeGoods?.size ?: 0) <= 3)

            // Each show-all row opens the full list with the same result and the tab's type; the
            // listeners are set again on every reload and hold that load's result.
            findViewById<LinearLayout>(R.id.ll_csd_sale_all).setOnClickListener { _ ->
                startActivity(
                    Intent(
                        this@CarSaleDetailActivity,
                        CarSaleDetailListActivity::class.java
                    ).putExtra("data", it.result)
                        .putExtra("type", 0)
                )
            }
            findViewById<LinearLayout>(R.id.ll_csd_retrun_all).setOnClickListener { _ ->
                startActivity(
                    Intent(
                        this@CarSaleDetailActivity,
                        CarSaleDetailListActivity::class.java
                    ).putExtra("data", it.result)
                        .putExtra("type", 1)
                )
            }
            findViewById<LinearLayout>(R.id.ll_csd_trans_all).setOnClickListener { _ ->
                startActivity(
                    Intent(
                        this@CarSaleDetailActivity,
                        CarSaleDetailListActivity::class.java
                    ).putExtra("data", it.result)
                        .putExtra("type", 2)
                )
            }

            // Sales line: item count and order_money; the approved amount row below shows
            // district_money.
            findViewById<TextView>(R.id.tv_csd_countmoney).text =
                "销售${it.result!!.sale_num}件商品，销售金额:￥${MyUtils.moneyFormat(it.result!!.order_money)}"

            findViewById<TextView>(R.id.tv_csd_approvemoney).text =
                "￥${MyUtils.moneyFormat(it.result!!.district_money)}"

            // The approved sale row is hidden unless district_money is positive.
            gone(findViewById<LinearLayout>(R.id.ll_csd_approvemoney), it.result!!.district_money <= 0)

            // Returns line uses money_sum, while the refund cell above shows return_money.
            findViewById<TextView>(R.id.tv_csd_retrun_countmoney).text =
                "退货${it.result!!.return_num}件商品，退货金额:￥${MyUtils.moneyFormat(it.result!!.money_sum)}"


            findViewById<TextView>(R.id.tv_retrun_csd_approvemoney).text =
                "￥${MyUtils.moneyFormat(it.result!!.money_approve)}"

            // The approved return row is hidden unless money_approve is positive.
            gone(findViewById<LinearLayout>(R.id.ll_csd_retrun_approvemoney), it.result!!.money_approve <= 0)

            findViewById<TextView>(R.id.tv_csd_trans_countmoney).text =
                "换货${it.result!!.change_num}件商品"

            // A null or empty sales list hides both the receipt cell and the sales block.
            val noSale = it.result?.saleOrderGoods == null || it.result?.saleOrderGoods!!.size == 0
            gone(findViewById<CellView>(R.id.cv_csd_receiverecord), noSale)
            gone(findViewById<LinearLayout>(R.id.ll_sale), noSale)

            val noReturn = it.result?.returnGoods == null || it.result?.returnGoods!!.size == 0
            gone(findViewById<CellView>(R.id.cv_csd_refund), noReturn)
            gone(findViewById<LinearLayout>(R.id.ll_return), noReturn)

            gone(findViewById<LinearLayout>(R.id.ll_trans), it.result?.changeGoods == null || it.result?.changeGoods!!.size == 0)

            // With no sales the screen moves to the first tab with content, returns before
            // exchanges; if all three are empty the checked tab stays the same.
            if (it.result?.saleOrderGoods == null || it.result?.saleOrderGoods!!.size == 0) {
                if (it.result?.returnGoods != null && it.result?.returnGoods!!.size > 0) {
                    // performClick checks the button, so the group listener switches the visible
                    // panel.
                    findViewById<RadioButton>(R.id.rb_return).performClick()
                } else if (it.result?.changeGoods != null && it.result?.changeGoods!!.size > 0) {
                    findViewById<RadioButton>(R.id.rb_trans).performClick()
                }
            }

            // Keeps carOrder in step with the server so the refund cell and menu rules use the
            // current refund state.
            carOrder.refund_status = it.result!!.refund_status
        }
    }

    /**
     * Runs on first show and on each return from the edit, refund, payment or list screens, so the
     * page always reflects the latest data.
     */
    override fun onResume() {
        super.onResume()
        getData()
        if (openPermission) {
            requestPermission()
        }
    }

    override fun initData() {
    }
}
