/*
 * Shows a paged list of raw material goods that can be searched by keyword, filtered by supplier,
 * refreshed, extended by scrolling, edited, added and deleted. The page, key and supplier_id
 * fields hold the query state; every trigger updates them and then calls setMeterialParams, which
 * pushes a fresh parameter map into the view model. The vm.meterialList observer in initData
 * renders each result, using page to decide between replacing, appending or ending the list. vm
 * must be assigned in initData before setMeterialParams runs, since it is a lateinit property.
 */
package com.wt.purchase.ui.other

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.Status
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.utils.SrlUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.base_library.view.MsgCenterDialog
import com.wt.base_library.view.NoContentView
import com.wt.purchase.R
import com.wt.purchase.adapter.MeterialAdapter
import com.wt.purchase.bean.MeterialBean
import com.wt.purchase.veiwmodel.MeterialViewModel

import kotlinx.android.synthetic.main.activity_material_goods.*

import razerdp.basepopup.BasePopupWindow

/**
 * 描述:原材料商品
 */
@Route(path = "/purchase/MaterialGoodsActivity")
class MaterialGoodsActivity : BasActivity() {

    lateinit var vm: MeterialViewModel
    /**
     * Reused for every request and cleared first, so a supplier filter that has been reset does
     * not linger in later queries.
     */
    var params = HashMap<String, Any>()
    var selecttitls = arrayOf("供货商")//筛选

    /**
     * One-based page index. Every new query resets it to 1, and load-more increments it.
     */
    var page = 1
    var limit = 10
    var key = ""
    var supplier_id = ""
    var supplyname = ""
    /**
     * Request codes that tell an edit result from an add result in onActivityResult.
     */
    val UPDATA = 10080
    val NEW = 10081
    var selectUtils = SelectUtils()
    override fun initLayout(): Int {
        return R.layout.activity_material_goods
    }

