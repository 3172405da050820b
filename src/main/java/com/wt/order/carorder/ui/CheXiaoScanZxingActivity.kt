/*
 * Scans one-dimensional barcodes with a ZXingView and uses each decoded code as the search key for
 * a goods query. Matching goods are appended to cheXiaoSearchBeanList, which ScanZxingAdapter
 * shows, and their ids go into selectGoodsIdList so a repeated scan adds nothing. Every change to
 * the list ends in count(), which redraws the list and recomputes the piece and money totals. The
 * confirm button merges the scanned goods into the shared CarGoodsUtil.goodslist and closes the
 * screen. The camera runs between onStart and onStop, and recognition restarts 3 seconds after
 * each scan.
 */
package com.wt.order.carorder.ui

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.MsgCenterDialog
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.ScanZxingAdapter
import com.wt.order.carorder.bean.CarGoodsBean
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.utils.CarGoodsUtil
import com.wt.order.view.SetGoodsNumPop

class CheXiaoScanZxingActivity : BasActivity(), QRCodeView.Delegate {
    /**
     * Read from the "from" extra: 1 queries getSaleGoods and passes 0 as the first SetGoodsNumPop
     * argument, 4 queries by warehouse with type 1, and 1 to 3 pick which other document sizes
     * getAllChooseNum adds.
     */
    var from = 0
    var showPrice=true
    lateinit var adapter: ScanZxingAdapter
    var cheXiaoSearchBeanList = ArrayList<CarGoodsResult>()
    var selectGoodsIdList = ArrayList<Int>()
    override fun initLayout(): Int {
        return R.layout.activity_chexiao_scan_zxing_new
    }

    //其他单据中已选商品数量加上购物车商品数量
    fun getAllChooseNum(): Int {
        // The two document sizes added depend on from. For example, from = 2 with saleSize 3,
        // transSize 2 and 4 cart goods gives 9. Any other from value, including 0 and 4, counts
        // only the cart.
        var num = 0
        num = when (from) {
            1 -> CarGoodsUtil.returnSize + CarGoodsUtil.transSize
            2 -> CarGoodsUtil.saleSize + CarGoodsUtil.transSize
            3 -> CarGoodsUtil.saleSize + CarGoodsUtil.returnSize
            else -> 0
        }


        // The cart size is added for every value of from.
        num += CarGoodsUtil.goodslist.size

        return num
    }


    override fun initData() {

    }

    override fun initView() {
        initToolBar("扫描条码")
        // A missing extra gives 0, which takes the else branches in getAllChooseNum and in the
        // query (getGoodsList, type 2).
        from = intent.getIntExtra("from", 0)
        showPrice= intent.getBooleanExtra("showPrice", true)

        findViewById<ZXingView>(R.id.zv_zxingview).setDelegate(this)

        adapter = ScanZxingAdapter(cheXiaoSearchBeanList)
        adapter.setEmptyView(
            NoContentView.view(
                context,
                R.drawable.empty_no_scan_shop,
                R.string.no_scan_shop
            )
        )
        findViewById<RecyclerView>(R.id.rc_view).adapter = adapter

        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->

                when (view.id) {
                    R.id.tv_add -> {


                        val data = adapter.getItem(position) as CarGoodsResult?
                        if (data != null) {


                                    // The pop gets the combined chosen count. Its callback removes
                                    // the item from the shared cart, flips isChoose and recomputes
                                    // the totals.
                                    SetGoodsNumPop(
                                        if (from == 1) 0 else 1,
                                        getAllChooseNum(),showPrice,
                                        this,
                                        data
                                    ) {

                                        CarGoodsUtil.goodslist.remove(data)
                                        data.isChoose = !data.isChoose

                                        count()
                                    }.show(supportFragmentManager, "pop")


                        }
                    }
                    R.id.iv_del -> {
                        MsgCenterDialog.show(
                            this@CheXiaoScanZxingActivity,
                            "贴心提醒",
                            "确认删除此商品吗？", "取消", "确定", object : MsgCenterDialog.MsgClickListener {
                                override fun confirm() {
                                    // The same position is removed from both lists, so a later
                                    // scan of this goods adds it again.
                                    selectGoodsIdList.removeAt(position)
                                    cheXiaoSearchBeanList.removeAt(position)

                                    count()
                                }

                                override fun cancel() {

                                }
                            })
                    }
                }
            }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            var selectList = ArrayList<CarGoodsResult>()

