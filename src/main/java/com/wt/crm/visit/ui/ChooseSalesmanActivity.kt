/*
 * Loads a list of people once through PlanViewModel and shows them as selectable entries. A search
 * box narrows the list by title, and tapping an entry returns it to the calling screen. initData
 * fills the adapter and saves that first result in mlist. Searches filter mlist, so they only show
 * entries after the first load has arrived.
 */
package com.wt.crm.visit.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.adapter.BaseSelectAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.NoContentView
import com.wt.crm.R
import com.wt.crm.visit.PlanViewModel

class ChooseSalesmanActivity : BasActivity(){
    /**
     * Read from the launching intent's "customer_id" extra and used to mark the matching entry as
     * selected; when the extra is absent it is null and no entry matches.
     */
    var customer_id: String? = ""
    var vm: PlanViewModel = PlanViewModel()
    var mAdapter: BaseSelectAdapter = BaseSelectAdapter()
    /**
     * Stays empty until the first load stores its result here, so a search made before then shows
     * an empty list.
     */
    var mlist: List<BaseSelectBean> = ArrayList()

    override fun initLayout(): Int =R.layout.activity_choose_salesman

    override fun initView() {
        customer_id = intent.getStringExtra("customer_id")
        initToolBar("选择业务员")
        val rv = findViewById<RecyclerView>(R.id.rv_choosesale)
        rv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // The caller receives the tapped BaseSelectBean under the key "data".
            intent.putExtra("data", mAdapter.getItem(position))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        //search
        val tv_choosesale_search = findViewById<TextView>(R.id.tv_choosesale_search)
        tv_choosesale_search.setOnClickListener {
            var et_choosesale_search = findViewById<EditText>(R.id.et_choosesale_search)
            // An empty box restores the full list; otherwise titles are matched by case-sensitive
            // substring, so "an" keeps "Dan" but drops "ANNA".
            if (TextUtils.isEmpty(et_choosesale_search.text.toString())) {
                mAdapter.setNewData(mlist)
            } else {
                mAdapter.setNewData(mlist.filter { s ->
                    s.title.contains(
                        findViewById<EditText>(R.id.et_choosesale_search).text.toString()
                    )
                })
            }
        }


    }

    override fun initData() {
        val map=HashMap<String,Any>()
        vm.getPersonByEmployeeLocus(map).observe(this,LoadingObserver(this,true){

            // On an empty result only the empty view is set, and mlist keeps its previous
            // contents.
            if (it.result?.size == 0) {
                mAdapter.setEmptyView(NoContentView(this))
            } else {
                // The third argument is true only for the entry whose id string equals
                // customer_id.
                mAdapter.setNewData(it.result.map {
                    BaseSelectBean(
                        it.cust_name,
                        it.customer_id.toString(),
                        customer_id == it.customer_id.toString()
                    )
                })
                //第一次请求时记住这些数据
                mlist=mAdapter.data
            }

        })
    }
}
