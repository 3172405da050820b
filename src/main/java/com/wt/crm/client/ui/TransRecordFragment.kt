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
import com.wt.crm.client.adapter.TransRecordAdapter
import com.wt.crm.client.beans.TransRecordBean
import com.wt.crm.client.viewmodel.PageViewModel

/**
 * 客户详情 - 历史转交记录: who handed the client to whom and when (crmCustom/app/getCustTansRecord),
 * as a timeline.
 */
class TransRecordFragment : Fragment() {
    private lateinit var pageViewModel: PageViewModel
    private lateinit var clientBean: ClientBean.ResultBean
    private lateinit var srl: SwipeRefreshLayout
    private lateinit var mAdapter: TransRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clientBean = requireArguments().getParcelable("client")!!
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trans_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        srl = view.findViewById(R.id.srl_transrecord)
        val rv = view.findViewById<RecyclerView>(R.id.rv_transrecord)
        MyUtils.setSwipeRe(srl)
        mAdapter = TransRecordAdapter(requireContext())
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        srl.setOnRefreshListener { initData() }
        initData()
    }

    private fun initData() {
        val params = HashMap<String, Any?>()
        params["user_sn"] = clientBean.user_sn
        params["id"] = clientBean.id
        pageViewModel.getCustTansRecord(params).observe(viewLifecycleOwner, LoadingObserver<MutableList<TransRecordBean>>(requireContext(), false) {
            srl.isRefreshing = false
            val list: List<TransRecordBean>? = it
            mAdapter.setNewData(list ?: emptyList())
            if (list.isNullOrEmpty()) {
                mAdapter.setEmptyView(NoContentView.view(context, R.drawable.empty_all, R.string.notrans))
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(client: ClientBean.ResultBean) = TransRecordFragment().apply {
            arguments = Bundle().apply { putParcelable("client", client) }
        }
    }
}
