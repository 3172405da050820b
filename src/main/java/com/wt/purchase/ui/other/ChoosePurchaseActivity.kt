/*
 * Lists the goods picked so far in the purchase flow, which live in the shared
 * PurchaseUtils.goodsList, and lets the user adjust, delete or confirm them. initView builds the
 * toolbar edit toggle and the optional freight field, then calls initRv and initClick, and
 * initData clears every item's selection and gives the shared list to the adapter. The delete
 * handler removes items from goodsList and then only notifies the adapter, so it relies on the
 * adapter showing that same list. Confirming posts the freight text through EventBus and closes
 * the activities tracked by MyActivityManager.
 */
package com.wt.purchase.ui.other

import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.base.BasActivity
import com.wt.base_library.utils.MyActivityManager
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.MsgCenterDialog
import com.wt.purchase.R
import com.wt.purchase.adapter.ChoosePurchaseAdapter
import com.wt.purchase.bean.Detail
import com.wt.purchase.bean.MeterialBean
import com.wt.purchase.utils.PurchaseUtils

import kotlinx.android.synthetic.main.activity_choose_purchase.*

import org.greenrobot.eventbus.EventBus

class ChoosePurchaseActivity : BasActivity() {

    /**
     * Edit-mode flag, copied into mAdapter.isEdit on each toggle; row clicks and the check-all box
     * only change selections while it is true.
     */
    var isEdit = false
    lateinit var mAdapter: ChoosePurchaseAdapter

    /**
     * Chosen items, rebuilt from the adapter data both by isCheckAll and by the delete button; as
     * a lateinit property it is read only after one of those has set it.
     */
    lateinit var deletelist: MutableList<MeterialBean>
    override fun initLayout()=R.layout.activity_choose_purchase

    override fun initView() {
        MyActivityManager.addActivity(this)
        // The visibility changes run before isEdit is flipped, so each branch tests the mode being
        // left. For example, in normal mode a tap takes the else branch and shows the delete
        // controls.
        initToolBar("已选商品", "编辑", View.OnClickListener {
            if (isEdit) {
                //退出编辑模式，恢复正常控件
                tv_allmonry.visibility = View.VISIBLE
                tv_config.visibility = View.VISIBLE
                tv_delete.visibility = View.GONE
                tv_addgoods.visibility = View.VISIBLE

                setRightText("编辑")

                gp_all.visibility = View.INVISIBLE
            } else {
                //切换到编辑模式，展示编辑控件
                tv_allmonry.visibility = View.GONE
                tv_config.visibility = View.GONE
                tv_delete.visibility = View.VISIBLE
                tv_addgoods.visibility = View.GONE

                setRightText("完成")

                gp_all.visibility = View.VISIBLE
            }
            isEdit = !isEdit
            mAdapter.isEdit = isEdit
            mAdapter.notifyDataSetChanged()
        })

        // Only when a Detail extra is present is the freight row shown and filled from its
        // trans_cost; otherwise et_trans keeps its layout text.
        val detailBean = intent.getParcelableExtra<Detail?>("detailBean")

        if (detailBean != null) {
            cons_trans.visibility = View.VISIBLE

            et_trans.setText(detailBean.trans_cost.toString())
        }

        // initRv creates mAdapter, which the toolbar listener above and the click handlers in
        // initClick use.
        initRv()
        initClick()

    }


