/*
 * Shows one client's orders in a paged list, with a header holding two money totals, and opens
 * order pages in a web screen. onCreate reads the client from the arguments. initView then builds
 * the adapter, the header and the listeners. After that, initData asks PageViewModel for one page
 * of orders and observes the result. Swipe-to-refresh and an EventBus "order" string reset page to
 * 1 and reload, while load-more raises page and appends the results. Every request reads the
 * shared page and limit fields, so page must be set before initData is called.
 */
package com.wt.crm.client.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.bean.ClientBean.ResultBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.view.NoContentView
import com.wt.crm.R
import com.wt.crm.client.adapter.OrderRecordAdapter
import com.wt.crm.client.beans.Order
import com.wt.crm.client.viewmodel.PageViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 * Use the [OrderRecordFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OrderRecordFragment : Fragment() {
    /**
     * Read from the "client" argument in onCreate. Its id filters the order query, and its user_sn
     * builds the new-order URL.
     */
    private lateinit var clientBean: ResultBean
    private lateinit var mAdapter: OrderRecordAdapter
    private lateinit var pageViewModel: PageViewModel
    /**
     * Bound in initView to views inside headveiw, so they keep working while the header is removed
     * and added back.
     */
    private lateinit var tv_orderrecord_dealmoney: TextView
    private lateinit var tv_orderrecord_receivermoney: TextView
    /**
     * Inflated once with no parent and re-added as the adapter header on each non-empty first-page
     * load.
     */
    lateinit var headveiw: View

    /**
     * One-based page number sent with each request. It is reset to 1 on refresh or event, and
     * raised by load-more.
     */
    var page = 1
    /**
     * Page size. A later page that returns fewer orders than this ends load-more.
     */
    var limit = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so order events reach the fragment for
        // its whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this)
        // The !! means the fragment must carry a "client" parcelable, as newInstance provides, or
        // this throws.
        clientBean = requireArguments().getParcelable("client")!!
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cilentdetail_orderrecord, container, false)
    }

    /**
     * initView must run before initData, because the observer writes to the adapter and header
     * views that initView creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    fun initData() {
        val map: HashMap<String, Any?> = HashMap();
        map["page"] = page
        map["limit"] = limit
        map["cust_id"] = clientBean.id
        // Each call builds a new request and observes it with the fragment as lifecycle owner.
        val custOrder = pageViewModel.getCustOrder(map)
        custOrder.observe(
            this,
            LoadingObserver(context!!, true) {
                // Stops the refresh spinner once a response arrives.
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.srl_orderrecord).isRefreshing) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.srl_orderrecord).isRefreshing =
                        false
                }
                tv_orderrecord_dealmoney.text = it.dealMoney?.toString()
                tv_orderrecord_receivermoney.text = it.realMoney?.toString()
                Log.e("OrderRecordFragment", "initData(OrderRecordFragment.kt:60)${it.orderList}")
                Log.e("OrderRecordFragment", "initData(OrderRecordFragment.kt:60)${it.orderList?.size}")
                // On the first page with an empty list, the header is dropped so only the empty
                // view shows. That view has an extra button only when CLIENT20003 permission is
                // held.
                if (page == 1) {//初始化
                    if (it.orderList != null && it.orderList!!.size == 0) {
                        mAdapter.removeAllHeaderView()
                        if (PermissionUtils.hasPermission(PermissionConst.CLIENT20003)) {
                            mAdapter.setEmptyView(
                                NoContentView.view(
                                    context,
                                    R.drawable.empty_all,
                                    R.string.noorder,
                                    "代客下单",
                                    View.OnClickListener {
                                        // Opens the web screen at NEW_ORDER plus "/" plus the
                                        // client's user_sn.
                                        ARouter.getInstance()
                                            .build("/app/WebActivity")
                                            .withString(
                                                "url",
                                                BaseUrlConst.NEW_ORDER + "/" + clientBean.user_sn
                                            )
                                            .navigation()
                                    })
                            )
                        } else {
                            mAdapter.setEmptyView(
                                NoContentView.view(
                                    context,
                                    R.drawable.empty_all,
                                    R.string.noorder
                                )
                            )
                        }
                        // Ends load-more so the empty list triggers no further request. Returning
                        // skips the header and data steps below.
                        mAdapter?.loadMoreEnd()
                        return@LoadingObserver
                    }
                }
                // A null orderList on page 1 also reaches here, since the empty check above needs
                // a non-null list.
                if (page == 1) {
                    // Removing before adding keeps exactly one header across repeated refreshes.
                    mAdapter.removeAllHeaderView()
                    mAdapter.addHeaderView(headveiw)
                    mAdapter?.setNewData(it.orderList)
                    // Turns load-more off when the first page does not fill the RecyclerView, so a
                    // short list sends no extra request.
                    mAdapter?.disableLoadMoreIfNotFullPage(view!!.findViewById<RecyclerView>(R.id.rv_orderrecord))
                    mAdapter?.loadMoreComplete()
                } else {
                    // With limit 10, a page of 7 calls loadMoreEnd, while a page of 10 calls
                    // loadMoreComplete so the next scroll asks for page plus one.
                    if (it.orderList!!.size < limit) {//数量已完成
                        mAdapter?.loadMoreEnd()
                    } else {
                        mAdapter?.loadMoreComplete()
                    }
                    mAdapter?.addData(it.orderList!!)
                }
            }
        )
    }

    private fun initView() {
        ///刷新
        MyUtils.setSwipeRe(view!!.findViewById<SwipeRefreshLayout>(R.id.srl_orderrecord))

        //recycleview
        mAdapter = OrderRecordAdapter()
        // Keeps the header visible together with the empty view.
        mAdapter.setHeaderAndEmpty(true)
        headveiw =
            LayoutInflater.from(activity)
                .inflate(R.layout.rv_head_orderrecord, null)
        tv_orderrecord_dealmoney = headveiw.findViewById(R.id.tv_orderrecord_dealmoney)
        tv_orderrecord_receivermoney = headveiw.findViewById(R.id.tv_orderrecord_receivermoney)
        mAdapter.addHeaderView(headveiw)

        view!!.findViewById<RecyclerView>(R.id.rv_orderrecord).adapter = mAdapter
        mAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The tapped order's id builds the detail URL: SALES_ORDER_DETAIL, then the id,
                // then "/true".
                val order: Order? = mAdapter.getItem(position) as Order?
                val order_id: String? = order?.order_id
                Log.e(
                    "OrderRecordFragment",
                    "initView(OrderRecordFragment.kt:104)+跳转订单详情" + BaseUrlConst.SALES_ORDER_DETAIL + order_id + "/true"
                )
                ARouter.getInstance()
                    .build("/app/WebActivity")
                    .withString(
                        "url",
                        BaseUrlConst.SALES_ORDER_DETAIL + order_id + "/true"
                    )
                    .navigation()
            }
        }

        //刷新
        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_orderrecord)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Resetting page makes the response replace the list instead of appending to
                    // it.
                    page = 1
                    initData()
                }
            })
        //加载更多
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // page is raised only when the delayed task runs, one second after load-more is
                // requested.
                view!!.findViewById<RecyclerView>(R.id.rv_orderrecord).postDelayed({
                    page++
                    initData()
                }, 1000)
            }

        }, view!!.findViewById<RecyclerView>(R.id.rv_orderrecord))
    }

    /**
     * Runs on the main thread, so initData can touch views directly. Strings other than "order"
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(str: String) {
        if ("order" == str) {
            Log.e("OrderRecordFragment", "onMessageEvent(OrderRecordFragment.kt:146)+收到通知")
            page = 1
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * newInstance stores the client under the "client" key that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(client: ResultBean): OrderRecordFragment {
            val fragment = OrderRecordFragment()
            val args = Bundle().apply {
                putParcelable("client", client)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
