/*
 * Lets the user read and add remarks for one order, given as a Detail under "detailBean" with its
 * existing remarks under "remark". mAdapter is created in initRV and is then read by the popup
 * callback, the back handler and initData. Confirming the popup puts a new Remark at the front of
 * the list and sends the whole list through updateInvoice. The back button returns the list to the
 * caller.
 */
package com.wt.purchase.ui.purchasedetail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mmkv.MMKV
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.purchase.R
import com.wt.purchase.adapter.RemarkAdapter
import com.wt.purchase.bean.Detail
import com.wt.purchase.bean.Remark
import com.wt.purchase.views.EdittextPop

//订单备注
class RemarkActivity : BasActivity() {

    lateinit var detailBean: Detail
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var viewmodel: PurchaseDetailViewModel
    lateinit var remarkPop: EdittextPop
    lateinit var mAdapter : RemarkAdapter

    override fun initLayout() : Int {
        return R.layout.activity_remark
    }

    override fun initView() {
        initToolBar("订单备注")
        initVm()
        initPop()
        initRV()
        initClick()
    }

    private fun initVm() {
        detailBean = intent.getParcelableExtra<Detail>("detailBean")!!
        // The add button shows for any is_closed value except -1, so an order with -1 can only be
        // viewed.
        if (detailBean?.is_closed != -1) {
            findViewById<Button>(R.id.btn_addremark).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btn_addremark).visibility = View.GONE
        }
        viewmodel = ViewModelProviders.of(this).get(PurchaseDetailViewModel::class.java)
        // Kept as a field so that the observer inside the anonymous listener below can use the
        // activity, since this there refers to the listener.
        lifecycleOwner = this
    }

    private fun initPop() {
        remarkPop = EdittextPop(this, object : OnConfirmListener<String> {
            override fun onConfirm(t: String?) {
                val username =  MMKV.defaultMMKV().decodeString("USERNAME")
                val time = DateUtils.getDayHour(0)
                val remark = Remark(t,time,username)
                // The newest remark goes to index 0 before the request is sent, so it is part of
                // the saved list.
                mAdapter.data.add(0,remark)
                var params = HashMap<String,Any>()
                params["id"] = detailBean?.id!!
                // The server gets the whole list as one string from toString, not just the new
                // remark.
                params["remarks"] = mAdapter.data.toString()
                viewmodel.updateInvoice(params).observe(lifecycleOwner,
                        LoadingObserver(context,true) {
                            ToastUtils.showShort("修改备注成功")
                            remarkPop.etcontent.text.clear()
                            // The list on screen is refreshed only here, after the update
                            // succeeds.
                            mAdapter.notifyDataSetChanged()
                        })
            }
        })

    }

    private fun initClick() {
        findViewById<Button>(R.id.btn_addremark).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                remarkPop.showPopupWindow()
            }
        })
        iv_head_back.setOnClickListener{
            // Returns the current list, including remarks added here, under "remarklist" with
            // RESULT_OK. The cast needs the adapter data to be an ArrayList.
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("remarklist", mAdapter.data as ArrayList<Remark>))
            finish()
        }
    }

    private fun initRV() {
        mAdapter = RemarkAdapter(this)
        val rvRemark = findViewById<RecyclerView>(R.id.rv_remark)
        rvRemark.adapter = mAdapter
    }

    override fun initData() {
        val list : ArrayList<Remark> = intent.getParcelableArrayListExtra<Remark>("remark")!!
        // An empty list leaves the adapter as it is, and a missing extra throws at the !! above.
        if (list.size > 0) {
            mAdapter.setNewData(list)
        }
    }

}
