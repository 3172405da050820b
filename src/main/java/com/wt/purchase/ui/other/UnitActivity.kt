/*
 * Shows measurement units from UnitViewModel as selectable rows, pre-marking the one whose id
 * equals the "unit" extra, and returns the tapped row as the "unit" result. The toolbar action
 * opens AddUnitPop; the name typed there is sent through vm.addUnit under the key "dwname". After
 * a successful add, the list reloads through initData. The add path uses vm, which is only
 * assigned in initData, so initData must run before the toolbar action is used.
 */
package com.wt.purchase.ui.other

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.adapter.BaseSelectAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.purchase.R
import com.wt.purchase.bean.UnitBean
import com.wt.purchase.veiwmodel.UnitViewModel
import com.wt.purchase.views.AddUnitPop

import java.util.HashMap

class UnitActivity:BasActivity() {
    lateinit var vm:UnitViewModel
    lateinit var baseSelectAdapter: BaseSelectAdapter
    /**
     * The caller is expected to pass the currently chosen unit id as the "unit" extra; it is
     * compared with each unit id turned into a string.
     */
    var selectUnitId:String=""
    override fun initLayout(): Int {
       return R.layout.activity_unit_select
    }

    override fun initView() {
        selectUnitId=intent.getStringExtra("unit")!!
        initToolBar("计量单位","新增单位",View.OnClickListener {
            AddUnitPop(context,object :OnConfirmListener<String>{
                override fun onConfirm(t: String?) {
                    val unitName=t
                    vm.addUnit(HashMap<String, Any>().also {
                        it["dwname"]=unitName!!
                    }).observe(lifecycleOwner,LoadingObserver<Any>(context,true){
                        ToastUtils.showShort("新增成功")
                        initData()
                        findViewById<RecyclerView>(R.id.rv_unit).scrollToPosition(findViewById<RecyclerView>(R.id.rv_unit).childCount-1)
                    })
                }

            }).showPopupWindow()
        })
        initRv()

    }
    /**
     * Holds the activity as a LifecycleOwner so that nested anonymous objects can observe LiveData
     * against it.
     */
    var lifecycleOwner:LifecycleOwner=this
    private fun initRv() {
        baseSelectAdapter= BaseSelectAdapter()
        val rv=findViewById<RecyclerView>(R.id.rv_unit)
        rv.adapter=baseSelectAdapter
        baseSelectAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val intent=Intent()
                intent.putExtra("unit",baseSelectAdapter.getItem(position))
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })
    }

    override fun initData() {
        // Creating the ViewModel here, rather than in initView, means each reload after an add
        // reuses the same instance from the provider.
        vm= ViewModelProviders.of(this).get(UnitViewModel::class.java)
        vm.getUnit(HashMap()).observe(this,LoadingObserver<UnitBean>(context,true){
            // The response wraps the rows in data; each row becomes a bean holding the name, the
            // id as a string, and a selected flag.
            val list=it.data.map {
                return@map BaseSelectBean(it.unit_name,it.id.toString(),selectUnitId==it.id.toString())
            }
            Log.e("aaaa", "-initData(UnitActivity.kt:78)>>"+list.size)
            baseSelectAdapter.setNewData(list)

        })
    }
}
