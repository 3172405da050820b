/*
 * Shows the goods the user has picked as a list, lets them edit and delete items, and hands the
 * list back to the host InventoryReprotActivity. It shares three lists with that activity:
 * alllist, selectlist and indexlist. alllist holds the picked goods, selectlist is refilled from
 * alllist and given to the adapter, and indexlist is a history of fragment indices used to move
 * between screens with switchFragment. deleteList is the same list object as the adapter's own
 * deleteList, so checks made in rows and through select-all land in one place.
 */
package com.wt.order.inventory.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.utils.KeyBoardUtils
import com.wt.base_library.view.MsgCenterDialog
import com.wt.order.R
import com.wt.order.inventory.adapter.GoodsCarAdapter
import com.wt.order.inventory.bean.InventoryGoodsBean

class InvenGoodsCarFragment : Fragment() {
    /**
     * Assigned in initRv, which onViewCreated runs before any listener can use it.
     */
    lateinit var mAdapter: GoodsCarAdapter
    /**
     * Set in onViewCreated by casting the host activity, so this fragment only works inside
     * InventoryReprotActivity.
     */
    lateinit var inactivity: InventoryReprotActivity
    /**
     * Items marked for deletion. The adapter holds this same object, so it must be cleared, never
     * replaced.
     */
    var deleteList: MutableList<InventoryGoodsBean.ListBean> = mutableListOf()

    companion object {
        @JvmStatic
        fun newInstance() = InvenGoodsCarFragment()

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inven_goods_car, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("aaaa","-onViewCreated(InvenGoodsCarFragment.kt:43)>>GoodsCar+creat")
        inactivity = activity as InventoryReprotActivity
        // initRv must run first, because initToolBar and initClick both use mAdapter.
        initRv()
        initToolBar()

        initClick()
    }