            // Only scanned goods whose goods_id is not already in the cart are collected. Goods
            // taken from the cart are therefore not added a second time.
            for (i in cheXiaoSearchBeanList) {
                var goodsIds = CarGoodsUtil.goodslist.map { it.goods_id }
                if (!goodsIds.contains(i.goods_id)) {
                    selectList.add(i)
                }
            }

            // Goods are added after the loop, so the cart does not change while it is being
            // checked.
            CarGoodsUtil.goodslist.addAll(selectList)
            finish()
        }

        // Sets the footer layout before any count() runs, using the same visibility rules as
        // count().
        if(showPrice){
            findViewById<TextView>(R.id.tv_total_num).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_total_money).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.heji).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_total_num_center).setVisibility(View.GONE)
        }else{
            findViewById<TextView>(R.id.tv_total_num).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_total_money).setVisibility(View.GONE)
            findViewById<TextView>(R.id.heji).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_total_num_center).setVisibility(View.VISIBLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // Restricts recognition to one-dimensional codes. The null argument passes no hint map.
        findViewById<ZXingView>(R.id.zv_zxingview).setType(BarcodeType.ONE_DIMENSION, null) // 只识别一维条码


        // 启动相机预览
        findViewById<ZXingView>(R.id.zv_zxingview).startCamera()



        // 显示扫描框，并开始识别
        findViewById<ZXingView>(R.id.zv_zxingview).startSpotAndShowRect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the scanner view when the activity is destroyed. The camera itself is stopped
        // earlier, in onStop.
        findViewById<ZXingView>(R.id.zv_zxingview).onDestroy()// 销毁二维码扫描控件
    }

    override fun onStop() {
        super.onStop()
        findViewById<ZXingView>(R.id.zv_zxingview).stopCamera() // 关闭摄像头预览，并且隐藏扫描框
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeSuccess(result: String?) {

        // The result can be null or empty. getGoods handles both.
        getGoods(result)

    }

    override fun onScanQRCodeOpenCameraError() {
    }

    private fun startQR(sleepTime: Int) {
        // After sleepTime milliseconds, startSpot resumes recognition, which pauses after each
        // successful decode.
        Handler().postDelayed(Runnable {
            findViewById<ZXingView>(R.id.zv_zxingview).startSpot() // 延迟扫描
        }, sleepTime.toLong())

    }


    //条形码识别
    fun getGoods(code: String?) {

        // An unreadable code shows a dialog whose confirm button ("手动添加该商品", manual add) closes
        // the scanner. Cancel does nothing.
        if (TextUtils.isEmpty(code)) {
            MsgCenterDialog.show(context, "贴心提醒", "图片中未识别到条形码", "取消",
                "手动添加该商品", object : MsgCenterDialog.MsgClickListener {
                    override fun confirm() {
                        finish()
                    }

                    override fun cancel() {
                    }
                }
            )

        } else {
            getCheXiaoData(code)
        }
        // Recognition restarts in both branches, whether or not a code was read.
        var startTime = 3000 // 3s后再次启动识别

        startQR(startTime)
    }

    var vm: CarOrderViewModel = CarOrderViewModel()


    private fun getCheXiaoData(code: String?) {

        val map = HashMap<String, Any?>()

        // Page 1 with limit 1000 fetches all matches for the key in one request.
        map["page"] = 1
        map["limit"] = 1000

        // For from == 4 the customerId extra is sent as warehouse_id with type 1. Otherwise it is
        // sent as customerId with type 2.
        if(from==4){
            map["type"] = 1
            map["warehouse_id"] = intent.getStringExtra("customerId")
        }else{
            map["type"] = 2
            map["customerId"] = intent.getStringExtra("customerId")

        }
        map["key"] = code
        val url = if (from == 1) "getSaleGoods" else "getGoodsList"

        vm.getCarGoods(map,url).observe(
            this, LoadingObserver<CarGoodsBean>(this, true) {

            //List<CarGoodsResult>?.可能拿不到
                if (it.result != null && it.result!!.size > 0) {
                    for (i in it.result!!) {


                        // Goods already in the scanned list are skipped, so scanning the same
                        // barcode twice adds it once.
                        if (!selectGoodsIdList.contains(i.goods_id)) {
                            var goodsbean = CarGoodsUtil.goodslist.filter { it.goods_id == i.goods_id }//购物车中商品对象


                            // If the goods is already in the cart, the cart's own object is listed
                            // instead. Its quantities and prices then appear here, and edits in
                            // the pop act on the cart entry.
                            if (goodsbean.isNotEmpty()) {//购物车里已有就用购物车里的对象
                                selectGoodsIdList.add(goodsbean[0].goods_id!!)
                                cheXiaoSearchBeanList.add(goodsbean[0])

                            } else {//购物车里没有就存入查询结果
                                i.goods_id?.let { it1 -> selectGoodsIdList.add(it1) }
                                cheXiaoSearchBeanList.add(i)
                            }
                        }
                    }


                    // Recomputes the totals once, after all results have been added.
                    count()


                } else {
                    // Reached when the result is null or empty.
                    toast("没查询到该物品")

                }
            }
        )
    }


    fun count() {
        // The list is refreshed before the early exit, so new rows appear even when the totals
        // cannot be computed yet.
        adapter.notifyDataSetChanged()
        // 有商品还没有规格列表时不统计
        adapter.data.forEach {
            if (it.unitList == null) {
                // This return leaves count() entirely, because forEach is inline. The totals text
                // then keeps its previous values until every row has a unitList.
                return
            }
        }
        var total = 0.0
        var totalNum: Int
        if (adapter.data.size > 0) {
            // Total pieces are the sum over goods and units of good_num × unit_num, with a missing
            // good_num counted as "0". For example, units (2 × 12) and (3 × 1) give 27. An empty
            // unitList makes reduce throw.
            totalNum = adapter.data.map {
                it?.unitList?.map { itt ->
                    MyUtils.ifNull(itt.good_num, "0").toInt() * itt.unit_num
                }?.reduce { first, second -> first + second }
            }.reduce { first, second -> first!! + second!! }!!
            // Each goods' piece count is multiplied by its cost_price, then the products are
            // summed. For example, 27 pieces at 1.5 give 40.5.
            total = adapter.data.map {
                (it?.unitList?.map { itt ->
                    MyUtils.ifNull(itt.good_num, "0").toInt() * itt.unit_num
                }?.reduce { first, second -> first + second })!!.toDouble() *
                        MyUtils.ifNull(it.cost_price, "0").toDouble()
            }.reduce { first, second -> first + second }
        } else {
            // With no rows the totals are 0 and ¥0.
            totalNum = 0
        }

        // With prices shown, the count and money appear on the left. Without prices, only the
        // centred count is visible.
        if(showPrice){
            findViewById<TextView>(R.id.tv_total_num).setText("共${adapter.data.size}种${totalNum}件商品")
            findViewById<TextView>(R.id.tv_total_money).setText("￥" + MyUtils.moneyFormat(total))
            findViewById<TextView>(R.id.tv_total_num).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_total_money).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.heji).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_total_num_center).setVisibility(View.GONE)
        }else{
            findViewById<TextView>(R.id.tv_total_num_center).setText("共${adapter.data.size}种${totalNum}件商品")

            findViewById<TextView>(R.id.tv_total_num).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_total_money).setVisibility(View.GONE)
            findViewById<TextView>(R.id.heji).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_total_num_center).setVisibility(View.VISIBLE)
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only for request 10009 answered with code 1111. The returned goods is matched to
        // list rows by goods_id.
        if (requestCode == 10009 && resultCode == 1111) {
            val carGoodsResult1 = data!!.getParcelableExtra<Parcelable>("carGoodsResult")!! as CarGoodsResult

            adapter.data.forEach {
                if (it?.goods_id == carGoodsResult1.goods_id) {
                    //同步选中状态、规格、价格和赠品
                    it?.isChoose = carGoodsResult1.isChoose
                    it?.unitList = carGoodsResult1.unitList
                    it?.cost_price=carGoodsResult1.cost_price
                    it?.arrgift = carGoodsResult1.arrgift
                }
            }
            // Recomputes the totals with the copied units and price.
            count()
        }
    }


}
