/*
 * Builds and submits a return of goods from the van to a warehouse, or edits a return passed in as
 * "data". The request is kept in params, while the chosen goods live in the shared
 * CarGoodsUtil.goodslist: the choose and scan screens fill it, onResume shows it and onDestroy
 * clears it. On load, the screen takes the user's first active van and loads the warehouse
 * choices. submit checks the warehouse, the goods and their counts before sending retrunGoods and
 * acting on its status code.
 */
package com.wt.order.carorder.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.wt.base_library.BaseSelectActivity
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.Resource
import com.wt.base_library.retrofit.Status
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.LoadingDialogUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.view.CellView
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.OrderGoodsAdapter
import com.wt.order.carorder.bean.Good
import com.wt.order.carorder.bean.LendDetailResult
import com.wt.order.carorder.bean.NewLendParams
import com.wt.order.utils.CarGoodsUtil
import com.wt.order.utils.CarOrderEnum

/**
 * 还货申请: returns goods from the van to a warehouse (retrunGoods), as NewLendGoodsActivity asks
 * to load them; with a return's detail as "data" it edits that return.
 */
class NewReturnGoodsActivity : BasActivity() {
    var vm = CarOrderViewModel()
    var params = NewLendParams()
    var detail: LendDetailResult? = null
    /**
     * Warehouse choices for the picker, filled when getWareHouseList answers; opening the picker
     * before then shows an empty list.
     */
    var stocklist: ArrayList<BaseSelectBean> = arrayListOf()
    lateinit var mAdapter: OrderGoodsAdapter
    /**
     * Request code for the warehouse picker, matched in onActivityResult.
     */
    val STOCK = 10002

    override fun initLayout(): Int = R.layout.activity_lend_goods

    override fun initView() {
        detail = intent.getParcelableExtra("data")
        initToolBar(if (detail == null) "还货申请" else "修改还货申请", "还货记录", View.OnClickListener {
            startActivity(ReturnGoodsListActivity::class.java)
        })
        // Without this permission the header link to the return records is hidden.
        if (!PermissionUtils.hasPermission(PermissionConst.CARSALE10016)) {
            tv_head_righttext.visibility = View.GONE
        }
        // Defaults the date to now; an edited return overwrites it just below.
        params.lend_date = DateUtils.longToStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        mAdapter = OrderGoodsAdapter()
        findViewById<RecyclerView>(R.id.rv_lendgoods_goods).adapter = mAdapter
        // Editing: the request's ids, remark and date are copied into params, so submit sends them
        // back under the same id.
        detail?.apply {
            params.id = id
            params.car_id = car_id
            params.warehouse_id = warehouse_id
            params.remark = remark
            params.lend_date = lend_date
            findViewById<CellView>(R.id.cv_lendgoods_car).setValue(car_sn)
            findViewById<CellView>(R.id.cv_lendgoods_stock).setValue(warehouse_name)
            findViewById<EditText>(R.id.et_lendgoods_remark).setText(remark)
            // Replaces the shared goods list with the return's goods; onResume then fills in their
            // units.
            CarGoodsUtil.goodslist = lendGoodsList ?: mutableListOf()
        }
        findViewById<CellView>(R.id.cv_lendgoods_data).apply {
            setTitle("还货日期")
            setValue(params.lend_date)
            setOnClickListener(LendDataClickListener(this@NewReturnGoodsActivity, params))
        }
        // Asks only for vans with status 1 of the user's customer. When the answer arrives, the
        // first van becomes the request's van, even when editing.
        vm.getCarList(hashMapOf("status" to 1, "customerId" to MyUtils.getUserInfo().customer_id)).observe(this,
            LoadingObserver(this, false) {
                if (it.result.isNullOrEmpty()) toast("暂无所属车辆")
                it.result?.firstOrNull()?.apply {
                    params.car_id = id
                    findViewById<CellView>(R.id.cv_lendgoods_car).setValue(carSn)
                }
            })
        vm.getWareHouseList(HashMap()).observe(this, LoadingObserver(this, false) {
            it.result?.forEach { w -> stocklist.add(BaseSelectBean(w.warehouse_name, w.warehouse_id.toString(), false)) }
        })
        // The picker gets stocklist, and its choice comes back to onActivityResult under STOCK.
        findViewById<CellView>(R.id.cv_lendgoods_stock).setOnClickListener {
            startActivityForResult(Intent(this, BaseSelectActivity::class.java)
                .putExtra("title", "选择还货仓库").putExtra("mlist", stocklist), STOCK)
        }
        // The goods come from the van (getGoodsList with type 2), so no warehouse is needed first.
        findViewById<TextView>(R.id.tv_lendgoods_choosegoods).setOnClickListener {
            startActivity(Intent(this, ChooseGoodsActivity::class.java)
                .putExtra("type", CarOrderEnum.GOODS_RETRUN.num).putExtra("showPrice", false))
        }
        findViewById<TextView>(R.id.tv_lendgoods_scanner).setOnClickListener {
            startActivity(Intent(this, CheXiaoScanZxingActivity::class.java)
                .putExtra("showPrice", false).putExtra("from", 5))
        }
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener(VoiceClickListener(this))
        // Taps that MyUtils.isFastClick flags are ignored, so a quick double tap does not submit
        // twice.
        findViewById<TextView>(R.id.tv_lendgoods_submit).setOnClickListener { if (!MyUtils.isFastClick()) submit() }
    }

