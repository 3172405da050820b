/*
 * Shows the remarks of one return order and lets the user add more. initView sets up the view
 * model, the input popup, the list adapter and the click handlers in that order. initData fills
 * the adapter from the intent's "remark" list, so it needs mAdapter from initRV. A confirmed popup
 * entry goes to the top of the adapter's data, the whole list is sent to the server through
 * updateReturn, and leaving by the back icon hands the adapter's list back to the caller.
 */
package com.wt.purchase.ui.returndetail

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ToastUtils
import com.tencent.mmkv.MMKV
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.purchase.R
import com.wt.purchase.adapter.RemarkAdapter
import com.wt.purchase.bean.Details
import com.wt.purchase.bean.Remark
import com.wt.purchase.views.EdittextPop
import kotlinx.android.synthetic.main.activity_remark.*

class ReturnRemarkActivity : BasActivity() {

    lateinit var viewmodel: ReturnDetailViewModel

    lateinit var mAdapter: RemarkAdapter

    lateinit var lifecycleOwner: LifecycleOwner

    lateinit var detailBean: Details

    lateinit var remarkPop: EdittextPop

    override fun initLayout(): Int {
        return R.layout.activity_remark
    }

    override fun initView() {
        initToolBar("退单备注")
        initVm()
        initPop()
        initRV()
        initClick()
    }

    private fun initVm() {
        // The !! throws a NullPointerException if the activity is started without a "detailBean"
        // extra.
        detailBean = intent.getParcelableExtra<Details>("detailBean")!!
        // Closed returns (-1) cannot get new remarks
        if (detailBean?.is_closed != -1) {
            btn_addremark.visibility = View.VISIBLE
        } else {
            btn_addremark.visibility = View.GONE
        }
        viewmodel = ViewModelProviders.of(this).get(ReturnDetailViewModel::class.java)
        lifecycleOwner = this

    }
    private fun initPop() {
       remarkPop= EdittextPop(this,object :OnConfirmListener<String>{
           override fun onConfirm(t: String?) {
               var username = MMKV.defaultMMKV().decodeString("USERNAME")
               var datetime = DateUtils.getDayHour(0)
               // The remark is inserted at index 0 before the request, so it is part of the text
               // sent below; the list is only redrawn in the success callback.
               mAdapter.data.add(0,Remark(t,datetime,username))
               val params=HashMap<String,Any?>()
               params["id"] = detailBean?.id!!
               params["remarks"] = mAdapter.data.toString()
               viewmodel.updateReturn(params as HashMap<String, Any>).observe(lifecycleOwner,
                   LoadingObserver<Any>(context,true,{ t ->
                       ToastUtils.showShort("修改备注成功")
                       mAdapter.notifyDataSetChanged()
                   })
               )
           }
       })
    }



    private fun initClick() {
        btn_addremark.setOnClickListener {
            remarkPop.showPopupWindow()
        }
        iv_head_back.setOnClickListener {
            // Only the back icon returns the list, as RESULT_OK under "remarklist". The cast needs
            // the adapter's data to be an ArrayList.
            setResult(Activity.RESULT_OK,Intent().putParcelableArrayListExtra("remarklist",mAdapter.data as java.util.ArrayList<Remark>))
            finish()
        }
    }

    private fun initRV() {
        mAdapter = RemarkAdapter(this)
        rv_remark.adapter = mAdapter
    }

    override fun initData() {
        val list = intent.getParcelableArrayListExtra<Remark>("remark")!!
        if (list.size > 0) mAdapter.setNewData(list)
    }
}
