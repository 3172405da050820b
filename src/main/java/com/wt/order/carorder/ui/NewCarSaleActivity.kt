/*
 * Builds and submits a car-sale invoice made of three goods lists (sale, return and exchange),
 * either as a new order or as an edit of an order passed in the intent. Only one tab's goods sit
 * at a time in the shared CarGoodsUtil.goodslist, and all three adapters are bound to that same
 * list. Switching tabs copies the shared list back into the tab being left (utilsToGoods) and
 * loads the next tab's list into it (goodsToUtils), while the field type records which tab is
 * loaded. setGoodsView builds any missing unit rows and then recounts the loaded tab, and each
 * count refreshes the approved-money balance. submit flushes the loaded tab, validates quantities,
 * turns every list into CarSaleGood rows inside params and posts them through CarOrderViewModel;
 * onDestroy clears the shared state.
 */
package com.wt.order.carorder.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.ClientManagerBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.Status
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.ValueView
import com.wt.logandpunch.signpunch.addressOf
import com.wt.logandpunch.signpunch.addressText
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.CarReturnGoodsAdapter
import com.wt.order.carorder.adapter.CarSaleGoodsAdapter
import com.wt.order.carorder.adapter.CarTransGoodsAdapter
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.carorder.bean.CarSaleDetailBean
import com.wt.order.carorder.bean.CarSaleDetailResult
import com.wt.order.carorder.bean.CarSaleGood
import com.wt.order.carorder.bean.CarSaleParams
import com.wt.order.inventory.bean.InventoryGoodsBean
import com.wt.order.utils.CarGoodsUtil
import com.wt.order.utils.CarOrderEnum
import java.util.HashMap

