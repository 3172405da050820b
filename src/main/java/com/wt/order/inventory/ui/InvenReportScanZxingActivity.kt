/*
 * Scans one-dimensional barcodes with the camera and looks up each code through
 * InventoryViewModel. Matching goods are added to allScanList, which backs the
 * InvenScanZxingAdapter list and the count label. The scanner delegate calls getGoods, which
 * starts a lookup and resumes recognition three seconds later. The confirm button posts the whole
 * list on the default EventBus and closes the screen. The camera is started in onStart and stopped
 * in onStop.
 */
package com.wt.order.inventory.ui

import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.MsgCenterDialog
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.InvenScanZxingAdapter
import com.wt.order.inventory.bean.InventoryGoodsBean
import kotlinx.android.synthetic.main.activity_scan_zxing_new.*
import org.greenrobot.eventbus.EventBus

class InvenReportScanZxingActivity: BasActivity() , QRCodeView.Delegate {
    lateinit var vm     : InventoryViewModel
    lateinit var adapter: InvenScanZxingAdapter
    /**
     * Goods scanned on this screen so far: it is given to the adapter, changed by the delete
     * dialog and the lookup observer, and posted as the result.
     */
    var allScanList : ArrayList<InventoryGoodsBean.ListBean> = ArrayList()
    var user_sn :String=""
    override fun initLayout() = R.layout.activity_scan_zxing_new
    override fun initView() {
        vm  = ViewModelProvider(this).get(InventoryViewModel::class.java)
        // The `!!` throws if the caller did not supply user_sn; the value is sent with every
        // barcode lookup.
        user_sn = intent.getStringExtra("user_sn")!!
        initToolBar("扫描条码")
        zv_zxingview.setDelegate(this)
        adapter = InvenScanZxingAdapter(allScanList)
        adapter.setEmptyView(NoContentView.view(context, R.drawable.empty_no_scan_shop, R.string.no_scan_shop))
        rc_view.adapter = adapter
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                MsgCenterDialog.show(
                    this@InvenReportScanZxingActivity,
                    "贴心提醒",
                    "确认删除此商品吗？",
                    "取消",
                    "确定",
                    object : MsgCenterDialog.MsgClickListener {
                        override fun confirm() {
                            // Removes the row at the position captured when the item was clicked,
                            // then refreshes the count label to the new size.
                            allScanList.removeAt(position)
                            adapter?.notifyItemRemoved(position)
                            tv_type_num.text=allScanList.size.toString()
                        }

                        override fun cancel() {

                        }
                    })
            }
        })
        tv_confirm.setOnClickListener {
            EventBus.getDefault().post(allScanList)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the screen, and onStop has stopped the camera, so the
        // barcode type, the preview and recognition are all set up again here.
        zv_zxingview.setType(BarcodeType.ONE_DIMENSION, null) // 只识别一维条码

        zv_zxingview.startCamera() // 打开后置摄像头预览，但并没有开始扫描
        zv_zxingview.startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        zv_zxingview.onDestroy() // 销毁二维码扫描控件
    }

    override fun onStop() {
        super.onStop()
        zv_zxingview.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeSuccess(result: String?) {
        getGoods(result)
    }

    override fun onScanQRCodeOpenCameraError() {

    }

    /**
     * Posts to a Handler tied to the calling thread's looper, so startSpot runs after sleepTime
     * milliseconds.
     */
    private fun startQR(sleepTime: Int) {
        Handler().postDelayed(Runnable {
            zv_zxingview.startSpot()
        }, sleepTime.toLong())
    }

    /**
     * A null or empty code shows a dialog whose confirm button closes the screen; any other code
     * is looked up. In both cases recognition restarts after 3000 ms.
     */
    fun getGoods(code:String?){
       if (TextUtils.isEmpty(code)){
           MsgCenterDialog.show(context,"贴心提醒", "图片中未识别到条形码", "取消", "手动添加该商品", object : MsgCenterDialog.MsgClickListener {
               override fun confirm() {
                   finish()
               }

               override fun cancel() {
               }
           })
       }else{
           getScanData(code!!)
       }
        startQR(3000)
    }

    private fun getScanData(code: String) {
        with(hashMapOf<String, Any>()) {
            put("user_sn", user_sn)
            put("goods_barcode", code)
            // Only one observer stays attached. Without this removal, the observers from earlier
            // scans would also react to new results and filter them against their own older codes.
            vm.goodsList.removeObservers(this@InvenReportScanZxingActivity)
            vm.goodsList.observe(this@InvenReportScanZxingActivity, LoadingObserver(context!!, true){
                if (it!!.list!=null&&it!!.list.size>0){
                    // 只添加条码匹配且尚未扫描过的商品
                    val collect = (it.list as ArrayList<InventoryGoodsBean.ListBean>).filter {
                        // Keeps rows whose barcode equals the scanned code, and only if that code
                        // is not already in allScanList. If allScanList is empty and the result
                        // has two rows with barcode 123, both are added. A second scan of 123 adds
                        // nothing.
                        it.goods_barcode == code&&!allScanList.map { it.goods_barcode }.contains(code)
                    }
                    allScanList.addAll(collect)
                    adapter.notifyDataSetChanged()
                    tv_type_num.text=allScanList.size.toString()
                }else{
                    toast("没查询到该物品")
                }


            })
            // The request is made by assigning the parameter map to invenParams, after the
            // observer above is in place.
            vm.invenParams.value = this
        }
    }


}