    private fun initClick() {
        //全选
        requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                // The box has already toggled when onClick runs, so isChecked is the new state.
                // Checking copies every row into deleteList, and unchecking empties it.
                if (requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).isChecked){
                    deleteList.clear()
                    deleteList.addAll(mAdapter.data)
                    mAdapter.checkall = true
                }else{
                    mAdapter.checkall = false
                    deleteList.clear()

                }
                 mAdapter.notifyDataSetChanged()
             }
         })
        //删除商品按钮
        requireView().findViewById<TextView>(R.id.tv_goodscar_delete).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                 // With nothing marked, a toast is shown and no dialog opens.
                 if (deleteList.size==0){
                     ToastUtils.showShort("请选择要删除的商品")
                 }else{
                     MsgCenterDialog.show(activity,
                         "贴心提醒",
                         "确定要删除选中的商品吗？",
                         "取消",
                         "确定",
                         object : MsgCenterDialog.MsgClickListener {
                             override fun cancel() {
                             }
                             override fun confirm() {
                                 //删除商品
                                 mAdapter.data.removeAll(deleteList)
                                 inactivity.alllist.removeAll(deleteList)
                                 mAdapter.notifyDataSetChanged()
                                 // Simulates a tap on the edit toggle, which is now showing "完成",
                                 // to leave edit mode and clear deleteList and select-all.
                                 requireView().findViewById<TextView>(R.id.tv_right_left_text).performClick()
                             }
                         }
                     )
                 }
             }
         })
        //+商品
        requireView().findViewById<TextView>(R.id.tv_add_goods).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                 //跳转到搜索页
                 inactivity.switchFragment(1, Bundle())
                 //清除SelectFragment和CarFragment的记录
                 inactivity.indexlist=inactivity.indexlist.filter {
                     it!=1&&it!=2
                 }.toMutableList()
                 inactivity.indexlist.add(1)
                 //把购物车中的数据同步到alllist
                 inactivity.alllist.clear()
                 // Copies the current cart into alllist so the search screen starts from what is
                 // shown here.
                 inactivity.alllist.addAll(mAdapter.data)


             }
         })

        //X的点击事件,直接退出页面
        requireView().findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            trans()
        }
        //确定跳转到InvenReportFragment
        requireView().findViewById<TextView>(R.id.tv_goodscar_confirm).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                 // Hides the soft keyboard, using a view that is in this window, before anything
                 // else happens.
                 KeyBoardUtils.hideKeyboard(requireView().findViewById(R.id.tv_add_goods))
                 if (mAdapter.data.size==0){
                     ToastUtils.showShort("请选择商品")
                 }else{
                     // An item is blocked when every one of its units has an empty good_num. An
                     // item with units whose good_num values are "" and "3" passes. An item with
                     // "" and "" fails. An item with no units also fails, because 0 empty units
                     // equals 0 units.
                     if (mAdapter.data.map {
                         val listunit=it.unitList
                         (listunit.filter {
                             TextUtils.isEmpty(it.good_num)
                         }).size==listunit.size
                     }.contains(true)
                     ){
                         ToastUtils.showShort("商品存在添加量为空，请添加商品数")

                     }else{
                         //跳转到订货上报页面
                         inactivity.switchFragment(0, Bundle().apply {
                             // The list goes to screen 0 under the key "goodslist".
                             putParcelableArrayList("goodslist", mAdapter.data as ArrayList<InventoryGoodsBean.ListBean>)
                         })
                         // After the report screen opens, the history is reset to just [0].
                         inactivity.indexlist.clear()
                         inactivity.indexlist.add(0)

                     }
                 }
             }
         })

    }

    private fun trans() {
        //回到上一个页面
        inactivity.indexlist.remove(inactivity.indexlist.last())
        inactivity.switchFragment(inactivity.indexlist.last(), Bundle(),3)



    }

    private fun initRv() {
        Log.e("aaaa","-initRv(InvenGoodsCarFragment.kt:132)>>"+inactivity.alllist.size)
        mAdapter=GoodsCarAdapter(activity as Context)
        // Shares the list by reference so the adapter can read which rows are marked.
        mAdapter.deleteList = deleteList
        val layoutManager=LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_goodscar).run {
            setLayoutManager(layoutManager)
            adapter=mAdapter
        }
        // selectlist is rebuilt as a copy of alllist and becomes the adapter's data. This keeps
        // alllist out of the adapter's hands until a delete or add step changes it on purpose.
        inactivity.selectlist.clear()
        Log.e("aaaa","-initRv(InvenGoodsCarFragment.kt:139)>>"+inactivity.alllist.size)
        inactivity.selectlist.addAll(inactivity.alllist)
        Log.e("aaaa","-initRv(InvenGoodsCarFragment.kt:139)>>"+inactivity.selectlist.size)
        mAdapter.setNewData(inactivity.selectlist)

        //多选删除操作
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            (view as CheckBox).run {
                if (isChecked){
                    deleteList?.add(mAdapter.data[i])

                }else{
                    deleteList?.remove(mAdapter.data[i])

                }
                // Keeps the select-all box in step after each row change.
                isCheckAll()
            }


        }

    }



    private fun initToolBar() {
            requireView().findViewById<TextView>(R.id.tv_title).text="已选商品"
        Log.e("aaaa","-initToolBar(InvenGoodsCarFragment.kt:135)>>123")
        requireView().findViewById<TextView>(R.id.tv_right_left_text).text="编辑"
        requireView().findViewById<TextView>(R.id.tv_right_left_text).run {
            visibility=View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_right_left_text).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                 // The label text doubles as the mode flag: "编辑" means view mode, and tapping it
                 // enters edit mode.
                 if (requireView().findViewById<TextView>(R.id.tv_right_left_text).text=="编辑"){
                     requireView().findViewById<TextView>(R.id.tv_right_left_text).text="完成"
                     requireView().findViewById<TextView>(R.id.tv_goodscar_delete).visibility= View.VISIBLE
                     requireView().findViewById<TextView>(R.id.tv_goodscar_confirm).visibility= View.INVISIBLE
                     requireView().findViewById<TextView>(R.id.tv_add_goods).visibility= View.INVISIBLE
                     requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).visibility= View.VISIBLE
                     requireView().findViewById<TextView>(R.id.tv_selectall).visibility= View.VISIBLE
                     //清空删除数组
                     mAdapter.isEdit = true
                     deleteList.clear()
                     mAdapter.checkall = false
                 }else{
                     // Leaving edit mode restores the confirm and add buttons and drops every
                     // mark.
                     mAdapter.isEdit = false
                     requireView().findViewById<TextView>(R.id.tv_right_left_text).text="编辑"
                     requireView().findViewById<TextView>(R.id.tv_goodscar_delete).visibility= View.INVISIBLE
                     requireView().findViewById<TextView>(R.id.tv_goodscar_confirm).visibility= View.VISIBLE
                     requireView().findViewById<TextView>(R.id.tv_add_goods).visibility= View.VISIBLE
                     requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).visibility= View.INVISIBLE
                     requireView().findViewById<TextView>(R.id.tv_selectall).visibility= View.INVISIBLE

                     deleteList.clear()
                     mAdapter.checkall = false
                 }
                 // Redraws all rows so they pick up the new isEdit and checkall values.
                 mAdapter.notifyDataSetChanged()
             }
         })


    }
    //全选与项目响应
    private fun isCheckAll() {
        // The box is checked only when the count of marked items equals the row count. For
        // example, 3 of 3 checks it and 2 of 3 clears it. An empty list with nothing marked also
        // counts as all, since 0 equals 0.
        if (deleteList!=null&&deleteList?.size==mAdapter.data.size){
            requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).isChecked=true
        }else{
            requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).isChecked=false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The fragment is shown and hidden rather than recreated, so each time it is shown again
        // the list is refilled from the current alllist.
        if (!hidden){
            inactivity.selectlist.clear()
            inactivity.selectlist.addAll(inactivity.alllist)
            Log.e("aaaa","-onHiddenChanged(InvenGoodsCarFragment.kt:199)>>"+inactivity.alllist.size)
            Log.e("aaaa","-onHiddenChanged(InvenGoodsCarFragment.kt:199)>>"+inactivity.selectlist.size)
            mAdapter.setNewData(inactivity.selectlist)
        }
    }

    override fun onResume() {
        super.onResume()
        // The root view takes focus so its key listener receives hardware keys.
        view?.run {
            isFocusable=true
            isFocusableInTouchMode=true
            requestFocus()
            setOnKeyListener(object :View.OnKeyListener{
                 override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                     Log.e("aaaa","-onKey(InvenSelectGoodsFragment.kt:137)>>+点击")
                     // Only the down event of Back is handled, so one press pops one screen. The
                     // method returns true to consume it, and any other key is passed on.
                     if (event?.action==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK){
                         trans()
                         return true
                     }
                     return false
                 }
             })
        }

    }


    }