    override fun initData() {
    }

    private fun submit() {
        // A warehouse_id of 0 is taken as no warehouse chosen.
        if (params.warehouse_id == 0) {
            toast("请选择还货仓库")
            return
        }
        if (CarGoodsUtil.goodslist.isEmpty()) {
            toast("请选择商品")
            return
        }
        // A product fails when it has no unit list, an empty one, or every unit's count empty or
        // "0"; one nonzero unit is enough. Example: counts "" and "2" pass, while "0" and "" fail.
        if (CarGoodsUtil.goodslist.any { g -> g.unitList?.all { it.good_num == "" || it.good_num == "0" } != false }) {
            toast("商品数量不能为空")
            return
        }
        params.remark = findViewById<EditText>(R.id.et_lendgoods_remark).text.toString()
        // Each product's total is in its smallest unit: every unit's count times unit_num, summed.
        // Example: 2 units of 12 plus 3 units of 1 gives 27.
        params.goods = CarGoodsUtil.goodslist.map { g ->
            Good(g.goods_id, g.unitList?.map { MyUtils.ifNull(it.good_num, "0").toLong() * it.unit_num }?.sum())
        }
        vm.retrunGoods(ObjectToMapUtils.objectToMap(params)).observe(this) { resource: Resource<JsonObject>? ->
            when (resource?.status) {
                Status.LOADING -> LoadingDialogUtils.showLoadingDialog(context)
                Status.SUCCESS -> {
                    LoadingDialogUtils.hide(context)
                    val answer = resource.data
                    // The server's status field decides the outcome: 1 means saved, 3001 means
                    // short stock, and anything else shows the server's msg.
                    when (answer?.get("status")?.asInt) {
                        1 -> {
                            toast(if (detail == null) "新增还货申请成功" else "修改还货申请成功")
                            // A new return opens the records list; an edit just closes back to
                            // where it came from.
                            if (detail == null) startActivity(ReturnGoodsListActivity::class.java)
                            finish()
                        }
                        // goods the van holds too few of
                        3001 -> CarGoodsUtil.NoStock(context, Gson().fromJson(answer.get("dataList"),
                            object : TypeToken<List<StockListType>>() {}.type))
                        else -> toast(answer?.get("msg")?.asString ?: "还货申请失败")
                    }
                }
                // On error the loading dialog is closed, and no message is shown here.
                Status.ERROR -> LoadingDialogUtils.hide(context)
                null -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == STOCK) {
            // The picker's result carries the warehouse id as text, which is parsed to Int.
            data!!.getParcelableExtra<BaseSelectBean>("result")!!.let {
                params.warehouse_id = it.id.toInt()
                findViewById<CellView>(R.id.cv_lendgoods_stock).setValue(it.title)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Goods of a loaded return have only goods_num: they get their units first.
        CarGoodsUtil.unitLists()
        // Runs each time the screen comes back, so goods added by the choose and scan screens
        // appear.
        mAdapter.setNewData(CarGoodsUtil.goodslist)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The goods list is shared across screens, so it is emptied here to keep the next request
        // from starting with these goods.
        CarGoodsUtil.goodslist.clear()
    }
}
