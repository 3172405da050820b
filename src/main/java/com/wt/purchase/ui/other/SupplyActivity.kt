/*
 * Shows the supplier list from SupplyViewModel as selectable rows, marking the row whose id equals
 * the incoming "supplyId" extra as selected. The "type" extra picks the mode: 0 gives a management
 * title with an add button that opens AddSupplyActivity, and any other value gives a picker title
 * with the search bar shown. The list reloads on every resume, caching the full result in mlist so
 * that search can filter it locally. Tapping a row returns that row's BaseSelectBean as the
 * "supply" result and closes the screen.
 */
package com.wt.purchase.ui.other

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.adapter.BaseSelectAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.purchase.R
import com.wt.purchase.bean.SupplyBean
import com.wt.purchase.veiwmodel.SupplyViewModel

import java.util.ArrayList
import java.util.HashMap

class SupplyActivity :BasActivity() {
    /**
     * Id of the supplier to pre-mark; initData compares it with each supplier_id turned into a
     * string.
     */
    var supplyId=""
    lateinit var vm:SupplyViewModel
    lateinit var baseSelectAdapter: BaseSelectAdapter
    override fun initLayout(): Int {
        return R.layout.activity_supplier
    }

    override fun initView() {
        // A missing extra becomes an empty string, so later comparisons never see null.
        supplyId=if(intent.getStringExtra("supplyId")==null)"" else intent.getStringExtra("supplyId")!!
        // A missing extra reads as -1, so only an explicit 0 shows the add button; every other
        // value shows the search group instead.
        if(intent.getIntExtra("type",-1)==0)
        initToolBar("供货商","+新增供货商",View.OnClickListener {
            startActivity(Intent(context,AddSupplyActivity::class.java))
        })
        else{
            initToolBar("选择供货商")
            findViewById<Group>(R.id.gp_search).visibility=View.VISIBLE
        }
        initRv()
        initVm()
        initClick()

    }

    private fun initClick() {
        findViewById<EditText>(R.id.et_supply_search).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 3 is the keyboard's search action
                if (actionId == 3)
                    search(findViewById<EditText>(R.id.et_supply_search).text.toString())
                // Returning false leaves the keyboard's own handling of the action in place.
                return false
            }

        })
    }

    /**
     * Full list from the most recent load; search always filters this copy, never the adapter's
     * current data.
     */
    var mlist: MutableList<BaseSelectBean> =ArrayList()
    private fun search(key:String) {
        // This is a case-sensitive substring match on each row's title, and mlist itself is left
        // unchanged.
        baseSelectAdapter.setNewData(mlist.filter {
            return@filter it.title.contains(key)
        })
    }

    private fun initVm() {
        vm=ViewModelProviders.of(this).get(SupplyViewModel::class.java)
    }

    override fun initData() {
        vm.getSupplyList(HashMap()).observe(this,LoadingObserver<List<SupplyBean>>(context,true){
           // Each reload replaces mlist and shows the whole list, so any filter typed earlier is
           // no longer applied.
           mlist=it.map {
               return@map BaseSelectBean(it.supplier_name,it.supplier_id.toString(),supplyId==it.supplier_id.toString())
           } as MutableList<BaseSelectBean>
            baseSelectAdapter.setNewData(mlist)
        })

    }

    private fun initRv() {
        baseSelectAdapter= BaseSelectAdapter()
        val rv=findViewById<RecyclerView>(R.id.rv_supply)
        rv.adapter=baseSelectAdapter
        // After a search, position refers to the filtered list set on the adapter, so the item is
        // read from the adapter and not from mlist.
        baseSelectAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val intent= Intent()
                intent.putExtra("supply",baseSelectAdapter.getItem(position))
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes a supplier added in AddSupplyActivity appear when this screen
        // returns to the front.
        initData()
    }
}
