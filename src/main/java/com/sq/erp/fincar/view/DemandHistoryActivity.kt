/*
 * Shows a paged list of past demands with pull-to-refresh and load-more, and lets each row be
 * reposted as a new shipment or marked as sent. Each request is made by putting a page/limit map
 * into the view model's params, and results come back through demandList, where the page number
 * decides whether rows replace, extend or end the list. The send-goods popup stores the row index
 * in pos before calling updateHuoState, so the updateResult observer knows which row to change.
 * The adapter is built before the view model so the observers never touch an uninitialized
 * adapter.
 */
package com.sq.erp.fincar.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.adapters.DemandHistoryAdapter
import com.sq.erp.fincar.model.TransGoodsParams
import com.sq.erp.fincar.viewmodel.DemandHistoryViewMode
import com.wt.base_library.utils.MyUtils
import com.sq.erp.views.NoContentView
import com.wt.base_library.retrofit.LiveDataObserver
import kotlinx.android.synthetic.main.demandhistory_activity.*
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

class DemandHistoryActivity : BasicActivity(){
    /**
     * Index of the row awaiting a send-goods update; it must be set before updateHuoState so the
     * updateResult observer changes the right row.
     */
    var pos = 0
    /**
     * One-based page counter; 1 makes the next result replace the list, higher values append to
     * it.
     */
    var page = 1
    var limit = 10
    lateinit var viewModel: DemandHistoryViewMode
    lateinit var demandHistoryAdapter: DemandHistoryAdapter
    override fun onCreateView(savedInstanceState: Bundle?) {
        MyUtils.setSwipeRe(srl)
        initToolBar("历史记录")
        
        initRecylerView()
       
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this@DemandHistoryActivity).get(DemandHistoryViewMode::class.java)
        viewModel.demandList.observe(this@DemandHistoryActivity, LiveDataObserver(this@DemandHistoryActivity){
            srl.isRefreshing=false
            // An empty first page shows the placeholder view and skips the rest of the handling.
            if (page==1&&it.size==0){
                demandHistoryAdapter.setEmptyView(NoContentView.view(this@DemandHistoryActivity,R.drawable.nc1,R.string.no_demand))
                return@LiveDataObserver
            }
            if (page==1){
                demandHistoryAdapter.setNewData(it)
                // Turns off load-more when the first page does not fill the screen, so no second
                // page is requested for a short list.
                demandHistoryAdapter.disableLoadMoreIfNotFullPage(rcv_demandhistory)
            }else{
                // On later pages an empty result ends load-more; otherwise the rows are appended
                // and the footer is released for the next request.
                if (it.size==0){
                    demandHistoryAdapter.loadMoreEnd()
                }else{
                    demandHistoryAdapter.addData(it)
                    demandHistoryAdapter.loadMoreComplete()
                }
            }
        })
        viewModel.updateResult.observe(this@DemandHistoryActivity, LiveDataObserver(this@DemandHistoryActivity){
            Log.e("aaaa", "-initViewModel(DemandHistoryActivity.kt:67)>>执行了" )
            // Marks the stored row with state -1 and redraws only that row, without reloading the
            // list.
            demandHistoryAdapter.getItem(pos)?.state=-1
            demandHistoryAdapter.refreshNotifyItemChanged(pos)
        })

        setParams()
    }

    private fun setParams(){
        val params= hashMapOf<String,Any>()
        params["page"]=page
        params["limit"]=limit
        Log.e("aaaa", "-setParams(DemandHistoryActivity.kt:71)>>${params.toString()}" )
        // Every page request in this activity starts with this assignment.
        viewModel.params.value=params
    }

    private fun initRecylerView() {
        srl.setOnRefreshListener{
            // Going back to page 1 makes the observer replace the list instead of appending to it.
            page=1
            setParams()
        }
        demandHistoryAdapter = DemandHistoryAdapter()
        rcv_demandhistory.layoutManager=LinearLayoutManager(this)
        rcv_demandhistory.adapter=demandHistoryAdapter
        demandHistoryAdapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                rcv_demandhistory.postDelayed({ 
                    // The counter moves only when the delayed load runs, one second after the
                    // request.
                    page++
                    setParams()
                },1000)
            }

        },rcv_demandhistory)

       demandHistoryAdapter.setOnItemChildClickListener { adapter, view, i ->
           when(view.id){
               R.id.tv_history_addsingle->{
                    addSingle(i)
               }
               R.id.tv_history_sendgood->{
                   val params= hashMapOf<String,Any>()
                   // The !! throws if the adapter has no item at i.
                   params["id"]=demandHistoryAdapter.getItem(i)?.id!!
                   QuickPopupBuilder.with(context)
                       .contentView(R.layout.pop_demand_sendgoods)
                       .config(QuickPopupConfig()
                           .gravity(Gravity.CENTER)
                           .withClick(R.id.btn_cancel,{

                           },true)
                           .withClick(R.id.btn_confirm,{
                               // pos changes only on confirm; cancel leaves the previous value.
                               pos=i
                               viewModel.updateHuoState(this,params)
                           },true)
                       )
                       .build()
                       .showPopupWindow()
               }
           }
       }
    }

    private fun addSingle(position: Int) {
        val demand=demandHistoryAdapter.getItem(position)
        val params=TransGoodsParams()
        // Empty or null parts are dropped and the rest are joined with "-", so "A", "B", "" gives
        // "A-B". If all three are empty, the result is an empty string.
        params.leave_place =
            listOf(demand?.frompro,demand?.fromcity,demand?.fromcounty).filter { !TextUtils.isEmpty(it) }
                .joinToString("-")
        params.arrive_place =
            listOf(demand?.topro,demand?.tocity,demand?.tocounty).filter { !TextUtils.isEmpty(it) }
                .joinToString("-")
        params.due_time="长期有效"
        params.goods_type=demand?.huolei
        Log.e("aaaa", "-addSingle(DemandHistoryActivity.kt:155)>>${demand?.leixing}" )
        // Only the exact text "整车配货" gives transport type "0"; any other value, including null,
        // gives "1".
        if ("整车配货" == (demand?.leixing)) {//判断运输类型
            params.transport_type="0"
        } else {
            params.transport_type="1"
        }
        // A string template turns null into the text "null", unlike plain assignments such as
        // ftel, which keep null.
        params.huoUnit="${demand?.huounit}"
        params.ftel=demand?.cell
        params.fname=demand?.contact
        params.sname="${demand?.receiveName}"//收货人
        params.stel="${demand?.receiveTell}"//收货电话
        params.huoNum=demand?.shuliang//货物数量
        params.weight="${demand?.huoshu}"
        params.size="${demand?.tiji}"
        params.message=demand?.beizhu
        params.choose_type=demand?.requireCheType
        // Pipes become hyphens, so "9.6|13" gives "9.6-13"; a null length stays null.
        params.choose_len=demand?.specificCheChang?.replace("|","-")//车长
        startActivity(Intent(
            this, SendDemandActivity::class.java
        ).putExtra("transGoodsParams", params ))

    }

    /**
     * Layout inflated for this screen, which holds srl and rcv_demandhistory.
     */
    override fun getContentView(): Int=R.layout.demandhistory_activity
}
