/*
 * Shows the goods picked for a return, kept in the shared PurchaseUtils.goodsList, in a list with
 * a running total. A toolbar toggle switches between normal mode, which offers add and confirm,
 * and edit mode, where rows can be selected and deleted. Every selection change goes through
 * isCheckAll, which rebuilds deletelist and syncs the select-all box. Confirming checks quantities
 * and then closes every activity tracked by MyActivityManager.
 */
package com.wt.purchase.ui.addreturn

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.utils.MyActivityManager
import com.wt.base_library.view.MsgCenterDialog
import com.wt.purchase.R
import com.wt.purchase.adapter.ChoosePurchaseAdapter
import com.wt.purchase.bean.MeterialBean
import com.wt.purchase.bean.PurchaseBean
import com.wt.purchase.utils.PurchaseUtils

class ReturnReadyGoodsActivity : BasActivity() {
    lateinit var purchase: PurchaseBean
    override fun initLayout(): Int {
        return R.layout.activity_returnready_goods
    }

    var isEdit = false

    override fun initView() {
        MyActivityManager.addActivity(this)
        // The screen needs a "purchase" parcelable extra; without it the !! throws.
        purchase = intent.getParcelableExtra<PurchaseBean>("purchase")!!
        initToolBar("已选商品", "编辑", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The branch reads the old isEdit value, so true here means leaving edit mode; the
                // flag is flipped only afterwards and then passed to the adapter.
                if (isEdit) {
                    findViewById<TextView>(R.id.tv_allmonry).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_config).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_addgoods).visibility = View.VISIBLE
                    setRightText("编辑")
                    findViewById<Group>(R.id.gp_all).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_allmonry).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_config).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_addgoods).visibility = View.GONE
                    setRightText("完成")
                    findViewById<Group>(R.id.gp_all).visibility = View.VISIBLE
                }
                isEdit = !isEdit
                mAdapter.isEdit = isEdit
                mAdapter.notifyDataSetChanged()
            }

        });

        initRv()
        initClick()

    }

    lateinit var mAdapter: ChoosePurchaseAdapter
    private fun initClick() {
        findViewById<CheckBox>(R.id.cb_checkall).setOnClickListener {
            // Select-all only acts in edit mode; it copies the box's state to every row, then
            // isCheckAll rebuilds deletelist.
            if (isEdit) {
                mAdapter.data.map {
                    it.isChoose = findViewById<CheckBox>(R.id.cb_checkall).isChecked
                }
                isCheckAll()
                mAdapter.notifyDataSetChanged()
            }
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // deletelist is lateinit and stays unset until isCheckAll first runs, so the
            // isInitialized check keeps a fresh screen from throwing.
            if (!::deletelist.isInitialized || deletelist.size == 0) {
                ToastUtils.showShort("请选择商品")
                return@setOnClickListener
            }
            MsgCenterDialog.show(this@ReturnReadyGoodsActivity, "贴心提醒", "确定要删除选中的商品吗？", "取消", "确定", object : MsgCenterDialog.MsgClickListener {
                override fun confirm() {
                    PurchaseUtils.goodsList.removeAll(deletelist)
                    mAdapter!!.notifyDataSetChanged()
                    //若全部删除，则跳转到添加商品界面
                    if (mAdapter!!.data.size == 0) {
                        findViewById<TextView>(R.id.tv_addgoods).performClick()
                    }
                }

                override fun cancel() {

                }
            })
        }
        findViewById<TextView>(R.id.tv_addgoods).setOnClickListener {
            startActivity(Intent(this@ReturnReadyGoodsActivity, ReturnChooseGoodsActivity::class.java).putExtra("purchase",purchase))
        }

        findViewById<TextView>(R.id.tv_config).setOnClickListener {
            //判断商品数量是否大于0
            val filter = PurchaseUtils.goodsList.filter { it.number == 0 }
            if (filter.size>0) {
                toast("当前商品数不能为0")
            }else{
                MyActivityManager.finishAll()
            }
        }
        iv_head_back.setOnClickListener {
            // Back only removes this screen from the manager's tracking.
            MyActivityManager.remove(this@ReturnReadyGoodsActivity)
        }
    }

    private fun initRv() {
        mAdapter = ChoosePurchaseAdapter(this)
        mAdapter.isReturn = true
        findViewById<RecyclerView>(R.id.rv_choosepurchase)!!.adapter = mAdapter

        mAdapter!!.updatePurchase = (object : ChoosePurchaseAdapter.UpdatePurchase {
            // The adapter calls back on quantity changes so the total stays current.
            override fun update() {
                countMoney()
            }
        })


        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (isEdit) {
                (mAdapter.data[position] as MeterialBean).isChoose = !(mAdapter.data[position] as MeterialBean).isChoose
                isCheckAll()
                mAdapter!!.notifyDataSetChanged()
            }
        }
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb_choosepurchase -> {

                    (mAdapter.data[position] as MeterialBean).isChoose = !(mAdapter.data[position] as MeterialBean).isChoose
                    isCheckAll()
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    private fun countMoney() {
        var money = 0.00
        // Adds price times quantity for each row; for example, 2.5 × 2 plus 1.0 × 3 gives 8.0,
        // shown as "¥ 8.0".
        mAdapter!!.data.map {
            money += it.goods_price * it.number
        }
        findViewById<TextView>(R.id.tv_allmonry)!!.text = "¥ $money"
    }

    private fun isCheckAll() {
        // The filtered list is cast to MutableList. With three rows and all three chosen, the
        // count reads 3 and select-all is checked. With two chosen, it is unchecked. An empty list
        // also leaves it checked, since 0 equals 0.
        deletelist = mAdapter!!.data.filter { it.isChoose } as MutableList<MeterialBean>
        findViewById<TextView>(R.id.tv_kind)!!.text = "(已选${deletelist!!.size}种)"
        findViewById<CheckBox>(R.id.cb_checkall)!!.isChecked = deletelist!!.size == mAdapter!!.data.size
    }

    lateinit var deletelist: MutableList<MeterialBean>

    override fun initData() {
        Log.e("aaaa", "-initData(ChoosePurchaseActivity.kt:46)>>" + PurchaseUtils.goodsList!!.size)
        // Clears any earlier selection on the shared goods so the screen opens with nothing
        // chosen; mAdapter must already exist from initRv.
        PurchaseUtils.goodsList.map {
            it.isChoose = false
        }
        mAdapter.setNewData(PurchaseUtils.goodsList)
    }

}
