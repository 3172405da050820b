/*
 * Shows the goods the user has picked as a cart list and lets them delete, add more or confirm,
 * working on lists owned by the host ShopGoodsActivity. Each time the view is built or shown
 * again, the activity's alllist is copied into selectlist, and that list is given to a
 * GoodsCarAdapter. Checked rows gather in deleteList, which the adapter shares, and deleting
 * removes them from both the shown data and alllist. Navigation uses the activity's indexlist as a
 * stack of fragment indices: adding goods pushes 1, confirming resets it to 0, and close or back
 * pops it.
 */
package com.wt.order.inventory.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.utils.KeyBoardUtils
import com.wt.base_library.view.MsgCenterDialog
import com.wt.order.R
import com.wt.order.inventory.adapter.GoodsCarAdapter
import com.wt.order.inventory.bean.InventoryGoodsBean.ListBean
import com.wt.order.inventory.bean.InventoryGoodsBean.ListBean.UnitListBean

class ShopGoodsCarFragment : Fragment() {
    /**
     * Rows checked for deletion; the adapter gets this same list object in initRv, so both sides
     * see every add and clear.
     */
    var deleteList: MutableList<ListBean> = ArrayList()
    lateinit var mAdapter: GoodsCarAdapter
    lateinit var inactivity: ShopGoodsActivity
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inven_goods_car, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("aaaa", "-onViewCreated(InvenGoodsCarFragment.kt:43)>>GoodsCar+creat")
        // Must be set before initRv, which reads the activity's lists at once.
        inactivity = activity as ShopGoodsActivity
        initRv()
        initToolBar()
        initClick()
    }

    private fun initClick() {
        // Select-all either fills deleteList with every shown row or empties it, and sets the
        // adapter's checkall flag to match.
        requireView()!!.findViewById<View>(R.id.cb_goodscar_selectall).setOnClickListener { v: View? ->
            val checkbox = requireView()!!.findViewById<CheckBox>(R.id.cb_goodscar_selectall)
            if (checkbox.isChecked) {
                deleteList.clear()
                deleteList.addAll(mAdapter!!.data)
                mAdapter!!.checkall = true
            } else {
                mAdapter!!.checkall = false
                deleteList.clear()
            }
            mAdapter!!.notifyDataSetChanged()
        }
        requireView()!!.findViewById<View>(R.id.tv_goodscar_delete).setOnClickListener { v ->
            if (deleteList.size == 0) {
                ToastUtils.showShort("请选择要删除的商品")
            } else {
                // Deletion asks for confirmation first, and only when at least one row is checked.
                MsgCenterDialog.show(
                    activity,
                    "贴心提醒",
                    "确定要删除选中的商品吗？",
                    "取消",
                    "确定",
                    object : MsgCenterDialog.MsgClickListener {
                        override fun confirm() {
                            // Rows go from both the shown list and alllist, so they don't come
                            // back when onHiddenChanged copies alllist again.
                            mAdapter!!.data.removeAll(deleteList)
                            inactivity!!.alllist.removeAll(deleteList)
                            mAdapter!!.notifyDataSetChanged()
                            // In edit mode the toolbar text is "完成", so this click leaves edit
                            // mode and clears deleteList; this comes after the removals, which
                            // still need the list.
                            requireView()!!.findViewById<View>(R.id.tv_right_left_text)
                                .performClick()
                        }

                        override fun cancel() {}
                    })
            }
        }
        // Shows fragment 1 and leaves a stack with one 1 on top, e.g. [0,1,2] becomes [0] then
        // [0,1]; alllist takes the current rows so that screen starts from this cart.
        requireView()!!.findViewById<View>(R.id.tv_add_goods).setOnClickListener { v ->
            inactivity!!.switchFragment(1, Bundle())
            inactivity!!.indexlist = inactivity!!.indexlist
                .filter { it1: Int -> it1 != 1 && it1 != 2 }.toMutableList()
            inactivity!!.indexlist.add(1)
            inactivity!!.alllist.clear()
            inactivity!!.alllist.addAll(mAdapter!!.data)
        }
        requireView()!!.findViewById<View>(R.id.rl_close).setOnClickListener { v: View? -> trans() }
        requireView()!!.findViewById<View>(R.id.tv_goodscar_confirm)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    KeyBoardUtils.hideKeyboard(requireView()!!.findViewById<TextView>(R.id.tv_add_goods))
                    val data = mAdapter!!.data
                    // With no rows, only a toast is shown.
                    if (data.size != 0) {
                        /**判断是否有商品添加数量为空*/
                        val collect = data.map { bean: ListBean ->
                            val unitList = bean.unitList
                            // A good counts as empty when every unit has a blank good_num. Units
                            // "3" and "" give 1 blank of 2, so it passes; two blanks, or no units
                            // at all (0 of 0), block confirm.
                            val collect =
                                unitList.filter { it: UnitListBean ->
                                    Log.e(
                                        "aaaa",
                                        "initClick(ShopGoodsCarFragment.kt:103)-->>" + it.good_num
                                    )
                                    TextUtils.isEmpty(it.good_num)
                                }
                            collect.size == unitList.size
                        }
                        if (collect.contains(true)) {
                            ToastUtils.showShort("商品存在添加量为空，请添加商品数")
                            return
                        }
                        // Passes the rows under "goodslist" to fragment 0, and the stack becomes
                        // just [0].
                        val bundle = Bundle()
                        val data = mAdapter!!.data
                        bundle.putParcelableArrayList(
                            "goodslist",
                            data as ArrayList<ListBean>
                        )
                        inactivity!!.switchFragment(0, bundle)
                        inactivity!!.indexlist.clear()
                        inactivity!!.indexlist.add(0)
                    } else {
                        ToastUtils.showShort("请选择商品")
                    }
                }
            })
    }

    /**
     * Pops one index and shows the new top, e.g. [0,1,2] goes to [0,1] and shows 1. The stack
     * needs two or more entries, or last() finds no element. remove(element) drops the first entry
     * equal to the top value, which is not the top slot when that value appears earlier too.
     */
    private fun trans() {
        inactivity!!.indexlist.remove(inactivity!!.indexlist.last())
        inactivity!!.switchFragment(inactivity!!.indexlist.last(), Bundle(), 3)
    }

    private fun initRv() {
        Log.e("aaaa", "-initRv(InvenGoodsCarFragment.kt:132)>>" + inactivity!!.alllist.size)
        // The adapter is built before the activity's lists are read, so the handlers below can use
        // it.
        mAdapter = GoodsCarAdapter(activity!!)
        mAdapter!!.deleteList = deleteList
        val linearLayoutManager = LinearLayoutManager(activity)
        requireView()!!.findViewById<RecyclerView>(R.id.rv_goodscar).setLayoutManager(
            linearLayoutManager
        )
        requireView()!!.findViewById<RecyclerView>(R.id.rv_goodscar).setAdapter(mAdapter)
        // selectlist is refilled from alllist instead of being replaced, so any holder of
        // selectlist sees the same object.
        inactivity!!.selectlist.clear()
        Log.e("aaaa", "-initRv(InvenGoodsCarFragment.kt:139)>>" + inactivity!!.alllist.size)
        inactivity!!.selectlist.addAll(inactivity!!.alllist)
        Log.e("aaaa", "-initRv(InvenGoodsCarFragment.kt:139)>>" + inactivity!!.selectlist.size)
        mAdapter!!.setNewData(inactivity!!.selectlist)
        // Child clicks come from each row's checkbox. The row is added or removed by its current
        // position, and the header checkbox is then brought into line.
        mAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val checkBox = view as CheckBox
            if (checkBox.isChecked) {
                //选中
                deleteList.add(mAdapter!!.data[position])
            } else {
                deleteList.remove(mAdapter!!.data[position])
            }
            isCheckAll()
        }
    }

    private fun initToolBar() {
        // The toolbar text itself holds the mode: "编辑" means normal mode, "完成" means edit mode.
        requireView()!!.findViewById<TextView>(R.id.tv_title).setText("已选商品")
        Log.e("aaaa", "-initToolBar(InvenGoodsCarFragment.kt:135)>>123")
        requireView()!!.findViewById<TextView>(R.id.tv_right_left_text).setText("编辑")
        requireView()!!.findViewById<TextView>(R.id.tv_right_left_text)
            .setVisibility(View.VISIBLE)
        requireView()!!.findViewById<TextView>(R.id.tv_right_left_text)
            .setOnClickListener { v: View? ->
                val s =
                    requireView()!!.findViewById<TextView>(R.id.tv_right_left_text).getText()
                // Entering edit mode shows delete and select-all, hides confirm and add, and
                // starts with no rows checked.
                if (s == "编辑") {
                    //处于编辑状态
                    requireView()!!.findViewById<TextView>(R.id.tv_right_left_text).setText("完成")
                    requireView()!!.findViewById<TextView>(R.id.tv_goodscar_delete)
                        .setVisibility(View.VISIBLE)
                    requireView()!!.findViewById<TextView>(R.id.tv_goodscar_confirm)
                        .setVisibility(View.INVISIBLE)
                    requireView()!!.findViewById<TextView>(R.id.tv_add_goods)
                        .setVisibility(View.INVISIBLE)
                    requireView()!!.findViewById<CheckBox>(R.id.cb_goodscar_selectall)
                        .setVisibility(View.VISIBLE)
                    requireView()!!.findViewById<TextView>(R.id.tv_selectall)
                        .setVisibility(View.VISIBLE)
                    mAdapter!!.isEdit = true
                    deleteList!!.clear()
                    mAdapter!!.checkall = false
                } else {
                    //编辑完成
                    mAdapter!!.isEdit = false
                    requireView()!!.findViewById<TextView>(R.id.tv_right_left_text).setText("编辑")
                    requireView()!!.findViewById<TextView>(R.id.tv_goodscar_delete)
                        .setVisibility(View.INVISIBLE)
                    requireView()!!.findViewById<TextView>(R.id.tv_goodscar_confirm)
                        .setVisibility(View.VISIBLE)
                    requireView()!!.findViewById<TextView>(R.id.tv_add_goods)
                        .setVisibility(View.VISIBLE)
                    requireView()!!.findViewById<CheckBox>(R.id.cb_goodscar_selectall)
                        .setVisibility(View.INVISIBLE)
                    requireView()!!.findViewById<TextView>(R.id.tv_selectall)
                        .setVisibility(View.INVISIBLE)
                    deleteList!!.clear()
                    mAdapter!!.checkall = false
                }
                // One refresh covers both branches, so the rows redraw for the new isEdit and
                // checkall.
                mAdapter!!.notifyDataSetChanged()
            }
    }

    /**
     * The header is checked only when the counts match, e.g. 3 checked of 3 rows. An empty cart
     * with nothing checked also counts as all checked, since 0 equals 0.
     */
    private fun isCheckAll() {
        if (deleteList!!.size == mAdapter!!.data.size) {
            requireView()!!.findViewById<CheckBox>(R.id.cb_goodscar_selectall).setChecked(true)
        } else {
            requireView()!!.findViewById<CheckBox>(R.id.cb_goodscar_selectall).setChecked(false)
        }
    }

    /**
     * When the fragment is shown again, the rows are reloaded from alllist, which other screens
     * may have changed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            inactivity!!.selectlist.clear()
            inactivity!!.selectlist.addAll(inactivity!!.alllist)
            Log.e("aaaa", "-onHiddenChanged(InvenGoodsCarFragment.kt:199)>>" + inactivity!!.alllist.size)
            Log.e("aaaa", "-onHiddenChanged(InvenGoodsCarFragment.kt:199)>>" + inactivity!!.selectlist.size)
            mAdapter!!.setNewData(inactivity!!.selectlist)
        }
    }

    override fun onResume() {
        super.onResume()
        // The root view must be focusable and hold focus, or its key listener gets no back key.
        val v = view
        if (v != null) {
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            v.setOnKeyListener { v, keyCode, event ->
                Log.e("aaaa", "-onKey(InvenSelectGoodsFragment.kt:137)>>+点击")
                // Acts only on ACTION_DOWN, so one back press, with its down and up events, pops
                // the stack once; returning true keeps the back key from being handled again
                // elsewhere.
                if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //表示按返回键 时的操作
                    trans()
                    return@setOnKeyListener true //已处理
                }
                false
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ShopGoodsCarFragment {
            return ShopGoodsCarFragment()
        }
    }
}
