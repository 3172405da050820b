/*
 * Runs the screen for creating a goods-lend request, or for editing one when a LendDetailResult
 * arrives under the "data" extra. initView fills NewLendParams with defaults or with the stored
 * record, then sets up the list, the click handlers and the view-model loads. The warehouse choice
 * comes back through onActivityResult. The chosen goods live in the shared CarGoodsUtil.goodslist,
 * which onResume re-renders, submit reads and onDestroy clears. submit checks the warehouse and
 * the quantities, folds each good's unit counts into one total, posts params through getGoodsToCar
 * and acts on the returned status code.
 */
package com.wt.order.carorder.ui

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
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
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.carorder.bean.Good
import com.wt.order.carorder.bean.LendDetailResult
import com.wt.order.carorder.bean.NewLendParams
import com.wt.order.utils.CarGoodsUtil
import com.wt.order.utils.CarOrderEnum

import java.util.HashMap

class NewLendGoodsActivity : BasActivity() {
    /**
     * Non-null only in edit mode, where it picks the title, triggers the setView prefill and
     * chooses the success message.
     */
    var lenddetail: LendDetailResult? = null
    lateinit var mAdapter: OrderGoodsAdapter
    var vm = CarOrderViewModel()
    var params = NewLendParams()
    /**
     * Warehouse options built by getWareHouseList in initVm and handed to BaseSelectActivity; it
     * stays empty until that call succeeds.
     */
    var stocklist: MutableList<BaseSelectBean> = mutableListOf()
    /**
     * Request code for the warehouse picker, matched again in onActivityResult.
     */
    val STOCK = 10002

    override fun initLayout(): Int {
        return R.layout.activity_lend_goods
    }

    override fun initData() {

    }

    override fun initView() {
        lenddetail = intent.getParcelableExtra<LendDetailResult?>("data")
        val title: String = if (lenddetail == null) {
            "借货申请"
        } else {
            "修改借货申请"
        }
        initToolBar(
            title,
            "借货记录",
            View.OnClickListener {
                startActivity(LendGoodsListActivity::class.java)
            })
        if (!PermissionUtils.hasPermission(PermissionConst.CARSALE10000)) {
            tv_head_righttext.visibility = View.GONE
        }
        val currently = DateUtils.longToStringByFormat(
            System.currentTimeMillis(),
            "yyyy-MM-dd HH:mm:ss"
        )
        // Defaults the lend date to now; when editing, setView runs later and overwrites it with
        // the stored date.
        params.lend_date = currently
        val cv_lendgoods_data = findViewById<CellView>(R.id.cv_lendgoods_data)
        cv_lendgoods_data.setValue(currently)
        initRv()
        initClick()
        initVm()
        // The prefill has to come after initRv, because setView calls setGoodsView, which uses
        // mAdapter.
        if (lenddetail != null) {
            setView()
        }
    }

    private fun setView() {
        findViewById<CellView>(R.id.cv_lendgoods_car).setValue(lenddetail?.car_sn)
        findViewById<CellView>(R.id.cv_lendgoods_data).setValue(lenddetail?.lend_date)
        findViewById<CellView>(R.id.cv_lendgoods_stock).setValue(lenddetail?.warehouse_name)
        findViewById<EditText>(R.id.et_lendgoods_remark).setText(lenddetail?.remark)
        val lendGoodsList = lenddetail?.lendGoodsList
        // Puts the record's goods into the shared list, so submit and setGoodsView treat them like
        // freshly chosen goods.
        CarGoodsUtil.goodslist = lendGoodsList as MutableList<CarGoodsResult>
        setGoodsView()
        params.id = lenddetail?.id
        Log.e("aaaa", "setView(NewLendGoodsActivity.kt:72)-->>" + lenddetail?.id)
        Log.e("aaaa", "setView(NewLendGoodsActivity.kt:74)-->>" + params.id)
        // Copies the stored fields into params, so resubmitting without changes sends the record's
        // own values.
        params.car_id = lenddetail?.car_id
        params.warehouse_id = lenddetail?.warehouse_id
        params.remark = lenddetail?.remark
        params.lend_date = lenddetail?.lend_date
    }

    private fun initRv() {
        mAdapter = OrderGoodsAdapter()
        val rv_lendgoods_goods = findViewById<RecyclerView>(R.id.rv_lendgoods_goods)
        rv_lendgoods_goods.adapter = mAdapter
    }

    private fun initVm() {
        val param = HashMap<String, Any>()
        param["status"] = 1
        param["customerId"] = MyUtils.getUserInfo().customer_id
        // Takes the first car in the result as the lending car; an empty result only shows a toast
        // and leaves car_id as it was.
        vm.getCarList(param).observe(
            this,
            LoadingObserver(this, false,
                onSuccess = {
                    if (it.result?.size == 0) {
                        toast("暂无所属车辆")
                        return@LoadingObserver
                    }
                    it.result?.get(0)?.apply {
                        params.car_id = id
                        findViewById<CellView>(R.id.cv_lendgoods_car).setValue(carSn)
                    }
                }
            )
        )
        vm.getWareHouseList(HashMap()).observe(
            this,
            LoadingObserver(this, false) {
                // Each warehouse becomes an unselected BaseSelectBean with its id as a string;
                // onActivityResult parses that id back with toInt.
                stocklist = it.result?.map { warehouse ->
                    BaseSelectBean(
                        warehouse.warehouse_name,
                        warehouse.warehouse_id.toString(), false
                    )
                } as MutableList<BaseSelectBean>
            }
        )
    }

