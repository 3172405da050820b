/*
 * Hosts four fragments that are swapped in one container, each addressed by the index at which
 * onCreateView adds it. The two-argument switchFragment copies the intent's client, signin_id and
 * record_sn into each fragment's bundle. A scan result comes in as an EventBus event and is held
 * until onResume merges it into alllist and shows fragment 3. A client picked in another screen
 * comes back through onActivityResult and is passed to fragment 0.
 */
package com.wt.order.inventory.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import androidx.fragment.app.Fragment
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

@Route(path = "/inventory/ShopGoodsActivity")
class ShopGoodsActivity : BasicActivity() {

    override fun getContentView() = R.layout.activity_shopgoods_submit

    /**
     * Scoped to this activity by ViewModelProviders, so any fragment that asks the activity for it
     * gets this same instance.
     */
    lateinit var vm: InventoryViewModel

    /**
     * The index order is fixed by the adds in onCreateView, and onActivityResult relies on index 0
     * being a ShopGoodsFragment.
     */
    var fragments = mutableListOf<Fragment>()

    /**
     * Fragment indices in the order they were visited, newest last; onResume moves 3 to the end,
     * e.g. [0, 3, 1] becomes [0, 1, 3].
     */
    var indexlist = mutableListOf<Int>()

    var client: ClientBean.ResultBean? = null

    var selectlist = mutableListOf<InventoryGoodsBean.ListBean>()

    /**
     * Goods gathered from scans, kept unique by goods_barcode against the entries already here.
     */
    var alllist = mutableListOf<InventoryGoodsBean.ListBean>()

    lateinit var scanList: List<InventoryGoodsBean.ListBean>

    var isScan = false

    var user_sn = ""  //员工编码

    override fun onCreateView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this);

        vm = ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        hideToolBar()

        client = intent.getParcelableExtra("client")

        fragments.add(ShopGoodsFragment.newInstance())
        fragments.add(ShopGoodsSelectGoodsFragment())
        fragments.add(ShopGoodsScannerFragment())
        fragments.add(ShopGoodsCarFragment())

        // The switcher's last fragment may be another screen's (Home's, an earlier report's); this screen starts afresh.
        FragmentSwitchUtil.setLast(null)
        switchFragment(0, Bundle())
        indexlist.add(0)
    }

    /**
     * Only stores the list; merging and switching wait for onResume, since the event can arrive
     * while another screen is in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(scanList: List<InventoryGoodsBean.ListBean>) {
        this.scanList = scanList
        isScan = true
    }

    override fun onResume() {
        super.onResume()
        if (isScan) {
            // Barcodes are checked only against alllist as it was before this batch, so with
            // alllist holding A and a scan of A, B, B, both B entries are added.
            alllist.addAll(scanList.filter { bean ->
                !alllist.map { it.goods_barcode }.contains(bean.goods_barcode) })

            switchFragment(3, Bundle())
            indexlist = indexlist.filter { it != 3 }.toMutableList()
            indexlist.add(3)
            isScan = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Adds client, signin_id and record_sn to the passed bundle when they are present, then gives
     * fragments[i] and that bundle to FragmentSwitchUtil.
     */
    fun switchFragment(i: Int, bundle: Bundle) {

        val transaction = supportFragmentManager.beginTransaction()
        Log.e("aaaa", "-switchFragment(InventoryReprotActivity.kt:39)>>" + i)

        //额外参数
        client?.let {
            bundle.putParcelable("client", it)
        }

        intent.getStringExtra("signin_id")?.let {
            bundle.putString("signin_id", intent.getStringExtra("signin_id"))
        }

        intent.getStringExtra("record_sn")?.let {
            bundle.putString("record_sn", intent.getStringExtra("record_sn"))
        }

        FragmentSwitchUtil.change(transaction, fragments[i], R.id.inven_container, bundle)
    }

    /**
     * @param i 当前页面下标
     * @param bundle 传递数据
     * @param removeIndex 移除页面
     */
    fun switchFragment(i: Int, bundle: Bundle, removeIndex: Int) {

        // Unlike the other overload, this adds no client, signin_id or record_sn extras, and the
        // bundle goes through as given.
        val transaction = supportFragmentManager.beginTransaction()

        FragmentSwitchUtil. change(transaction, fragments[i], R.id.inven_container, bundle,fragments[removeIndex])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 10001 with RESULT_OK is handled: the info extra is converted by
        // BaseUtils.gsonTrans into a ClientBean.ResultBean and passed to fragment 0.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10001 -> {
                    val parcelableExtra = data?.getParcelableExtra<Parcelable>("info")
                    val resultBean = BaseUtils.gsonTrans(parcelableExtra!!, ClientBean.ResultBean::class.java)
                    (fragments[0] as ShopGoodsFragment).setClientInfo(resultBean)
                }
            }
        }
    }
}
