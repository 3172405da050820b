/*
 * Shows one stock report record, fetched by id, and lets the user open it for editing.
 * onCreateView reads the id extra, builds the toolbar and sets up the goods list. onResume then
 * calls initView each time the screen returns; initView queries the view model and fills the
 * header, attachment, remark and goods sections from the first returned record. The record_sn
 * captured there is what the toolbar's edit action passes on, so that action carries an empty
 * value until a response arrives.
 */
package com.wt.order.inventory.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasicActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.ImageSelectView
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.DetailGoodsListAdapter
import com.wt.order.inventory.bean.StockRePortRecodBean

@Route(path = "/inventory/InvenRecordDetailActivity")
class InvenRecordDetailActivity : BasicActivity(){
    lateinit var mAdapter: DetailGoodsListAdapter
    var instance: InvenRecordDetailActivity = this
    var vm: InventoryViewModel = InventoryViewModel()

    /**
     * Record id from the intent; it is 0 when the extra is missing.
     */
    var id:Int = 0
    /**
     * Filled from the loaded record and handed to the edit screen; it stays empty until the first
     * response.
     */
    var recordsn = ""

    override fun getContentView(): Int = R.layout.activity_inven_record_detail

    override fun onCreateView(savedInstanceState: Bundle?) {
        id = intent.getIntExtra("id", 0)
        // An isUpdate extra of "2" shows the title alone; any other value, including a missing
        // one, adds the edit action.
        if (intent.getStringExtra("isUpdate")=="2"){
            initToolBar("库存上报详情")
        }else{
            initToolBar("库存上报详情", "修改", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Log.e("aaaa","onCreateView(InvenRecordDetailActivity.kt:31)-->>"+recordsn)

                    startActivity(
                        Intent(
                            this@InvenRecordDetailActivity,
                            InventoryReprotActivity::class.java
                        ).putExtra("record_sn", recordsn)
                    )
                }
            })
        }
        initRv()

    }
    private fun initView() {
        // The query nests the id under "key" and asks for page 1 with a limit of 10, though only
        // the first result is shown.
        var param = HashMap<String, Any>()
        var key = HashMap<String, Any>()
        key["id"] = id
        param["key"] = key
        param["limit"] = 10
        param["page"] = 1
        vm.getInvenRecordDetail(param)
            .observe(
                this,
                LoadingObserver(this,true, {
                    var bean =it.firstOrNull() ?: return@LoadingObserver
                    recordsn =bean.record_sn
                    findViewById<TextView>(R.id.tv_invendetail_name).text = bean.user_name
                    findViewById<TextView>(R.id.tv_detail_person).text = bean.cust_name
                    findViewById<TextView>(R.id.tv_detail_time).text = bean.create_time
                    findViewById<TextView>(R.id.tv_detail_ordernum).text = bean.record_sn
                    // The address is a plain concatenation of province, city, district and street,
                    // with no separators.
                    findViewById<TextView>(R.id.tv_detail_addr).text = bean.province+bean.city+bean.district+bean.address


                    // Attachments come as one comma-separated URL string; the group is hidden when
                    // it is empty, otherwise the string is split into a list for the image view.
                    if (TextUtils.isEmpty(bean.pic_url)){
                        findViewById<Group>(R.id.goup_fujian).visibility = View.GONE
                    }else{
                        findViewById<Group>(R.id.goup_fujian).visibility = View.VISIBLE
                        findViewById<ImageSelectView>(R.id.isv_invenrecord).setView(R.drawable.placeholder_small,5,bean.pic_url.split(",").toMutableList(),false)
                    }
                    if (bean.remarks==""){
                        findViewById<Group>(R.id.group_remark).visibility = View.GONE
                    }else{
                        findViewById<Group>(R.id.group_remark).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_detail_remark).text = bean.remarks
                    }


                    // The kind count comes from goods_num, while the total is summed from each
                    // detail's stock_money: details of 12.5 and 7.5 show ￥ followed by the
                    // formatted 20.0.
                    if (bean.details.size==0){
                        findViewById<Group>(R.id.group_goods).visibility = View.GONE
                    }else{
                        findViewById<Group>(R.id.group_goods).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_detail_typenum).text ="共"+bean.goods_num+"种"
                        var num = 0.0
                        for (detail in bean.details){
                            num+=detail.stock_money
                        }
                        findViewById<TextView>(R.id.tv_detail_allmoney).text ="￥"+MyUtils.moneyFormat(num)
                        mAdapter.setNewData(bean.details)
                    }
                })
            )

    }

    private fun initRv() {
        mAdapter = DetailGoodsListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_detail_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_detail_goods).adapter = mAdapter
    }

    /**
     * Reloading on every resume means edits made on the report screen show up when the user comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

}