    private fun initClick() {

        findViewById<CellView>(R.id.cv_lendgoods_data).setOnClickListener(LendDataClickListener(this))
        findViewById<CellView>(R.id.cv_lendgoods_stock).setOnClickListener {
            startActivityForResult(
                Intent(this, BaseSelectActivity::class.java)
                    .putExtra(
                        "title",
                        "选择调出仓库"
                    ).putExtra("mlist", stocklist as java.util.ArrayList<BaseSelectBean>), STOCK
            )
        }
        findViewById<TextView>(R.id.tv_lendgoods_scanner).setOnClickListener {
            // A warehouse_id of 0 means no warehouse is chosen, and both the scanner and the goods
            // picker need one first. The scanner receives the warehouse id under the "customerId"
            // key.
            if (params.warehouse_id != 0) {
                startActivity(
                    Intent(
                        this,
                        CheXiaoScanZxingActivity::class.java
                    ).putExtra("customerId", params.warehouse_id.toString())
                        .putExtra("showPrice", false)
                        .putExtra("from", 4)

                )
            } else {
                toast("请选择借货仓库")
            }
        }
        findViewById<TextView>(R.id.tv_lendgoods_choosegoods).setOnClickListener {
            if (params.warehouse_id != 0) {
                startActivity(
                    Intent(
                        this,
                        ChooseGoodsActivity::class.java
                    ).putExtra("warehouse_id", params.warehouse_id)
                        .putExtra("type", CarOrderEnum.GOODS_LEND.num)
                        .putExtra("showPrice", false)
                )
            } else {
                toast("请选择借货仓库")
            }

        }

        findViewById<ImageView>(R.id.iv_voice).setOnClickListener(VoiceClickListener(this))
        findViewById<TextView>(R.id.tv_lendgoods_submit).setOnClickListener {
            // submit runs only when MyUtils.isFastClick returns false.
            if (!MyUtils.isFastClick()) {
                submit()
            }
        }
    }

    private fun submit() {
        if (params.warehouse_id == 0) {
            toast("请选择借货仓库")
            return
        }
        if (CarGoodsUtil.goodslist.size == 0) {
            toast("请选择商品")
            return
        }

        // A good counts as empty when every unit's good_num is "" or "0". A null unitList also
        // counts, because both sizes are then null and compare equal. Any empty good blocks the
        // submit.
        if (CarGoodsUtil.goodslist.filter { it.unitList?.filter { it.good_num == "" || it.good_num == "0" }?.size == it.unitList?.size }.size > 0) {
            toast("商品数量不能为空")
            return
        }
        params.remark = findViewById<EditText>(R.id.et_lendgoods_remark).text.toString()
        // Each good is sent as a single total quantity from countNum, not as per-unit counts.
        params.goods = CarGoodsUtil.goodslist.map { Good(it.goods_id, countNum(it)) } as MutableList<Good>
        vm.getGoodsToCar(ObjectToMapUtils.objectToMap(params)).observe(
            this,
            Observer<Resource<JsonObject>> { resource ->
                when (resource?.status) {
                    Status.LOADING -> LoadingDialogUtils.showLoadingDialog(context)
                    Status.SUCCESS -> {
                        LoadingDialogUtils.hide(context)
                        // Status 1 is the success branch. Edit mode only closes the screen; a new
                        // request also opens the lend list before finish.
                        if (resource.data?.get("status")?.asInt == 1) {
                            if (lenddetail != null) {
                                toast("修改借货申请成功")
                            } else {
                                toast("新增借货申请成功")
                                startActivity(LendGoodsListActivity::class.java)
                            }
                            finish()
                        } else if (resource.data?.get("status")?.asInt == 3001) {
                            // For status 3001, the dataList array is parsed into StockListType
                            // items and passed to CarGoodsUtil.NoStock, and the screen stays open.
                            val type = object : TypeToken<List<StockListType>>() {}.type
                            val json = resource.data?.get("dataList")?.toString()
                            val resultList: List<StockListType> =
                                Gson().fromJson<List<StockListType>>(json, type)
                            CarGoodsUtil.NoStock(context, resultList)
                        }

                    }
                    // An error only hides the loading dialog and shows no message here.
                    Status.ERROR -> LoadingDialogUtils.hide(context)
                    null -> {}
                }
            })
    }

    /**
     * Turns unit counts into one base quantity: the sum of good_num times unit_num, with
     * MyUtils.ifNull given "0" as the fallback. For example, units ("2", unit_num 12) and ("3",
     * unit_num 1) give 24 + 3 = 27. A null unitList yields null.
     */
    private fun countNum(it: CarGoodsResult): Long? = it.unitList?.map {
        MyUtils.ifNull(it.good_num, "0").toLong() * it.unit_num
    }?.reduce { acc, i -> acc + i }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled pick keeps the previous warehouse.
        if (resultCode == RESULT_OK)
            when (requestCode) {
                STOCK -> data!!.getParcelableExtra<BaseSelectBean>("result")!!.let {
                    // Stores the id as an int, which the warehouse_id != 0 checks then rely on.
                    params.warehouse_id = it.id.toInt()
                    findViewById<CellView>(R.id.cv_lendgoods_stock).setValue(it.title)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared goods list so this request's goods don't carry over to the next screen
        // that reads it.
        CarGoodsUtil.goodslist.clear()
    }

    override fun onResume() {
        super.onResume()
        // Re-renders from the shared list on every resume, so changes made to
        // CarGoodsUtil.goodslist while another screen was on top show up on return.
        setGoodsView()
    }

    private fun setGoodsView() {
        // CarGoodsUtil.unitLists runs before the adapter receives the list, so the adapter shows
        // the list as that call leaves it.
        CarGoodsUtil.unitLists()
        mAdapter.setNewData(CarGoodsUtil.goodslist)

    }
}
