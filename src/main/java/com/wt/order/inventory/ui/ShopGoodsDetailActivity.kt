/*
 * Loads one report's details by its id and fills the layout's text, photo and goods views from the
 * result. The toolbar has an edit action, unless isUpdate is "2", and that action opens
 * ShopGoodsActivity with the record_sn taken from the loaded data. initView runs again on every
 * resume, so the screen fetches the details afresh after returning from editing.
 */
package com.wt.order.inventory.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.wt.base_library.base.BasicActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.ImageSelectView
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.DetailGoodsListAdapter
import com.wt.order.inventory.adapter.ShopGoodsAdapter

@Route(path = "/inventory/ShopGoodsDetailActivity")
class ShopGoodsDetailActivity : BasicActivity() {

    override fun getContentView() = R.layout.activity_shopgoods_detail
    var id = 0
    lateinit var mAdapter: DetailGoodsListAdapter
    /**
     * Stays null until the detail request returns, so using the edit action before then sends a
     * null record_sn.
     */
    var recordSn: String? = null
    var instance = this

    var vm = InventoryViewModel()
    override fun onCreateView(savedInstanceState: Bundle?) {

        id = intent.getIntExtra("id", 0)

        // Only the exact string "2" hides the edit action; a missing extra reads as null and shows
        // it.
        if (intent.getStringExtra("isUpdate") == "2") {
            initToolBar("铺货上报详情")
        } else {
            // ShopGoodsActivity copies record_sn from its intent into every fragment bundle built
            // by its two-argument switchFragment.
            this.initToolBar("铺货上报详情", "修改", View.OnClickListener {
                startActivity(
                    Intent(this@ShopGoodsDetailActivity, ShopGoodsActivity::class.java)
                        .putExtra("record_sn", recordSn)
                )
            })
        }

        initView()

    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        val map = HashMap<String, Any>()
        // The request carries only the id, which is 0 when the extra is absent.
        map["id"] = id

        vm.getDetailsByRecordSn(map)
            .observe(this, LoadingObserver(this, true) {
                val list = it.list
                // A null list leaves every view as it was.
                list?.apply {

                    recordSn = list.record_sn

                    findViewById<TextView>(R.id.tv_shopgoods_name).text = list.cust_name
                    findViewById<TextView>(R.id.tv_shopgoods_person).text = list.employee_name
                    findViewById<TextView>(R.id.tv_shopgoods_address).text = list.address

                    // pic holds comma-separated entries, e.g. "a.jpg,b.jpg" gives two images; an
                    // empty or null value hides the whole photo row.
                    if (TextUtils.isEmpty(list.pic)) {
                        findViewById<LinearLayout>(R.id.ll_photo).visibility = View.GONE
                    } else {
                        findViewById<ImageSelectView>(R.id.isv_shopdetail).setView(
                            R.drawable.upload_img, 5,
                            list.pic!!.split(",").toMutableList(), false
                        )
                    }

                    if (TextUtils.isEmpty(list.remark)) {
                        findViewById<LinearLayout>(R.id.ll_shopgoods_conclusion).visibility =
                            View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_shopgoods_conclusion).text = list.remark
                    }

                    val shopGoodsAdapter = ShopGoodsAdapter()
                    findViewById<RecyclerView>(R.id.rv_shopgoods_detail).adapter =
                        shopGoodsAdapter

                    val mlist = it.list?.goodsList

                    // More than three goods gives a shortened list plus the show-all link: with
                    // five goods, the items at index 0 and 1 appear until the link is tapped.
                    if (mlist != null && mlist.size > 3) {
                        findViewById<TextView>(R.id.tv_shopgoods_allgoods).visibility = View.VISIBLE
                        shopGoodsAdapter.setNewData(mlist.subList(0, 2))
                    } else {
                        findViewById<TextView>(R.id.tv_shopgoods_allgoods).visibility = View.GONE
                        shopGoodsAdapter.setNewData(mlist)
                    }

                    // Restores the full list and hides the link; the listener is set even when the
                    // link starts hidden.
                    findViewById<TextView>(R.id.tv_shopgoods_allgoods).setOnClickListener {
                        shopGoodsAdapter.setNewData(mlist)
                        findViewById<TextView>(R.id.tv_shopgoods_allgoods).visibility = View.GONE
                    }

                    // Sums stock_money over all goods, e.g. 12.5 and 7.5 give 20.0; a null
                    // goodsList yields null, which is shown as 0.0.
                    val decimal = list.goodsList?.map { it.stock_money }?.fold(0.0) { acc, fl -> acc + fl!! }

                    findViewById<TextView>(R.id.tv_goodsshop_totalcost).text =
                        "￥ " + MyUtils.moneyFormat(decimal ?: 0.0)

                    // Uses the same comma-separated handling as pic, but an empty pic_url hides
                    // the label and the image view separately.
                    if (TextUtils.isEmpty(list.pic_url)) {
                        findViewById<TextView>(R.id.tv_annex).visibility = View.GONE
                        findViewById<ImageSelectView>(R.id.isv_shopdetail_annex).visibility = View.GONE
                    } else {
                        findViewById<ImageSelectView>(R.id.isv_shopdetail_annex).setView(
                            R.drawable.upload_img, 5,
                            list.pic_url!!.split(",").toMutableList(), false
                        )
                    }

                    findViewById<TextView>(R.id.tv_shopgoods_remaks).text = list.remarks
                }

            })
    }

    /**
     * Runs the request again on each resume, so changes made through the edit action appear on
     * return.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }
}
