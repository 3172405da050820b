/*
 * Shows a paged list of goods that the user can filter by category and by name, tick row by row or
 * all at once, and pass on to SelectedGoodsActivity. Every change to the query mutates the one
 * shared params object and assigns it again to chooseGoodsViewModel.chooseGoodsParams. Results
 * come back on mlist, and the observer reads params.skipCount to decide whether they replace the
 * list, show an empty view, get appended or end paging. checkAll runs after each data or tick
 * change to keep the select-all box, the count label and chooseList in step.
 */
package com.sq.erp.approve.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.approve.ChooseGoodsAdapter
import com.wt.base_library.bean.ChooseGoodsBean
import com.sq.erp.approve.model.ChooseGoodsParams
import com.sq.erp.approve.viewmodel.ChooseGoodsViewModel
import com.wt.base_library.bean.CategoryListBean
import com.sq.erp.utils.MyActivityManager
import com.wt.base_library.utils.MyUtils
import com.sq.erp.views.NoContentView
import com.sq.erp.views.dialogs.GoodsCategoryPopWin
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LiveDataObserver
import kotlinx.android.synthetic.main.activity_choose_goods.*

class ChooseGoodsActivity : BasicActivity() {

    lateinit var chooseGoodsViewModel: ChooseGoodsViewModel
    lateinit var chooseGoodsAdapter: ChooseGoodsAdapter
    lateinit var goodsCategoryPopWin:GoodsCategoryPopWin
    // One instance is shared by refresh, paging, search and the category picker, so the skipCount
    // the observer reads is whatever the latest request set.
    var params = ChooseGoodsParams()
    // Rebuilt by checkAll from the ticked adapter rows and read by the ready button.
    var chooseList: MutableList<ChooseGoodsBean.ResultBean> = ArrayList()

    override fun onCreateView(savedInstanceState: Bundle?) {
        chooseGoodsViewModel = ViewModelProviders.of(this).get(ChooseGoodsViewModel::class.java)
        MyActivityManager.addActivity(this)
        initToolBar("选择商品")
        MyUtils.setSwipeRe(srl)
        // initRv must run before initClick and initViewModel because it creates the adapter they
        // use.
        initPop()
        initRv()
        initClick()
        initViewModel()
    }

