/*
 * Shows one client's follow-up records as a paged list. The pages come from PageViewModel and are
 * reloaded on pull-to-refresh, on scrolling to the end, or when an EventBus "follow" string
 * arrives. onCreate registers for events, reads the client from the arguments and gets the view
 * model. onViewCreated sets up the list and loads page 1. The fields page and limit are shared by
 * every path into initData, and the observer reads page to decide whether to show an empty view,
 * replace the list or append to it.
 */
package com.wt.crm.client.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.NoContentView
import com.wt.crm.R
import com.wt.crm.client.adapter.FollowRecordAdapter
import com.wt.crm.client.beans.ClientFollowRecordBean
import com.wt.crm.client.viewmodel.PageViewModel
import com.wt.crm.follow.ui.FollowUpAddActivity
import kotlinx.android.synthetic.main.fragment_follow_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowRecordFragment : Fragment() {
    private lateinit var pageViewModel: PageViewModel
    private val FOLLOW = 10001
    private val ORDER = 10002
    private lateinit var clientBean: ClientBean.ResultBean
    /**
     * 1-based page number. Refresh and the "follow" event set it back to 1, and load-more
     * increases it by one.
     */
    var page = 1
    /**
     * Page size sent with each request. A later page with fewer rows than this ends load-more.
     */
    var limit = 10


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so events are received from creation to destruction
        // of the fragment.
        EventBus.getDefault().register(this)
        // Throws if the arguments have no "client" parcelable, which newInstance always supplies.
        clientBean = requireArguments().getParcelable("client")!!
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_follow_record, container, false).apply {
            Log.e(
                "FollowRecordFragment",
                "onCreateView(FollowRecordFragment.kt:41)" + "+oncreat"
            )
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()

    }

    private fun initView() {
        MyUtils.setSwipeRe(srl_followrecord)
        mAdapter = FollowRecordAdapter().apply {
            rv_followrecord.adapter = this
        }
        // Resetting page makes the observer replace the list instead of appending to it.
        srl_followrecord.setOnRefreshListener {
            page = 1
            initData()
        }


        // After a 1000 ms delay, requests the next page; the observer then adds its rows.
        mAdapter.setOnLoadMoreListener({ rv_followrecord.postDelayed({ page++;initData() }, 1000) }, rv_followrecord)
    }

    private lateinit var mAdapter: FollowRecordAdapter
    /**
     * Each call starts a new request observed with this fragment as lifecycle owner. The branch
     * taken depends on page at the time the result arrives.
     */
    internal fun initData() {

        pageViewModel.getFollowRecord(clientBean.user_sn, page, limit)
            .observe(this, LoadingObserver<ClientFollowRecordBean>(context!!, true) {

                // Stops the refresh spinner after either a refresh or a load-more.
                if (srl_followrecord.isRefreshing) srl_followrecord.isRefreshing = false
                // An empty first page shows a no-content view whose button opens
                // FollowUpAddActivity with this client, and ends load-more. A null result does not
                // take this branch.
                if (page == 1 && (it.result != null && it.result!!.size == 0)) {
                    mAdapter.setEmptyView(
                        NoContentView.view(
                            context,
                            R.drawable.empty_all,
                            R.string.nofollow, "新增跟进", View.OnClickListener {
                                startActivity(
                                    Intent(
                                        activity,
                                        FollowUpAddActivity::class.java
                                    ).putExtra("info", clientBean)
                                )
                            }
                        )
                    )
                    mAdapter.loadMoreEnd()
                    return@LoadingObserver
                }
                //page==1是数据的初始化，就是第一次的时候
                if (page == 1) {
                    mAdapter.setNewData(it.result)
                    // Turns load-more off when the first page does not fill the list, so it cannot
                    // fire on its own.
                    mAdapter.disableLoadMoreIfNotFullPage(rv_followrecord)
                    mAdapter.loadMoreComplete()
                } else {
                    // With limit 10, if page 3 returns 4 rows, load-more ends and no page 4 is
                    // asked for. If it returns 10 rows, loadMoreComplete lets the next scroll
                    // request page 4.
                    if (it.result!!.size < limit) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                    mAdapter.addData(it.result!!)
                }
            })
    }

    /**
     * Runs on the main thread. Only the string "follow" reloads from page 1; any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        when (event) {
            "follow" -> {


                page = 1
                initData()

            }


        }

    }

    companion object {
        /**
         * Builds the fragment with the client stored in its arguments.
         */
        @JvmStatic
        fun newInstance(client: ClientBean.ResultBean) =
            FollowRecordFragment().apply {
                arguments = Bundle().apply {
                    // onCreate reads the client back, also in a fragment the system makes again.
                    putParcelable("client", client)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
