package com.wt.crm.client.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.NoContentView
import com.wt.crm.R
import com.wt.crm.client.adapter.GoodsApplyAdapter
import com.wt.crm.client.beans.ClientGoodsApplyBean
import com.wt.crm.client.viewmodel.PageViewModel

/**
 * 客户详情 - 样品领用记录: the client's sample applications (crmCustom/getGoodsSample), newest
 * first, ten a page: when, who, how many goods at what cost, and the approval state.
 */
class GoodsSampleFragment : Fragment() {
    private lateinit var pageViewModel: PageViewModel
    private lateinit var clientBean: ClientBean.ResultBean
    private lateinit var srl: SwipeRefreshLayout
    private lateinit var rv: RecyclerView
    private val mAdapter = GoodsApplyAdapter()
    var page = 1
    var limit = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clientBean = requireArguments().getParcelable("client")!!
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goods_sample, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        srl = view.findViewById(R.id.srl_goodssample)
        rv = view.findViewById(R.id.rv_goodssample)
        MyUtils.setSwipeRe(srl)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            initData()
        }
        mAdapter.setOnLoadMoreListener({ rv.postDelayed({ page++; initData() }, 1000) }, rv)
        initData()
    }

    private fun initData() {
        val params = HashMap<String, Any?>()
        params["user_sn"] = clientBean.user_sn
        params["page"] = page
        params["limit"] = limit
        pageViewModel.goodsApplyRecord(params).observe(viewLifecycleOwner, LoadingObserver<ClientGoodsApplyBean>(requireContext(), page == 1) {
            srl.isRefreshing = false
            val bean: ClientGoodsApplyBean? = it
            val result = bean?.result ?: emptyList()
            if (page == 1) {
                mAdapter.setNewData(result)
                if (result.isEmpty()) {
                    mAdapter.setEmptyView(NoContentView.view(context, R.drawable.empty_all, R.string.nosample))
                    mAdapter.loadMoreEnd()
                    return@LoadingObserver
                }
                mAdapter.disableLoadMoreIfNotFullPage(rv)
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.addData(result)
                if (result.size < limit) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(client: ClientBean.ResultBean) = GoodsSampleFragment().apply {
            arguments = Bundle().apply { putParcelable("client", client) }
        }
    }
}
