/*
 * Shows a paged list of goods that can be filtered by name, category and status, and lets the user
 * take goods up, down or delete them one at a time or in bulk. Filter choices from the search box
 * and the two popups are stored in fields and then `initData` is re-run. `initData` sends those
 * fields with the `skipCount`/`pageSize` offset to the view model and either replaces or appends
 * the adapter's data. `upOrDown` asks for confirmation before sending the status change. On a
 * delete, it also removes the rows locally and shifts `skipCount` back so paging stays aligned.
 */
package com.wt.order.order.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.CategoryListBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.base_library.view.GoodsCategoryPopWin
import com.wt.base_library.view.MsgCenterDialog
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.order.OrderViewModel
import com.wt.order.order.adapter.GoodsAdapter
import com.wt.order.order.bean.GoodsBean
import com.wt.order.order.bean.GoodsBeanResult
import kotlinx.android.synthetic.main.activity_goods_manager.*
import razerdp.basepopup.BasePopupWindow

class GoodsManagerActivity:BasActivity() {

    var selectUtils=SelectUtils()

    /**
     * Index 0 is the category tab and index 1 is the status tab; `setSelectTitle(0, …)`,
     * `setSelectTitle(1, …)` and `initSelect` rely on this order.
     */
    var selectList= arrayOf("商品分类","商品状态")

    lateinit var mAdapter:GoodsAdapter
    /**
     * A null id or status means that filter is not applied in the request; the `_name` fields only
     * hold the label shown on the select bar.
     */
    var category_id:String? =null
    var category_id_name:String? =null
    var goods_status:String? =null
    var goods_status_name:String? =null

    lateinit var categoryPopWin:GoodsCategoryPopWin
    lateinit var statusPop:BaseSelectPop
    override fun initLayout(): Int {
        return R.layout.activity_goods_manager
    }

    /**
     * The toolbar's right text toggles edit mode: it shows the bulk-operation bar and sets
     * `isEdit` on the adapter, which is then fully redrawn.
     */
    override fun initView() {
        initToolBar("商品管理","编辑",View.OnClickListener {
            if(tv_head_righttext.text=="编辑"){
                ll_all_operat.visibility=View.VISIBLE
                tv_head_righttext.text="完成"
                mAdapter.isEdit=true
                mAdapter.notifyDataSetChanged()
            }else{
                ll_all_operat.visibility=View.GONE
                tv_head_righttext.text="编辑"
                mAdapter.isEdit=false
                mAdapter.notifyDataSetChanged()
            }
        })
        // Order matters: `initRv` creates the lateinit `mAdapter` that `initClick` uses, and
        // `initPop` creates the popups that the `initSelect` callback shows.
        initPop()
        initSelect()
        initRv()
        initClick()
    }

    private fun initClick() {
        // `goods_name` changes only on the search action, but every editor action resets paging to
        // the first page and reloads. Returning false leaves the default IME handling in place.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if(actionId== EditorInfo.IME_ACTION_SEARCH){
                if(TextUtils.isEmpty(et_search.text)){
                    goods_name=null
                }else{
                    goods_name=et_search.text.toString()
                }
            }
            skipCount=0
            initData()
            false
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tv_upordown->{
                    var list=ArrayList<GoodsBeanResult>()
                    list.add(mAdapter.data[position])
                    // A row whose status is "上架" is sent "2" (take down); any other status is sent
                    // "1" (put up).
                    upOrDown(list,if(mAdapter.data[position].status=="上架")"2" else "1")
                }
                R.id.tv_delete->{
                    var list=ArrayList<GoodsBeanResult>()
                    list.add(mAdapter.data[position])
                    upOrDown(list,"-1")
                }