    override fun initView() {
        initToolBar("原材料商品", "+新增商品", {
            //新增商品
            startActivityForResult(
                Intent(this@MaterialGoodsActivity, AddMeterialActivity::class.java),
                NEW
            )
        })
        initPop()
        selectUtils.initSelet(
            this@MaterialGoodsActivity,
            selecttitls,
            object : SelectUtils.SelectClick {
                override fun click(s: String) {
                    //弹框选择
                    selectPop.setCurrent(BaseSelectBean("", supplier_id, true))
                    selectPop.showPopupWindow(tv_bg)
                }

            },
            ll_select
        )
        et_meterial_search.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                //点击搜索
                key = et_meterial_search.text.toString()
                // A new keyword starts again from the first page so the old results are replaced,
                // not appended to.
                page = 1
                setMeterialParams()
                true
            } else
                false
        }
        initRv()

    }

    lateinit var selectPop: BaseSelectPop
    private fun initPop() {
        selectPop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t: BaseSelectBean?) {
                page = 1
                // The id "-1" means no filter. An empty supplier_id makes setMeterialParams leave
                // the supplier_id key out.
                supplier_id = if (t?.id == "-1") "" else t!!.id!!
                // The "全部" entry yields an empty name, which the dismiss listener passes to
                // setSelectTitle.
                supplyname = if (t?.title == "全部") "" else t.title!!
                selectPop.dismiss()
                setMeterialParams()
            }
        })
        // The filter title is updated on every dismiss, including one triggered by the confirm
        // handler above.
        selectPop.onDismissListener = object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(0, supplyname)
            }
        }
    }

    lateinit var mAdapter: MeterialAdapter
    private fun initRv() {
        mAdapter = MeterialAdapter(this)
        rv_meterial.adapter = mAdapter
        SrlUtils.setSwipeRe(srl)
        srl.setOnRefreshListener {
            page = 1
            setMeterialParams()
        }
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Waits 1000 ms before asking for the next page. page is incremented only inside
                // the delayed block.
                rv_meterial.postDelayed({
                    page++
                    setMeterialParams()
                }, 1000)
            }
        }, rv_meterial)
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                //修改
                R.id.tv_meterial_update -> {
                    // Passes the clicked MeterialBean, so the result returns with UPDATA and
                    // triggers a reload.
                    startActivityForResult(
                        Intent(
                            this@MaterialGoodsActivity,
                            AddMeterialActivity::class.java
                        ).putExtra("meterial", adapter.data[i] as MeterialBean), UPDATA
                    )
                }
                //删除
                R.id.tv_meterial_delete -> {
                    MsgCenterDialog.show(
                        this@MaterialGoodsActivity,
                        "温馨提示",
                        "是否删除",
                        "取消",
                        "确认",
                        object : MsgCenterDialog.MsgClickListener {
                            override fun confirm() {
                                // Uses the position captured at click time, both to read the id
                                // here and to remove the row in deleteMeterial.
                                deleteMeterial((mAdapter.data[i] as MeterialBean).id!!, i)
                            }

                            override fun cancel() {
                            }

                        }
                    )

                }
            }
        }
    }

      fun deleteMeterial(id:Int,position:Int) {
        val map = HashMap<String, Any>()
        map["id"] = id
        vm.deleteMeterial(map).observe(this, LoadingObserver<Any>(this, true) {
            // Removes only the local row on success and does not reload, so page numbering is left
            // unchanged.
            mAdapter.remove(position)
             ToastUtils.showShort("删除成功")
        })
    }

    override fun initData() {
        vm = ViewModelProviders.of(this).get(MeterialViewModel::class.java)
        vm.getSupplyList(HashMap()).observe(this, Observer {
            Log.e("aaaa", "-initData(MaterialGoodsActivity.kt:111)>>" + it.status)
            when (it.status) {
                Status.SUCCESS -> {
                    // Maps each supplier to a bean whose id is the supplier_id as a string,
                    // matching the string comparison made in onConfirm.
                    selectPop.setData(
                        it.data?.data?.map {
                            BaseSelectBean(
                                it.supplier_name,
                                it.supplier_id.toString(),
                                false
                            )
                        } as MutableList<BaseSelectBean>, true
                    )
                }
                else -> {}
            }
        })
        // Chooses how to apply a result based on page. With limit 10, page 1 returning 0 items
        // shows the empty view. Page 1 returning 7 items replaces the data, and
        // disableLoadMoreIfNotFullPage then switches off load-more. Page 3 returning 0 items calls
        // loadMoreEnd. Page 3 returning 4 items appends them.
        vm.meterialList.observe(this, LiveDataObserver<List<MeterialBean>>(this, {
            // Stops the spinner that setMeterialParams starts for page 1 requests.
            srl.isRefreshing = false
            if (page == 1 && it.size == 0) {
                //没有商品
                mAdapter.setNewData(null)
                mAdapter.emptyView =
                    NoContentView.view(context, R.drawable.empty_good_search, R.string.nogoods)
            } else if (page == 1) {
                mAdapter.setNewData(it)
                mAdapter.disableLoadMoreIfNotFullPage(rv_meterial)
                mAdapter.loadMoreComplete()
            } else if (it.size == 0) {
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.addData(it)
                mAdapter.loadMoreComplete()
            }
        }))


        // Issues the first page 1 request once the observers above are registered.
        setMeterialParams()
    }

    /**
     * Builds the query from the current state and assigns it to meterialListParams. The view model
     * must react to that assignment by loading data, because nothing here calls a loader directly.
     */
    fun setMeterialParams() {
        params.clear()
        params.put("page", page)
        params.put("limit", limit)
        params.put("key", key)
        if (!TextUtils.isEmpty(supplier_id)) {
            params.put("supplier_id", supplier_id)
        }
        vm.meterialListParams.value = (params)
        // The refresh spinner appears only for first-page loads. Load-more uses the adapter's
        // footer instead.
        if (page == 1) {
            srl.isRefreshing = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edit or add screens cause no reload. Both successful outcomes reload from page
        // 1 so the changed item appears in the right place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //修改
                UPDATA -> {
                    page = 1
                    setMeterialParams()
                }
                //新增
                NEW -> {
                    page = 1
                    setMeterialParams()
                }
            }
        }

    }

    /**
     * Only delegates to the superclass. Setup happens in initView and initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
