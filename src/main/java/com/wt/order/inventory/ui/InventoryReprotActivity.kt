/*
 * Hosts the inventory report flow, showing one of four fragments at a time in inven_container
 * through FragmentSwitchUtil. The fragments are the report, goods selection, scanner and goods
 * car. Each switch adds the client and signin_id taken from the intent to the fragment's bundle. A
 * scanned goods list arrives over EventBus and is stored. onResume then merges it into alllist
 * without duplicate barcodes and shows the goods car. A result for request 10001 passes the chosen
 * client to the report fragment.
 */
package com.wt.order.inventory.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import com.wt.base_library.base.BasicActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.utils.BaseUtils
import com.wt.base_library.utils.FragmentSwitchUtil
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.bean.InventoryGoodsBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/inventory/InventoryReprotActivity")
class InventoryReprotActivity: BasicActivity() {


    lateinit var vm                       : InventoryViewModel
    /**
     * Order matters: index 0 is cast to InvenReportFragment in onActivityResult, and index 3 is
     * opened after a scan.
     */
    var fragments                         = mutableListOf<Fragment>()
    var indexlist                         = mutableListOf<Int>()
    var alllist                           = mutableListOf<InventoryGoodsBean.ListBean>()
    var selectlist                        = mutableListOf<InventoryGoodsBean.ListBean>()
    /**
     * Set by the scan event and cleared in onResume; scanList is lateinit and is only read while
     * this flag is true.
     */
    var isScan                              =false
    lateinit var scanList                   :List<InventoryGoodsBean.ListBean>
    var client                              : ClientBean.ResultBean? = null
    var user_sn                             :String=""

    override fun onCreateView(savedInstanceState: Bundle?) {
        vm  = ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        EventBus.getDefault().register(this)
        hideToolBar()
        client = intent.getParcelableExtra<ClientBean.ResultBean>("client")
        fragments.add(InvenReportFragment.newInstance())
        fragments.add(InvenSelectGoodsFragment())
        fragments.add(InvenScannerFragment())
        fragments.add(InvenGoodsCarFragment())

        // The switcher's last fragment may be another screen's (Home's, an earlier report's); this screen starts afresh.
        FragmentSwitchUtil.setLast(null)
        val bundle = Bundle()
        // Both branches open fragment 0 with the client; only record_sn is added when present.
        if (!TextUtils.isEmpty(intent.getStringExtra("record_sn"))){
            bundle.putString("record_sn",intent.getStringExtra("record_sn"))
            bundle.putParcelable("client", client)
            switchFragment(0,bundle)
        }else{
            bundle.putParcelable("client", client)
            switchFragment(0,bundle)
        }

        indexlist.add(0)
    }

    /**
     * The scan screen posts before it finishes, while this activity is not resumed, so the list is
     * only stored here and merged in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(scanList: List<InventoryGoodsBean.ListBean>) {
       this.scanList=scanList
        isScan=true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun getContentView(): Int {
        return R.layout.activity_inventory_reprot
    }
    fun switchFragment(index: Int, bundle: Bundle){
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        Log.e("aaaa", "-switchFragment(InventoryReprotActivity.kt:39)>>" + index)

        // Every switch adds these values again, so callers can pass an empty Bundle.
        if (null != client)
            bundle.putParcelable("client", client)
        if (null != intent.getStringExtra("signin_id"))
            bundle.putString("signin_id", intent.getStringExtra("signin_id"))
        FragmentSwitchUtil.change(transaction,fragments[index],R.id.inven_container,bundle)
    }
    /**
     * Passes fragments[removeIndex] on to FragmentSwitchUtil.change and does not add client or
     * signin_id.
     */
    fun switchFragment(index: Int, bundle: Bundle, removeIndex:Int){
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        FragmentSwitchUtil.change(transaction,fragments[index],R.id.inven_container,bundle,fragments[removeIndex])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 10001) {


            // The `!!` throws if the result has no info extra; the parcelable is converted into a
            // ClientBean.ResultBean.
            val clientBean = BaseUtils.gsonTrans(data?.getParcelableExtra<Parcelable>("info")!!, ClientBean.ResultBean::class.java)
            (fragments[0] as InvenReportFragment).setClientInfo(clientBean)
        }
    }
    override fun onResume() {
        super.onResume()
        if (isScan){
            // 合并新扫描的商品，然后切换到购物车页
            alllist.apply {
                // Adds only goods whose barcode is not already in alllist. If alllist has A and B
                // and the scan brings B and C, only C is added.
                addAll(scanList.filter { !alllist.map { it.goods_barcode }.contains(it.goods_barcode) })
            }
            switchFragment(3,Bundle())
            // Moves index 3 to the end without duplicating it. For example, [0, 3, 1] becomes [0,
            // 1, 3].
            indexlist= indexlist.filter {
                it!=3
            }.toMutableList()
            indexlist.add(3)
            isScan=false
        }
    }

}