                R.id.tv_update->{
                    startActivity(Intent(this,NewGoodsActivity::class.java).putExtra("goods_id",mAdapter.data[position].goods_id))
                }
            }
        }
        // Sets the check flag on every loaded row, so the bulk buttons below act on the whole
        // loaded list.
        cb_all.setOnCheckedChangeListener { buttonView, isChecked ->
            mAdapter.data.forEach { it.isCheck=isChecked }
            mAdapter.notifyDataSetChanged()
        }
        //全部删除
        tv_all_delete.setOnClickListener {
            var list=mAdapter.data.filter{it.isCheck==true}
            if(list.isEmpty()){
                toast("请选择要删除的商品")

            }else{
                upOrDown(list,"-1")
            }
        }

        tv_all_up.setOnClickListener {
            var list=mAdapter.data.filter{it.isCheck==true}
            if(list.isEmpty()){
                toast("请选择要上架的商品")

            }else{
                upOrDown(list,"1")
            }
        }

        tv_all_down.setOnClickListener {
            var list=mAdapter.data.filter{it.isCheck==true}
            if(list.isEmpty()){
                toast("请选择要下架的商品")

            }else{
                upOrDown(list,"2")
            }
        }
    }

    /**
     * `upordown` is the status sent to the server: "1" puts goods up, "2" takes them down and "-1"
     * deletes them. Any other code gives an empty dialog message.
     */
    private fun upOrDown(list:List<GoodsBeanResult>,upordown:String){
        var s=when(upordown){
            "1"->"确定要上架选中的商品吗?"
            "2"->"确定要下架选中的商品吗?"
            "-1"->"确定要删除选中的商品吗?"
            else ->""
        }
        MsgCenterDialog.show(this,"贴心提醒",s,"取消","确定",object : MsgCenterDialog.MsgClickListener{
            override fun confirm() {
                var map= HashMap<String, Any?>()
                // All selected goods go in a single request as a list of ids, with the new status
                // wrapped in a JSON object under "good".
                var ids= list.map { it.goods_id }
                map.put("goods_ids", ids)
                map.put("good",JsonObject().apply { addProperty("status",upordown) })
                vm.updateGoods(map).observe(this@GoodsManagerActivity.context as LifecycleOwner,
                LoadingObserver<Any>(this@GoodsManagerActivity.context,true){
                    if(upordown=="1"){
                        toast("上架成功")
                    }else if(upordown=="2"){
                        toast("下架成功")
                    }else{
                        // Any code other than "1" or "2" is treated as a delete here.
                        toast("删除成功")
                        mAdapter.data.removeAll(list)
                        // Deleted rows no longer exist on the server, so the next page must start
                        // earlier. For example, with `skipCount`=10 and 3 rows deleted, it becomes
                        // 7, and the next load-more asks for offset 17.
                        skipCount-=list.size
                        mAdapter.notifyDataSetChanged()
                    }
                })
            }
            override fun cancel() {
            }

        })
    }

    private fun initPop() {
        categoryPopWin= GoodsCategoryPopWin(this)
        categoryPopWin.setOnConfirmListener (object : OnConfirmListener<Any> {
            override fun onConfirm(data: Any?) {
                var bean=data as CategoryListBean.ResultBean
                // A category id of "0" is taken as no category filter and is sent as null.
                category_id=if(bean.category_id.toString()=="0") null else bean.category_id.toString()
                category_id_name=bean.category_name
                skipCount=0
                initData()
            }
        })

        categoryPopWin.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // After the popup closes, the tab title shows the chosen category name, or stays
                // as it was if none has been chosen.
                selectUtils.setSelectTitle(0, category_id_name)
            }
        })



        statusPop= BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(data: BaseSelectBean?) {
                // The "全部" entry clears the status filter but keeps "全部" as the tab label.
                if (data?.title == "全部") {
                    goods_status = null
                    goods_status_name = "全部"
                }else {
                    goods_status =data?.id
                    goods_status_name =data?.title
                }
                statusPop.dismiss()
                skipCount=0
                initData()
            }
        })

        statusPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(1, goods_status_name)
            }
        })
        var statusList=ArrayList<BaseSelectBean>()
        // The ids "1" and "2" match the status codes that `upOrDown` sends.
        statusList.add(BaseSelectBean("全部","",false))
        statusList.add(BaseSelectBean("上架","1",false))
        statusList.add(BaseSelectBean("下架","2",false))
        statusPop.setData(statusList,false)

    }

    /**
     * `skipCount` is the offset of the next page in rows; 0 means the list is rebuilt from the
     * start.
     */
    var skipCount=0
    var pageSize=10
    private fun initRv() {
        MyUtils.setSwipeRe(srl)
        srl.isRefreshing=false
        mAdapter=GoodsAdapter()
        rv_goods.adapter=mAdapter

        srl.setOnRefreshListener {
            skipCount=0
            initData()
        }
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                rv_goods.postDelayed({
                    // Advances by 10, the same number as `pageSize`, so each load-more requests
                    // the next page after a one-second delay.
                    skipCount+=10
                    initData()
                },1000)
            }
        },rv_goods)
    }


    private fun initSelect() {
        selectUtils.initSelet(this, selectList, object : SelectUtils.SelectClick {
            override fun click(s: String) {
                if (s == selectList[0]) {//商品分类
                    categoryPopWin.showPopupWindow(ll_select)
                } else if (s == selectList[1]) {//商品状态
                    statusPop.showPopupWindow(ll_select)
                }
            }
        }, ll_select)
    }

    var vm=OrderViewModel()

    var goods_name:String?=null

    /**
     * 按商品名称、分类和状态分页获取商品列表
     */
    override fun initData() {
        var map= HashMap<String, Any?>()
        map.put("goods_name",goods_name)
        map.put("pageSize",pageSize)
        map.put("skipCount",skipCount)
        map.put("category_id",category_id)
        map.put("goods_status",goods_status)

        // The observer clears the refresh spinner first, so both pull-to-refresh and filter
        // reloads end it.
        vm.getGoodsList(map).observe(this, LoadingObserver<GoodsBean>(this,false) {
            srl.isRefreshing=false
            // An empty first page shows the empty view, clears the list and ends load-more, so no
            // further pages are requested.
            if(skipCount==0){
                if(it?.result?.size==0){
                    mAdapter.setEmptyView(NoContentView.view(this@GoodsManagerActivity.context,R.drawable.empty_good_search,R.string.nogoods)as View)
                    mAdapter.setNewData(null)
                    mAdapter.loadMoreEnd()
                    return@LoadingObserver
                }
            }
            if(skipCount==0){
                mAdapter.setNewData(it?.result)
                // If the first page does not fill the screen, load-more is turned off.
                mAdapter.disableLoadMoreIfNotFullPage(rv_goods)
                mAdapter.loadMoreComplete()
            }else{
                // A later page shorter than `pageSize` is taken as the last one; for example, 4
                // rows with a page size of 10 ends load-more, while exactly 10 keeps it open.
                if(it?.result!!.size<pageSize){
                    mAdapter.loadMoreEnd()
                }else{
                    mAdapter.loadMoreComplete()
                }
                mAdapter.addData(it.result!!)
            }
        })
    }
}