    private fun initPop() {
        goodsCategoryPopWin = GoodsCategoryPopWin(this)
        goodsCategoryPopWin.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(res: Any?) {
                // The cast throws if the popup confirms with any other type.
                val bean = res as CategoryListBean.ResultBean
                params.category_id = bean.category_id
                if (TextUtils.isEmpty(bean.category_name)){
                    mv_choosegoods_type.setText("全部")
                }else{
                    mv_choosegoods_type.setText(bean.category_name)
                }

                // Choosing a new category restarts paging from the first page.
                params.skipCount = 0
                chooseGoodsViewModel.chooseGoodsParams.value = params
            }
        })
        // When the popup closes, the type control is closed with the text it already shows.
        goodsCategoryPopWin.setOnDismissListener {
            mv_choosegoods_type.close(mv_choosegoods_type.text.toString())
        }
    }

    private fun initViewModel() {

        chooseGoodsViewModel.mlist.observe(this,LiveDataObserver(this) {
            srl.isRefreshing = false
            val result = it.result
            Log.e("aaaa","-initViewModel(ChooseGoodsActivity.kt:66)>>"+result.size)
            // A first page with no rows shows an empty view. Its refresh action clears the name
            // filter but keeps the current category.
            if (params.skipCount == 0 && result.size == 0){
                chooseGoodsAdapter.setEmptyView(NoContentView.view(this,
                        R.drawable.empty_good_search,
                        R.string.nogoods, "刷新"){
                    et_choosegoods_search.text.clear()
                    params.goods_name=""
                    chooseGoodsViewModel.chooseGoodsParams.value = params
                })
                chooseGoodsAdapter.setNewData(result)
            }else if (params.skipCount == 0){
                chooseGoodsAdapter.setNewData(result)
                chooseGoodsAdapter.disableLoadMoreIfNotFullPage(rv_choosegoods)
            }else if (result.size == 0){
                chooseGoodsAdapter.loadMoreEnd()
            }else{
                chooseGoodsAdapter.addData(result)
                chooseGoodsAdapter.loadMoreComplete()
            }
            // New rows change both the select-all state and the count, so checkAll runs again.
            checkAll()
        })
        chooseGoodsViewModel.chooseGoodsParams.value = params

    }

    private fun initRv() {
        chooseGoodsAdapter = ChooseGoodsAdapter()
        rv_choosegoods.layoutManager = LinearLayoutManager(this)
        rv_choosegoods.adapter = chooseGoodsAdapter
        // Pull-to-refresh resets the offset so the result replaces the list.
        srl.setOnRefreshListener {
            params.skipCount = 0
            chooseGoodsViewModel.chooseGoodsParams.value = params
        }
       chooseGoodsAdapter.setOnLoadMoreListener(
           BaseQuickAdapter.RequestLoadMoreListener {
               // After a one-second delay the offset steps by 10 per load, for example 0, then 10,
               // then 20.
               rv_choosegoods.postDelayed({
                   params.skipCount+=10
                   chooseGoodsViewModel.chooseGoodsParams.value = params
               },1000)

           },rv_choosegoods)
    }

    private fun initClick() {
        rlClose.setOnClickListener {
            MyActivityManager.remove(this)
        }

        chooseGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                 // Tapping the row's checkbox toggles its tick, the same as tapping the row
                 // itself.
                 R.id.cb_cgitem->{ chooseGoodsAdapter.data[position]?.isCheck = !chooseGoodsAdapter.data[position].isCheck
                     checkAll()
                 }
            }
        }

        chooseGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            chooseGoodsAdapter.data[position]?.isCheck = !chooseGoodsAdapter.data[position].isCheck
            checkAll()
        }

        // Applies the box's new state to every loaded row.
        cb_choosegoods.setOnClickListener {
            chooseGoodsAdapter.data.forEach { it.isCheck = cb_choosegoods.isChecked }
            checkAll()
        }

        et_choosegoods_search.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                // Focusing the search field closes the category popup.
                if (goodsCategoryPopWin.isShowing){goodsCategoryPopWin.dismiss()}
            }
        }
        // A keyboard action searches by name from the first page. Returning true consumes the
        // action.
        et_choosegoods_search.setOnEditorActionListener { v, actionId, _ ->
            params.goods_name = et_choosegoods_search.text.toString()
            params.skipCount = 0
            chooseGoodsViewModel.chooseGoodsParams.value = params

            return@setOnEditorActionListener true
        }
        mv_choosegoods_type.setOnClickListener {
            if (goodsCategoryPopWin.isShowing){
                goodsCategoryPopWin.dismiss()
            }else{
                // Focus and the soft keyboard are cleared before the popup is shown under ll.
                et_choosegoods_search.clearFocus()
                KeyboardUtils.hideSoftInput(this)
                goodsCategoryPopWin.showPopupWindow(ll)
            }

        }
        tv_choosegoods_ready.setOnClickListener {
            // Nothing ticked gives a toast. Otherwise the ticked rows are copied into the shared
            // MyUtils.selectgoodsList before the next screen starts.
            when(chooseList.size){
                0->{toast("请添加商品")}
                else->{
                    MyUtils.selectgoodsList.clear()
                    MyUtils.selectgoodsList.addAll(chooseList)
                    startActivity(SelectedGoodsActivity::class.java)
                }
            }
        }
    }

    fun checkAll(){
        chooseGoodsAdapter.notifyDataSetChanged()
        // The select-all box is checked only when no row is unticked, which also holds for an
        // empty list. For example, 3 rows with 2 ticked leave it unchecked.
        if (chooseGoodsAdapter.data.filter { !it.isCheck }.isNotEmpty()){
            cb_choosegoods.isChecked = false
        }else{
            cb_choosegoods.isChecked = true
        }
        // filter returns a List, which is cast here to MutableList.
        chooseList = chooseGoodsAdapter.data.filter { it.isCheck } as MutableList<ChooseGoodsBean.ResultBean>
        if (chooseList.size != 0){
            // With 2 rows ticked the label reads "(已选2家)". With none ticked it is blank.
            tv_selectedgoods_checked.text = "(已选"+chooseList.size +"家)"
        }else{
            tv_selectedgoods_checked.text = ""

        }
    }


    override fun getContentView(): Int {
        return R.layout.activity_choose_goods
    }

}