    private fun initClick() {
        MyUtils.setEditFilter(et_trans)
        cb_checkall.setOnClickListener(View.OnClickListener {
            // Outside edit mode the box still toggles visually, but no item's isChoose changes.
            if (isEdit) {
                //全部全中
                mAdapter.data.forEach {
                    it.isChoose = cb_checkall.isChecked
                }
                mAdapter.notifyDataSetChanged()
            }
        })

        tv_delete.setOnClickListener(View.OnClickListener {
            deletelist = mAdapter.data.filter {
                it.isChoose
            }.toMutableList()
            // An empty selection stops here, before any dialog is shown.
            if (deletelist.size == 0) {
                ToastUtils.showShort("请选择商品")
                return@OnClickListener
            }
            MsgCenterDialog.show(
                this@ChoosePurchaseActivity,
                "贴心提醒",
                "确定要删除选中的商品吗？",
                "取消",
                "确定",
                object : MsgCenterDialog.MsgClickListener {
                    override fun confirm() {
                        PurchaseUtils.goodsList.removeAll(deletelist)
                        ///剩余集合
                        mAdapter.notifyDataSetChanged()
                        // When the last item is deleted, the add-goods listener is fired even
                        // though that button is hidden in edit mode. It opens
                        // PurchaseGoodsActivity with the same detailBean extra.
                        if (mAdapter.data.size==0){
                            tv_addgoods.performClick()
                        }
                    }

                    override fun cancel() {

                    }
                })
        })

        tv_addgoods.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    this@ChoosePurchaseActivity,
                    PurchaseGoodsActivity::class.java
                ).putExtra(
                    "detailBean",
                    intent.getParcelableExtra<Parcelable>("detailBean")
                )
            )
        })
        // Confirm is refused for an empty list or for any item whose number is 0. The labelled
        // return leaves the whole listener from inside forEach.
        tv_config.setOnClickListener(View.OnClickListener {
            if (PurchaseUtils.goodsList.size == 0) {
                toast("请选择商品")
                return@OnClickListener
            }

            PurchaseUtils.goodsList.forEach {
                if (it.number == 0) {
                    toast("当前商品数不能为0")
                    return@OnClickListener
                }
            }
            //把运费发送出去，并关闭采购流程中的页面
            EventBus.getDefault().post(et_trans.text.toString())
            MyActivityManager.finishAll()
        })

        iv_head_back.setOnClickListener(View.OnClickListener {

            MyActivityManager.remove(this@ChoosePurchaseActivity)
        })
    }


    private fun initRv() {
        mAdapter = ChoosePurchaseAdapter(this)

        rv_choosepurchase.adapter = mAdapter

        // Whenever the adapter calls update, the total price is recomputed.
        mAdapter.updatePurchase = (object : ChoosePurchaseAdapter.UpdatePurchase {
            override fun update() {

                countMoney()
            }

        })
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // In edit mode a row tap flips that row's isChoose, then refreshes the selected
                // count and the check-all box.
                if (isEdit) {
                    //只有编辑模式响应这个点击事件
                    mAdapter.getData()[position].isChoose =
                        !mAdapter.getData()[position].isChoose//初始为false
                    isCheckAll()
                    mAdapter.notifyDataSetChanged()
                }
            }
        })

        // A child-view tap flips isChoose whether or not edit mode is on.
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View,
                position: Int
            ) {
                var bean = mAdapter.getItem(position)
                if (bean != null) {
                    bean.isChoose = !bean.isChoose
                }
                mAdapter.notifyDataSetChanged()
                isCheckAll()
            }
        })

    }

    /**
     * Sums price times quantity over all rows as a Double. For example, rows 2.5×4 and 1.0×3 give
     * 13.0, shown as "¥ 13.0".
     */
    private fun countMoney() {
        var bal = 0.0
        mAdapter.data.forEach {
            bal += it.goods_price * it.number
        }

        tv_allmonry.text = "¥ $bal"
    }

    /**
     * Updates the chosen-kind count and ticks the check-all box only when every row is chosen. An
     * empty list gives 0 == 0, so the box ends up ticked.
     */
    private fun isCheckAll() {
        deletelist = mAdapter.data.filter {
            it.isChoose
        }.toMutableList()
        tv_kind.text = "(已选${deletelist.size}种)"
        cb_checkall.isChecked = deletelist.size == mAdapter.data.size
    }

    /**
     * Resetting isChoose on the shared beans means each visit starts with nothing selected, even
     * if selections were made earlier in the flow.
     */
    override fun initData() {
        Log.e("aaaa", "-initData(ChoosePurchaseActivity.kt:46)>>" + PurchaseUtils.goodsList.size)
        PurchaseUtils.goodsList.forEach{
            it.isChoose = false
        }
        mAdapter.setNewData(PurchaseUtils.goodsList)

    }
}
