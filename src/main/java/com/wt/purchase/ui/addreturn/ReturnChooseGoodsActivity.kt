/*
 * Lets the user pick goods from a purchase order for a return, then merges the picks into the
 * shared PurchaseUtils.goodsList and opens ReturnReadyGoodsActivity. initView reads the order from
 * the intent, then sets up the list, the click handlers and the load, in that order, so mAdapter
 * exists before any click or result touches it. initData fetches the order's goods through
 * NewReturnViewModel and pre-ticks rows whose goods_id is already in the shared list. Each toggle,
 * each load and the select-all box call isCheckall, which keeps the box and the count label in
 * step with the rows' isChoose flags.
 */
package com.wt.purchase.ui.addreturn

import android.content.Intent
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyActivityManager
import com.wt.base_library.utils.SrlUtils
import com.wt.base_library.view.NoContentView
import com.wt.purchase.R
import com.wt.purchase.adapter.PurchaseGoodsAdapter
import com.wt.purchase.bean.MeterialBean
import com.wt.purchase.bean.PurchaseBean
import com.wt.purchase.bean.PurchaseDetailBean
import com.wt.purchase.utils.PurchaseUtils

class ReturnChooseGoodsActivity : BasActivity() {
    lateinit var mAdapter: PurchaseGoodsAdapter
    lateinit var vm: NewReturnViewModel
    var id = 0

    lateinit var purchase: PurchaseBean
    override fun initLayout() = R.layout.activity_returnchoose_goods

    override fun initView() {
        MyActivityManager.addActivity(this)
        initToolBar("选择商品")
        // The !! here and on the id below make a missing extra or a null id throw before the
        // screen loads anything.
        purchase = intent.getParcelableExtra("purchase")!!
        id = purchase.id!!
        Log.e("aaaa", "-initView(ReturnChooseGoodsActivity.kt:35)>>" + id)
        initRV()
        initClick()
        initData()
    }

    private fun initClick() {
        // Copies the box's new checked state to every row, then lets isCheckall recompute the box
        // and the label from the rows.
        findViewById<CheckBox>(R.id.cb_purchasegoods).setOnClickListener {
            run {
                val cb_purchasegoods = findViewById<CheckBox>(R.id.cb_purchasegoods)
                mAdapter.data.forEach {
                    it.isChoose = cb_purchasegoods.isChecked
                }
                mAdapter.notifyDataSetChanged()
                isCheckall()

            }
        }
        findViewById<TextView>(R.id.tv_purchasegoods_ready).setOnClickListener {
            run {
                var b = mAdapter.data.filter {
                    it.isChoose
                }
                Log.e("aaaa", "-initClick(PurchaseGoodsActivity.kt:52)>>" + b.size)
                val selectData = arrayListOf<MeterialBean>()
                b.forEach {
                    // Matches by barcode, so a picked row whose barcode is already in the shared
                    // list is skipped. For example, picking barcodes A and B while the list holds
                    // A adds only B. Unticking a row here never removes it from the shared list.
                    val t = PurchaseUtils.goodsList.filter { goodBean ->
                        Log.e("aaaa", "-initClick(PurchaseGoodsActivity.kt:55)>>" + goodBean.barcode)
                        goodBean.barcode == it.barcode
                    }
                    if (t.isEmpty()) {//原数据中没有的时候添加数据
                        selectData.add(it)
                    }
                }
                PurchaseUtils.goodsList.addAll(selectData)
                startActivity(Intent(this, ReturnReadyGoodsActivity::class.java).putExtra("purchase", purchase))

            }
        }

        iv_head_back.setOnClickListener {
            MyActivityManager.remove(this)
        }
    }

    private fun initRV() {
        SrlUtils.setSwipeRe(findViewById(R.id.srl))
        mAdapter = PurchaseGoodsAdapter(this)
        val purchaseGoodsRv = findViewById<RecyclerView>(R.id.rv_purchasegoods)
        purchaseGoodsRv.adapter = mAdapter
        // Pull-to-refresh reruns the whole load, and the loaded goods replace the current rows,
        // flags included.
        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            initData()
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                // getItem may return null, so the toggle is guarded, but the redraw and recount
                // still run.
                val bean = mAdapter.getItem(position)
                if (bean != null) {
                    bean.isChoose = !bean.isChoose
                }
                mAdapter.notifyDataSetChanged()
                isCheckall()
            }
        }
    }

    /**
     * The box is ticked only when no row is unticked, so an empty list also leaves it ticked. With
     * three rows chosen the label reads "(已选3种)", and with none it is cleared.
     */
    private fun isCheckall() {
        val cb_purchasegoods = findViewById<CheckBox>(R.id.cb_purchasegoods)
        val t = mAdapter.data.any {
            !it.isChoose
        }
        if (t) {
            cb_purchasegoods.isChecked = false
        } else {
            cb_purchasegoods.isChecked = true
        }
        var checkNum = mAdapter.data.count {
            it.isChoose
        }
        if (checkNum == 0) {
            findViewById<TextView>(R.id.tv_purchasegoods_checked).text = ""
        } else {
            findViewById<TextView>(R.id.tv_purchasegoods_checked).text = "(" + "已选" + checkNum + "种)"
        }
    }

    override fun initData() {
        vm = ViewModelProviders.of(this).get(NewReturnViewModel::class.java)
        val map: HashMap<String, Any> = HashMap()
        map["id"] = id
        vm.getGoodsList(map)
                .observe(this, LoadingObserver<PurchaseDetailBean>(this, true) {
                    findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                    // Only a non-null, empty goods list takes this branch. A null detail or
                    // goodsList makes the comparison false, so the else branch hands null to
                    // setNewData without the empty view.
                    if (it.detail?.goodsList?.size == 0) {
                        mAdapter.setNewData(null)
                        mAdapter.setEmptyView(NoContentView.view(context, R.drawable.nc1, R.string.nc1))
                    } else {
                        // mark goods that are already in the shared selection as chosen
                        it.detail?.goodsList?.forEach { meterialBean ->
                            PurchaseUtils.goodsList.forEach { h ->
                                if (h.goods_id == meterialBean.goods_id) {
                                    meterialBean.isChoose = true
                                }
                            }
                        }
                        mAdapter.setNewData(it.detail?.goodsList)
                    }
                    // Runs after either branch, so the box and the label reflect the freshly
                    // loaded flags.
                    isCheckall()
                })
    }
}