class NewCarSaleActivity : BasActivity() {
    /**
     * Order being edited; null means a new order. Besides choosing the toolbar title, a non-null
     * value makes setData fill the form, makes submit send order_sn, and on success makes the
     * screen just finish instead of opening the done screen.
     */
    private var carSaleDetailBean: CarSaleDetailResult? = null
    private lateinit var saleAdapter: CarSaleGoodsAdapter //销售adapter
    /**
     * Keeps the sale goods while another tab is loaded in CarGoodsUtil.goodslist. While the sale
     * tab is active the shared list is the live copy, and this list is brought up to date only by
     * utilsToGoods.
     */
    private var salelist = mutableListOf<CarGoodsResult>()//保存销售商品列表
    private lateinit var returnAdapter: CarReturnGoodsAdapter
    private var returnlist = mutableListOf<CarGoodsResult>()//保存退货商品列表
    private lateinit var transAdapter: CarTransGoodsAdapter
    private var translist = mutableListOf<CarGoodsResult>()//保存换货商品列表
    /**
     * Request body filled in stages: customer and location when the screen opens, then amounts,
     * remark and the three goods arrays in submit, after which ObjectToMapUtils turns it into the
     * posted map.
     */
    private var params = CarSaleParams()//初始化请求数据
    /**
     * Names the tab whose goods are currently in CarGoodsUtil.goodslist. Tab switches,
     * setGoodsView, onResume and the submit flush all branch on it, so it must change together
     * with the contents of the shared list.
     */
    private var type = CarOrderEnum.CARSALE_SALE
    private var vm = CarOrderViewModel()
    /**
     * Request code passed to the client picker; onActivityResult reads a chosen client only for
     * this code together with RESULT_OK.
     */
    private var SUPPLY = 10001//获取客户列表
    @Deprecated(message = "未使用")
    var BARCODE = 10001
    override fun initLayout(): Int {
        return R.layout.activity_new_car_sale
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Order data arrives as a Parcelable under "data"; its absence marks a new invoice.
        carSaleDetailBean = intent.getParcelableExtra("data")//获取传入的订单数据
        if (carSaleDetailBean == null) initToolBar("车销开票") else initToolBar("修改车销开票")
        // Adapters are created before setData and any onResume, because both call
        // notifyDataSetChanged on these lateinit adapters and expect them bound to the shared
        // list.
        initSaleView();initReturnView();initTransView()//初始化
        initClick()
        // For a new order a client passed in the intent is preferred. Location is fetched only
        // when no client was supplied, so a preset client leaves lat, lng and address unset; an
        // edited order takes them from the order instead.
        if (carSaleDetailBean != null) setData() else {
            //是否携带了客户数据
            val client = intent.getParcelableExtra<ClientBean.ResultBean>("client")
            if (client != null) {
                val tv_client = findViewById<CellView>(R.id.cv_carsale_client)
                tv_client.setValue(client.user_name)
                params.customerId = client.id.toString()
            } else {
                initLocation()//初始化定位
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        //传入的订单数据
        carSaleDetailBean?.apply {
            // The edited order's address, customer, remark, coordinates and four amounts are
            // copied into params, so submitting unchanged fields resends the stored values.
            params.address = address
            params.customerId = crm_customer_id.toString()
            params.remark = remark
            params.lat = lat
            params.lng = lng
            params.returnDistrictMoney = MyUtils.ifZero(money_approve)
            params.returnGoodsMoney = MyUtils.ifZero(return_money)
            params.saleDistrictMoney = MyUtils.ifZero(district_money)
            params.saleGoodsMoney = MyUtils.ifZero(sale_money)
            //销售商品
            saleOrderGoods?.forEach {
                // The stored price is copied into cost_price because countMoney, the count methods
                // and buildCarSaleData all price rows by cost_price.
                it.cost_price = it.price.toString()
            }
            salelist.clear()
            // The !! requires the loaded order to carry each of the three lists, possibly empty; a
            // null list throws here.
            salelist.addAll(saleOrderGoods!!)
            //退货商品
            returnGoods?.forEach {
                it.cost_price = it.price.toString()
            }
            returnlist.clear()
            returnlist.addAll(returnGoods!!)

            // Each list is loaded into the shared list with type set to match, so setGoodsView
            // builds its unit rows and writes that tab's label and totals. The sale list goes last
            // so the shared list ends up matching the sale tab the screen shows first.
            goodsToUtils(returnlist)
            type = CarOrderEnum.CARSALE_RETURN
            setGoodsView()
            //换货商品
            translist.clear()
            changeGoods?.forEach {
                it.cost_price = it.price.toString()
            }
            translist.addAll(changeGoods!!)
            goodsToUtils(translist)
            type = CarOrderEnum.CARSALE_TRANS
            setGoodsView()
            //销售商品放在最后一个给商品列表赋值
            goodsToUtils(salelist)
            type = CarOrderEnum.CARSALE_SALE
            setGoodsView()
            saleAdapter.notifyDataSetChanged()
            //初始化界面(包含客户、备注、金额等)
            findViewById<CellView>(R.id.cv_carsale_client).setValue(user_name)
            findViewById<EditText>(R.id.et_carsale_remark).setText(remark)
            findViewById<EditText>(R.id.et_carsale_sale_approvemoney).setText(params.saleDistrictMoney)
            findViewById<EditText>(R.id.et_carsale_return_approvemoney).setText(params.returnDistrictMoney)
            findViewById<ValueView>(R.id.vv_carsale_salemoney).setText(params.saleGoodsMoney)
            findViewById<ValueView>(R.id.vv_carsale_returnmoney).setText(params.returnGoodsMoney)

            findViewById<RadioButton>(R.id.rb_sale).text = "销售(${salelist.size})"
            findViewById<RadioButton>(R.id.rb_return).text = "退货(${returnlist.size})"
            findViewById<RadioButton>(R.id.rb_trans).text = "换货(${translist.size})"
        }
    }

    internal fun initLocation() {
        // If either location permission is missing, both are requested and the method calls itself
        // again once they are granted; on denial nothing further runs and params keeps no
        // location.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            RxPermissions(this)
                .request(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .subscribe { granted ->
                    if (granted) initLocation()
                }
        } else {
            // The callback stores latitude and longitude as strings and builds the address text
            // from the reverse lookup returned by addressOf for the same location.
            com.wt.base_library.utils.start(this) { location ->
                params.lat = location.latitude.toString()
                params.lng = location.longitude.toString()
                params.address = addressText(addressOf(this, location), location)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initClick() {

        findViewById<CellView>(R.id.cv_carsale_client).setOnClickListener {
            //跳转客户列表
            val options = ClientManagerBean(
                "选择客户",
                7,
                BaseUrlConst.CLIENTNEAR
            )
            // The picker is opened through ARouter with request code SUPPLY, so the chosen client
            // comes back in onActivityResult.
            ARouter.getInstance().build("/client/ClientListActivity")
                .withInt("flag", 1).withBoolean("location", true)
                .withParcelable("clientManagerBean", options).navigation(
                    this, SUPPLY
                )
        }
        // Each branch first saves the shared list into the list of the tab being left, then loads
        // the chosen tab's list. For example, going from sale to return runs
        // utilsToGoods(salelist) and then goodsToUtils(returnlist). Without the save, adapter
        // edits made on the old tab would be lost. When the chosen tab is already the loaded one,
        // the else branch skips the save.
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_sale) {//销售
                when(type){
                    CarOrderEnum.CARSALE_RETURN->utilsToGoods(returnlist)
                    CarOrderEnum.CARSALE_TRANS->utilsToGoods(translist)
                    else->{}
                }
                type = CarOrderEnum.CARSALE_SALE
                // Only the scroll container of the chosen tab stays visible, which decides which
                // of the three adapters, all showing the shared list, is seen.
                findViewById<NestedScrollView>(R.id.nsl_sale).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.nsl_return).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsl_trans).visibility = View.GONE
                goodsToUtils(salelist)
                setGoodsView()
                saleAdapter.notifyDataSetChanged()
            } else if (checkedId == R.id.rb_return) {//退货
                when(type){
                    CarOrderEnum.CARSALE_SALE->utilsToGoods(salelist)
                    CarOrderEnum.CARSALE_TRANS->utilsToGoods(translist)
                    else->{}
                }
                type = CarOrderEnum.CARSALE_RETURN
                findViewById<NestedScrollView>(R.id.nsl_sale).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsl_return).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.nsl_trans).visibility = View.GONE
                goodsToUtils(returnlist)
                setGoodsView()
                returnAdapter.notifyDataSetChanged()
            } else if (checkedId == R.id.rb_trans) {//换货
                when(type){
                    CarOrderEnum.CARSALE_SALE->utilsToGoods(salelist)
                    CarOrderEnum.CARSALE_RETURN->utilsToGoods(returnlist)
                    else->{}
                }
                type = CarOrderEnum.CARSALE_TRANS
                findViewById<NestedScrollView>(R.id.nsl_sale).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsl_return).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsl_trans).visibility = View.VISIBLE
                goodsToUtils(translist)
                setGoodsView()
                transAdapter.notifyDataSetChanged()
            }
        }

        findViewById<TextView>(R.id.tv_carsale_sale_submit).setOnClickListener{
            //去提交销售单据
            if (TextUtils.isEmpty(params.customerId)){
                toast("请选择客户")
                return@setOnClickListener
            }
            //获取当前界面录入的商品
            when(type){
                CarOrderEnum.CARSALE_SALE->utilsToGoods(salelist)
                CarOrderEnum.CARSALE_RETURN->utilsToGoods(returnlist)
                CarOrderEnum.CARSALE_TRANS->utilsToGoods(translist)
                else->{}
            }
            if (salelist.size==0&&returnlist.size==0&&translist.size==0){
                toast("请选择商品")
                return@setOnClickListener
            }
            //判断销售数量
            val saleNum = salelist.filter {
                var nums1 = it.unitList?.count { unit ->
                    !(!TextUtils.isEmpty(unit.good_num) && unit.good_num != "0")
                }
                var nums2 = it.unitList?.size
                nums1==nums2
            }
            if (saleNum.isNotEmpty()){
                toast("销售商品数量不能为空")
                return@setOnClickListener
            }
            //退货数量
            val returnNum=returnlist.filter {
                val nums1 = it.unitList?.count { unit->
                    !(!TextUtils.isEmpty(unit.good_num) && unit.good_num != "0")
                }
                val nums2 = it.unitList?.size
                nums1==nums2
            }
            if (returnNum.isNotEmpty()){
                toast("退货商品数量不能为空")
                return@setOnClickListener
            }
            //换货
            val transNum = translist.filter {
                val nums1 = it.unitList?.count { unit ->
                    !(!TextUtils.isEmpty(unit.good_num) && unit.good_num != "0")
                }
                val nums2 = it.unitList?.size
                nums1 == nums2
            }
            if (transNum.isNotEmpty()) {
                toast("换货商品数量不能为空")
                return@setOnClickListener
            }
            // submit runs only when MyUtils.isFastClick() returns false; otherwise the tap is
            // dropped.
            if (!MyUtils.isFastClick()) submit() else return@setOnClickListener

        }
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener { }

        // Editing either approved amount recomputes the balance; only afterTextChanged does any
        // work.
        findViewById<EditText>(R.id.et_carsale_sale_approvemoney)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    setApproveMoneyView()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        findViewById<EditText>(R.id.et_carsale_return_approvemoney)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    setApproveMoneyView()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setApproveMoneyView() {

        // Each side uses the typed approved amount when there is one and shows it with a ¥ prefix.
        // Otherwise it falls back to the computed goods money text and clears the approved
        // display.
        var salemoney =
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_carsale_sale_approvemoney).text)) {
                findViewById<TextView>(R.id.tv_carsale_sale_money).text.toString().apply {
                    findViewById<ValueView>(R.id.vv_carsale_approvereceive).setText("")
                }
            } else {
                findViewById<EditText>(R.id.et_carsale_sale_approvemoney).text.toString().apply {
                    findViewById<ValueView>(R.id.vv_carsale_approvereceive).setText(
                        "¥${findViewById<EditText>(R.id.et_carsale_sale_approvemoney).text.toString()}"
                    )
                }
            }

        var backmoney =
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_carsale_return_approvemoney).text)) {
                findViewById<TextView>(R.id.tv_carsale_return_money).text.toString().apply {
                    findViewById<ValueView>(R.id.vv_carsale_approvereturn).setText("")
                }
            } else {
                findViewById<EditText>(R.id.et_carsale_return_approvemoney).text.toString().apply {
                    findViewById<ValueView>(R.id.vv_carsale_approvereturn).setText(
                        "¥${findViewById<EditText>(R.id.et_carsale_return_approvemoney).text.toString()}"
                    )
                }
            }

        salemoney = MyUtils.ifNull(salemoney, "0")
        backmoney = MyUtils.ifNull(backmoney, "0")

        // Text that is not a number counts as 0. Example: approved sale empty with sale money
        // "100" and approved return "30" gives 100 - 30 = 70, shown in the first color; a result
        // of 0 or below uses the second color.
        val result = (salemoney.toDoubleOrNull() ?: 0.0) - (backmoney.toDoubleOrNull() ?: 0.0)

        if (result > 0) {
            findViewById<ValueView>(R.id.vv_carsale_money).tv_value.setTextColor(
                resources.getColor(R.color.color_4898fa)
            )
        } else {
            findViewById<ValueView>(R.id.vv_carsale_money).tv_value.setTextColor(
                resources.getColor(R.color.color_ff6b5c)
            )
        }
        findViewById<ValueView>(R.id.vv_carsale_money).setText("¥${MyUtils.moneyFormat(result)}")
    }
    //销售开票（提交）
    private fun submit() {
        // Only an edit sends order_sn.
        if (carSaleDetailBean != null) {
            params.order_sn = carSaleDetailBean?.order_sn
        }
        // Amounts are read back from the views. The approved amounts are the raw text and may be
        // empty, and the goods amounts are the formatted totals written by countSale and
        // countReturn.
        params.returnDistrictMoney =
            findViewById<EditText>(R.id.et_carsale_return_approvemoney).text.toString()
        params.saleDistrictMoney =
            findViewById<EditText>(R.id.et_carsale_sale_approvemoney).text.toString()

        params.saleGoodsMoney =
            findViewById<TextView>(R.id.tv_carsale_sale_money).text.toString()
        params.returnGoodsMoney =
            findViewById<TextView>(R.id.tv_carsale_return_money).text.toString()
        params.remark = findViewById<EditText>(R.id.et_carsale_remark).text.toString()
        //销售商品信息
    val saleList = mutableListOf<CarSaleGood>().apply {  salelist.forEach{
        var goods_id = it.goods_id!!
        add(buildCarSaleData(it,goods_id))
        val gift = it.arrgift
        gift.forEach{gift->
            goods_id=it.goods_id!!
            add(buildCarSaleData(gift,goods_id, "1"))
        }
    }}
        params.saleGoods=saleList
        //退货商品信息
        val returnList = mutableListOf<CarSaleGood>().apply {
            // Return and exchange rows use their own goods_id as the owning id and the default
            // type "0"; their gifts are not sent.
            returnlist.forEach {
                val goods_id = it.goods_id
                add(buildCarSaleData(it, goods_id!!))
            }
        }
        params.returnGoods = returnList
        //换货商品信息
        val transList = mutableListOf<CarSaleGood>().apply {
            translist.forEach {
                val goods_id = it.goods_id
                add(buildCarSaleData(it, goods_id!!))
            }
        }
        params.changeGoods = transList
        Log.e("aaaa", "submit(NewCarSaleActivity.kt:360)-->>${params}")
        // The cast expects ObjectToMapUtils.objectToMap to return a java.util.HashMap.
        vm.addOrder(ObjectToMapUtils.objectToMap(params) as HashMap<String, Any>)
            .observe(this, Observer {
                // LOADING shows the loader and ERROR only hides it; SUCCESS then branches on the
                // numeric status field of the response body.
                when (it.status) {
                    Status.LOADING -> showLoad("")
                    Status.ERROR -> hideLoad()
                    Status.SUCCESS -> {
                        hideLoad()
                        // Status 1 means the order was saved. An edit just finishes, while a new
                        // order reads data.result as the order number and fetches the saved order.
                        if (it.data?.get("status")?.asInt == 1) {
                            if (carSaleDetailBean != null) {
                                toast("修改车销开票成功")
                                finish()
                            } else {
                                //初始开单
                                val result = it.data!!["data"].asJsonObject["result"].asString
                                getOrderInfo(result)
                            }

                        } else if (it.data?.get("status")?.asInt == 3001) {
                            //库存不足无法开单
                            val type = object : TypeToken<List<CarGoodsResult>>() {}.type

                            // On status 3001 the dataList array is parsed into CarGoodsResult
                            // items and handed to CarGoodsUtil.NoStock, and the screen stays open
                            // for changes.
                            CarGoodsUtil.NoStock(context,Gson().fromJson(it.data?.get("dataList")?.toString(),type))
                        }
                    }
                    else -> {

                    }
                }
            })


    }

    private fun getOrderInfo(result: String) {
        // This local params map shadows the field of the same name and affects only this request.
        val params=HashMap<String,String>()
        params["order_sn"]=result
        params["dataType"]="structure"
        vm.getOrderInfo(params).observe(this, LoadingObserver<CarSaleDetailBean>(this, true) { datas ->
                    val carSaleDetailResult = datas.result
                    ARouter.getInstance().build("/car/CarSaleDoneActivity")
                        .withInt("type",1)
                        .withString("json",Gson().toJson(carSaleDetailResult)).navigation()
                    finish()
        })
    }
    /**
     * carResult 车销商品信息
     * goodsId 所属商品id
     * type 商品类型(1赠品 0普通商品)
     */
    private fun buildCarSaleData(
        carResult: CarGoodsResult,
        goodsId: Int,
        type: String = "0"
    ): CarSaleGood {
        // Only units with a positive count become rows. Each row carries unit_id, unit_name, the
        // count as unit_num and the conversion factor as unit_to_min.
        val unitList= mutableListOf<HashMap<String,String>>()
        // Requires a non-null unitList. An empty list gives indices 0..-1, so the loop adds no
        // rows.
        carResult.unitList?.indices!!.apply {
            for (position in first .. last) {//        0   1   2  大   中    最小
                if (!TextUtils.isEmpty(carResult.unitList!![position].good_num)){
                    // Blank counts are skipped by the isEmpty check; any other text goes through
                    // toInt, which throws on text that is not an integer.
                    if (carResult.unitList!![position].good_num?.toInt() ?: 0 > 0) {//商品数量大于0
                        val unit=HashMap<String,String>()
                        // Positions follow countUnit's reversed order, largest unit first, so the
                        // mapping depends on list size. With 3 units, 0 is unit two, 1 is unit one
                        // and 2 is the minimum unit. With 2 units, 0 is unit one and 1 is the
                        // minimum. With 1 unit, 0 is the minimum.
                        when(position) {
                            0->{//大单位
                                val unitListCount = carResult.unitList?.size
                                if (unitListCount==3){
                                    //有大中小三种情况
                                    unit["unit_id"] = carResult.unit_id_two.toString()
                                    unit["unit_name"] = if (!TextUtils.isEmpty(carResult.unit_name_two)) carResult.unit_name_two!! else ""
                                }else if (unitListCount==2){
                                    //大小
                                    unit["unit_id"]=carResult.unit_id_one.toString()
                                    unit["unit_name"] = if (!TextUtils.isEmpty(carResult.unit_name_one)) carResult.unit_name_one!! else ""
                                }else{
                                    //仅最小单位
                                    unit["unit_id"]=carResult.unit_id_min.toString()
                                    unit["unit_name"] = if (!TextUtils.isEmpty(carResult.unit_name_min)) carResult.unit_name_min!! else ""
                                }
                            }
                            1->{//中单位
                                val unitListCount = carResult.unitList?.size
                                if (unitListCount == 3) {
                                    //大中小三单位
                                    unit["unit_id"] = carResult.unit_id_one.toString()
                                    unit["unit_name"] =  if (!TextUtils.isEmpty(carResult.unit_name_one)) carResult.unit_name_one!! else ""
                                } else if (unitListCount == 2) {
                                    //中小
                                    unit["unit_id"] = carResult.unit_id_min.toString()
                                    unit["unit_name"] = if (!TextUtils.isEmpty(carResult.unit_name_min)) carResult.unit_name_min!! else ""
                                }
                            }

                            2->{//最小单位
                                unit["unit_id"] = carResult.unit_id_min.toString()
                                unit["unit_name"] = if (!TextUtils.isEmpty(carResult.unit_name_min)) carResult.unit_name_min!! else ""
                            }

                        }
                        // The count is normalized through toInt, so "03" is sent as "3".
                        unit["unit_num"] = carResult.unitList!![position].good_num!!.toInt().toString()
                        unit["unit_to_min"] = carResult.unitList!![position].unit_num.toString()
                        unitList.add(unit)
                    }
                }
            }
        }



        // Money and total count are recomputed from the unit counts, not read from the screen
        // totals.
        return CarSaleGood(
            carResult.goods_id.toString(),
            countMoney(carResult),
            countNum(carResult.unitList),
            carResult.cost_price,
            type,
            goodsId.toString(),
            unitList
        )
    }

    /**
     * 小计金额  数量*price
     */
    private fun countMoney(carGoods: CarGoodsResult?): String? {
        // Sums each unit's count times its conversion factor into minimum units, then multiplies
        // by cost_price. Example: 2 units of factor 24 and 3 of factor 1 give 51, and with
        // cost_price "1.5" the result is "76.5". reduce throws on an empty unitList, and the !!
        // throws when unitList is null.
        val integer: Int? = carGoods?.unitList?.map {
            val goodNum = MyUtils.ifNull(it.good_num, "0")
            (goodNum.toInt() * it.unit_num)
        }?.reduce { acc, t -> acc + t }
        return (integer!!.toDouble() * (MyUtils.ifNull(carGoods?.cost_price,"0").toDoubleOrNull() ?: 0.0)).toString()
    }

    private fun countNum(unitList: MutableList<InventoryGoodsBean.ListBean.UnitListBean>?): String? {
        // Gives the same minimum-unit total as countMoney, as text, or null when unitList is null.
        return unitList?.let {
            val reduce= it.map {
                val goodNum = MyUtils.ifNull(it.good_num, "0")
                (goodNum.toInt() * it.unit_num)
            }.reduce { acc, t -> acc + t }
            reduce.toString()

        }
    }
    /**
     * 把商品添加到工具类
     */
    private fun goodsToUtils(list: MutableList<CarGoodsResult>) {
        // Sizes of all three per-tab lists are published to CarGoodsUtil before the shared list is
        // replaced. The shared list then holds the same CarGoodsResult objects as list, so field
        // edits made through an adapter show in both.
        CarGoodsUtil.saleSize = salelist.size
        CarGoodsUtil.returnSize = returnlist.size
        CarGoodsUtil.transSize = translist.size

        CarGoodsUtil.goodslist.clear()
        CarGoodsUtil.goodslist.addAll(list)
    }

    /**
     * 换货界面
     */
    private fun initTransView() {
        // The adapter is given the shared list itself, so it shows whichever tab's goods are
        // loaded.
        transAdapter = CarTransGoodsAdapter()
        findViewById<RecyclerView>(R.id.rv_carsale_trans_goods).apply {
            adapter = transAdapter
        }
        transAdapter.setNewData(CarGoodsUtil.goodslist)

        // The exchange tab opens the chooser with type 2 and the scanner with from 3, and unlike
        // the sale tab it does not check for a customer first.
        findViewById<TextView>(R.id.tv_carsale_trans_choosegoods).setOnClickListener {
            startActivity(
                Intent(context, ChooseGoodsActivity::class.java)
                    .putExtra("customerId", params.customerId)
                    .putExtra("showPrice", true)
                    .putExtra("type", 2)
            )
        }
        findViewById<TextView>(R.id.tv_carsale_trans_scanner).setOnClickListener {
            startActivity(
                Intent(this@NewCarSaleActivity,CheXiaoScanZxingActivity::class.java)
                       .putExtra("customerId", params.customerId)
                       .putExtra("showPrice", true)
                       .putExtra("from",3)
            )
        }
        // Adapter edits report back here so counts and money are recomputed.
        transAdapter.onConfirmListener = (object : OnConfirmListener<String> {
            override fun onConfirm(data: String) {
                setGoodsView()
            }
        })
    }

    /**
     * 退货界面
     */
    private fun initReturnView() {

        returnAdapter = CarReturnGoodsAdapter()
        findViewById<RecyclerView>(R.id.rv_carsale_return_goods).apply {
            adapter = returnAdapter
        }
        returnAdapter.setNewData(CarGoodsUtil.goodslist)

        // The return tab opens the chooser with type 1 and the scanner with from 2, also without a
        // customer check.
        findViewById<TextView>(R.id.tv_carsale_return_choosegoods).setOnClickListener {
            startActivity(
                Intent(context, ChooseGoodsActivity::class.java)
                    .putExtra("customerId", params.customerId)
                    .putExtra("showPrice", true)
                    .putExtra("type", 1)
            )
        }
        findViewById<TextView>(R.id.tv_carsale_return_scanner).setOnClickListener {

            startActivity(
                Intent(this@NewCarSaleActivity,CheXiaoScanZxingActivity::class.java)
                    .putExtra("customerId", params.customerId)
                    .putExtra("showPrice", true)
                    .putExtra("from",2)
            )
        }
        returnAdapter.onConfirmListener = (object : OnConfirmListener<String> {
            override fun onConfirm(data: String) {
                setGoodsView()
            }
        })
    }

    /**
     * 销售界面
     */
    private fun initSaleView() {
        saleAdapter = CarSaleGoodsAdapter()
        findViewById<RecyclerView>(R.id.rv_carsale_sale_goods).apply {
            adapter = saleAdapter
        }
        saleAdapter.setNewData(CarGoodsUtil.goodslist)
        // Choosing goods for an existing row stores the row index in CarGoodsUtil.position before
        // opening the chooser with type 3; onDestroy resets it to -1.
        saleAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_choose_goods -> {
                    if (TextUtils.isEmpty(params.customerId)) {
                        toast("请选择客户")
                        return@setOnItemChildClickListener
                    }
                    CarGoodsUtil.position = position
                    startActivity(
                        Intent(context, ChooseGoodsActivity::class.java)
                            .putExtra("customerId", params.customerId)
                            .putExtra("showPrice", true)
                            .putExtra("type", 3)
                    )
                }
            }
        }
        // The sale tab's chooser uses type 0 and its scanner from 1, and both require a customer.
        findViewById<TextView>(R.id.tv_carsale_sale_choosegoods).setOnClickListener {
            //销售商品
            //判断是否有客户
            if (TextUtils.isEmpty(params.customerId)) {
                toast("请选择客户")
                return@setOnClickListener
            }
            startActivity(
                Intent(context, ChooseGoodsActivity::class.java)
                    .putExtra("customerId", params.customerId)
                    .putExtra("showPrice", true)
                    .putExtra("type", 0)
            )
        }
        findViewById<TextView>(R.id.tv_carsale_sale_scanner).setOnClickListener {
            //扫码选择商品
            if (TextUtils.isEmpty(params.customerId)) {
                toast("请选择客户")
                return@setOnClickListener
            }

            startActivity(
                Intent(this@NewCarSaleActivity,CheXiaoScanZxingActivity::class.java)
                    .putExtra("customerId", params.customerId)
                    .putExtra("showPrice", true)
                    .putExtra("from",1)
            )
        }
        saleAdapter.onConfirmListener = (object : OnConfirmListener<String> {
            override fun onConfirm(data: String) {
                setGoodsView()
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data!! assumes RESULT_OK comes with an intent. The client's name goes to the cell and
        // its id, as text, goes to params.customerId.
        if (resultCode == RESULT_OK && requestCode == SUPPLY) {
            data!!.apply {
                val client = getParcelableExtra<ClientBean.ResultBean>("info")
                findViewById<CellView>(R.id.cv_carsale_client).setValue(client?.user_name)
                params.customerId = client?.id.toString()
            }
        }

    }

    override fun initData() {
    }
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Recounts and redraws the loaded tab each time the screen comes back, so any change to
        // the shared list made while another screen was on top is counted and shown.
        setGoodsView()
        when (type) {
            CarOrderEnum.CARSALE_SALE -> saleAdapter.notifyDataSetChanged()
            CarOrderEnum.CARSALE_RETURN -> returnAdapter.notifyDataSetChanged()
            CarOrderEnum.CARSALE_TRANS -> transAdapter.notifyDataSetChanged()
            else -> {}
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGoodsView() {
        // Unit rows are built first because the count methods read each goods' unitList. Only the
        // loaded tab's label is updated, from the shared list's size.
        countUnit(CarGoodsUtil.goodslist)
        when (type) {
            CarOrderEnum.CARSALE_SALE -> {
                findViewById<RadioButton>(R.id.rb_sale).text =
                    "销售(${CarGoodsUtil.goodslist.size})"
                countSale()
            }
            CarOrderEnum.CARSALE_RETURN -> {
                findViewById<RadioButton>(R.id.rb_return).text =
                    "退货(${CarGoodsUtil.goodslist.size})"
                countReturn()
            }
            CarOrderEnum.CARSALE_TRANS -> {
                findViewById<RadioButton>(R.id.rb_trans).text =
                    "换货(${CarGoodsUtil.goodslist.size})"
                countTrans()
            }
            else -> {
            }
        }
    }

    /**
     * Builds unitList only for goods that have none, splitting goods_num (counted in minimum
     * units) into largest, middle and minimum counts, and recurses into each goods' gifts.
     */
    private fun countUnit(goodsList: MutableList<CarGoodsResult>) {
        if (goodsList.size == 0) {

        } else {
            goodsList.forEach {
                if (it.unitList == null) {
                    it.unitList = mutableListOf()
                    val element =
                        InventoryGoodsBean.ListBean.UnitListBean()
                    element.unit_name = it.unit_name_min
                    Log.e("aaaa", "countUnit(NewCarSaleActivity.kt:545)-->>${it.unit_num_one}")
                    Log.e("aaaa", "countUnit(NewCarSaleActivity.kt:545)-->>${it.unit_num_two}")
                    // The minimum count is what remains after removing whole larger units. Example
                    // with unit_num_two 24, unit_num_one 6 and goods_num 59: 59 % 24 = 11, then 11
                    // % 6 = 5 minimum units. If goods_num is null or 0, no branch matches and
                    // good_num keeps the bean's default.
                    when {
                        it.goods_num != null && !(it.goods_num?.toInt() == 0) && !TextUtils.isEmpty(
                            it.unit_name_two
                        ) -> {
                            element.good_num =
                                (it.goods_num!!  % getUnitNum(it.unit_num_two!!) % getUnitNum(
                                    it.unit_num_one!!
                                )).toString()  //取小单位数量
                        }
                        // With only unit one, goods_num 14 and unit_num_one 6 give 14 % 6 = 2
                        // minimum units.
                        it.goods_num != null && !(it.goods_num?.toInt() == 0) && TextUtils.isEmpty(
                            it.unit_name_two
                        ) && !TextUtils.isEmpty(
                            it.unit_name_one
                        ) -> {
                            //中最小
                            element.good_num =
                                (it.goods_num!!  % getUnitNum( it.unit_num_one!!)).toString()
                        }
                        it.goods_num != null && !(it.goods_num?.toInt() == 0) && TextUtils.isEmpty(
                            it.unit_name_two
                        ) && TextUtils.isEmpty(
                            it.unit_name_one
                        ) -> {
                            //最小
                            element.good_num =
                                it.goods_num!!.toString()
                        }
                    }
                    it.unitList!!.add(element)
                    // Continuing the examples, 59 % 24 / 6 = 1 middle unit; without unit two, 14 /
                    // 6 = 2 units of unit one.
                    if (!TextUtils.isEmpty(it.unit_name_one)) {
                        val element1 =
                            InventoryGoodsBean.ListBean.UnitListBean()
                        element1.unit_name = it.unit_name_one
                        element1.unit_num = it.unit_num_one!!
                        element1.unit_default =
                            "${it.unit_num_one.toString()}${it.unit_name_min}/${it.unit_name_one}"


                        //小中带大

                        if (it.goods_num != null && !(it.goods_num?.toInt() == 0) && !TextUtils.isEmpty(
                                it.unit_name_two
                            )
                        ) {
                            element1.good_num =
                                (it.goods_num!!  % getUnitNum(it.unit_num_two!!) / getUnitNum(
                                    it.unit_num_one!!
                                )).toString()  //取中单位数量
                        }
                        if (it.goods_num != null && !(it.goods_num?.toInt() == 0) && TextUtils.isEmpty(
                                it.unit_name_two
                            )
                        ) {
                            //中带最小
                            element1.good_num =
                                (it.goods_num!!  / getUnitNum( it.unit_num_one!!)).toString() //数量直接除以单位最小一单位
                        }
                        it.unitList!!.add(element1)
                    }

                    // The largest count is 59 / 24 = 2, so 2×24 + 1×6 + 5 = 59 recovers goods_num.
                    if (!TextUtils.isEmpty(it.unit_name_two)) {
                        val element2 =
                            InventoryGoodsBean.ListBean.UnitListBean()
                        element2.unit_name = it.unit_name_two
                        element2.unit_num = it.unit_num_two!!
                        element2.unit_default =
                            "${it.unit_num_two.toString()}${it.unit_name_min}/${it.unit_name_two}"


                        if (it.goods_num != null && !(it.goods_num?.toInt() == 0)) {
                            element2.good_num =
                                (it.goods_num!!  / getUnitNum( it.unit_num_two!!)).toString()   //大单位取得是商品小单位数量除以大单位转换率
                        }
                        it.unitList!!.add(element2)
                    }
                    // Reversing puts the largest unit first, the order that buildCarSaleData's
                    // position mapping expects.
                    it.unitList?.reverse()
                }

                // Gifts go through the same building, and each gift's own arrgift is walked as
                // well.
                countUnit(it.arrgift)
            }
        }
    }

    /**
     * 把数据存入
     */
    private fun utilsToGoods(list: MutableList<CarGoodsResult>) {
        // Copies the shared list back into a per-tab list. The sizes published first are those of
        // the lists before this copy.
        CarGoodsUtil.saleSize = salelist.size
        CarGoodsUtil.returnSize = returnlist.size
        CarGoodsUtil.transSize = translist.size
        list.clear()
        list.addAll(CarGoodsUtil.goodslist)
    }

    private fun countSale() {
        // An empty shared list resets the texts to zero, hides the count and approved rows, and
        // still refreshes the balance.
        if (CarGoodsUtil.goodslist.size == 0) {
            findViewById<TextView>(R.id.tv_carsale_sale_count).text =
                "销售${0}件商品，销售金额:￥"
            findViewById<TextView>(R.id.tv_carsale_sale_money).text = "0"
            findViewById<ValueView>(R.id.vv_carsale_salemoney).setText("￥ 0")
            findViewById<LinearLayout>(R.id.ll_sale_count).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sale_approve).visibility = View.GONE
            setApproveMoneyView()
            return
        }
        findViewById<LinearLayout>(R.id.ll_sale_count).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_sale_approve).visibility = View.VISIBLE
        // Total minimum units across all goods. Every goods needs a non-empty unitList or reduce
        // and !! throw. Example: goods A with 2×24 + 3×1 = 51 and goods B with 4×1 = 4 give 55.
        val count=CarGoodsUtil.goodslist.map { carGoods ->
            carGoods.unitList?.map {
                val goodNum = MyUtils.ifNull(it.good_num, "0")
                goodNum.toInt() * it.unit_num
            }?.reduce { acc, t -> acc + t }
        }.reduce { acc, t -> acc!! + t!! }


        // Money is each goods' minimum-unit total times its cost_price, summed over goods; here
        // the counts are widened to Long before multiplying.
        val money = CarGoodsUtil.goodslist.map {
            (it.unitList?.map {
                val goodNum = MyUtils.ifNull(it.good_num, "0")
                goodNum.toLong() * it.unit_num
            }?.reduce{acc,t->acc+t})!!.toDouble() * (MyUtils.ifNull(it.cost_price,"0").toDoubleOrNull() ?: 0.0)
        }.reduce { acc, d -> acc + d }
        findViewById<TextView>(R.id.tv_carsale_sale_count).text =
            "销售${count}件商品，销售金额:"
        // This formatted text is what setApproveMoneyView and submit read back as the sale goods
        // money.
        findViewById<TextView>(R.id.tv_carsale_sale_money).text =
            MyUtils.moneyFormat(money)
        findViewById<ValueView>(R.id.vv_carsale_salemoney).setText(
            "￥ ${
                MyUtils.moneyFormat(
                    money
                )
            }"
        )
        setApproveMoneyView()
    }

    @SuppressLint("SetTextI18n")
    private fun countReturn() {
        // Same steps as countSale for the return views, with counts multiplied as Int.
        if (CarGoodsUtil.goodslist.size == 0) {
            findViewById<TextView>(R.id.tv_carsale_return_count).text =
                "退货${0}件商品，退货金额:￥"
            findViewById<TextView>(R.id.tv_carsale_return_money).text = "0"
            findViewById<ValueView>(R.id.vv_carsale_returnmoney).setText("￥ 0")
            findViewById<LinearLayout>(R.id.ll_retrun_count).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_retrun_approve).visibility = View.GONE
            setApproveMoneyView()
            return
        }
        findViewById<LinearLayout>(R.id.ll_retrun_count).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_retrun_approve).visibility = View.VISIBLE
        val count=CarGoodsUtil.goodslist.map {carGoods->
            carGoods.unitList?.map {
                val goodNum = MyUtils.ifNull(it.good_num, "0")
                (goodNum.toInt() * it.unit_num)
            }?.reduce { acc, t -> acc + t }
        }.reduce { acc, t -> acc!! + t!! }

        val money = CarGoodsUtil.goodslist.map {
            (it.unitList?.map {
                val goodNum = MyUtils.ifNull(it.good_num, "0")
                (goodNum.toInt() * it.unit_num)
            }?.reduce{acc,t->acc+t})!!.toDouble() * (MyUtils.ifNull(it.cost_price,"0").toDoubleOrNull() ?: 0.0)
        }.reduce { acc, d -> acc + d }
        findViewById<TextView>(R.id.tv_carsale_return_count).text =
            "退货${count}件商品，退货金额:￥"
        findViewById<TextView>(R.id.tv_carsale_return_money).text =
            MyUtils.moneyFormat(money)
        findViewById<ValueView>(R.id.vv_carsale_returnmoney).setText(
            "￥ ${
                MyUtils.moneyFormat(
                    money
                )
            }"
        )
        setApproveMoneyView()
    }

    private fun countTrans() {
        if (CarGoodsUtil.goodslist.size == 0) {
            findViewById<TextView>(R.id.tv_carsale_trans_count).text =
                "换货${0}件商品，换货金额:￥"
            findViewById<TextView>(R.id.tv_carsale_trans_money).text = "0"
            setApproveMoneyView()
            return
        }

        // Exchange totals fill only the count and money texts. The money is written as the plain
        // Double string, and the balance is refreshed only in the empty case.
        val count=CarGoodsUtil.goodslist.map {carGoods->
            carGoods.unitList?.map {
                val goodNum = MyUtils.ifNull(it.good_num, "0")
                (goodNum.toInt() * it.unit_num)
            }?.reduce { acc, t -> acc + t }
        }.reduce { acc, t -> acc!! + t!! }


        val money = CarGoodsUtil.goodslist.map {
            (it.unitList?.map {
                val goodNum = MyUtils.ifNull(it.good_num, "0")
                (goodNum.toInt() * it.unit_num)
            }?.reduce{acc,t->acc+t})!!.toDouble() * (MyUtils.ifNull(it.cost_price,"0").toDoubleOrNull() ?: 0.0)
        }.reduce { acc, d -> acc + d }
        findViewById<TextView>(R.id.tv_carsale_trans_count).text =
            "换货${count}件商品，换货金额:￥"
        findViewById<TextView>(R.id.tv_carsale_trans_money).text =
            money.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared static state so the next screen using CarGoodsUtil starts with no
        // goods, zero sizes and no selected row.
        CarGoodsUtil.saleSize = 0
        CarGoodsUtil.returnSize = 0
        CarGoodsUtil.transSize = 0
        CarGoodsUtil.goodslist.clear()
        CarGoodsUtil.position = -1
    }

    //转换率为0时避免除以0
    private fun getUnitNum(num: Int): Int {
        // A zero conversion factor is replaced with 10000, so the % and / in countUnit never
        // divide by zero. For example, goods_num 59 with factor 0 gives 59 % 10000 = 59 and 59 /
        // 10000 = 0.
        return if (num == 0) 10000 else num
    }
}
