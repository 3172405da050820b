/*
 * Shows a tree of sales areas, parsed from city.json in the download folder, as an expandable list
 * and returns the areas the user checked. initView wires the list and the confirm button and then
 * calls initData. initData parses the file and splits the areaIds passed in as "historyarea" into
 * parent ids to expand and full ids to check. getlist flattens the tree from originalList into
 * mlist, down to three levels, following each bean's isExp flag, and gives it to the adapter. Each
 * expand toggle rebuilds that list, and on confirm getChooseList walks the whole tree so the
 * checked beans go back as "areas".
 */
package com.wt.crm.client.ui

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.wt.base_library.base.BasActivity
import com.wt.base_library.utils.FileUtils
import com.wt.base_library.utils.MyUtils
import com.wt.crm.R
import com.wt.crm.client.adapter.ExpandAdapter
import com.wt.crm.client.beans.SaleAddressBean
import kotlinx.android.synthetic.main.crm_activity_selectarea.*

class SelectAreaActivity : BasActivity() {
    lateinit var expandAdapter:ExpandAdapter
    lateinit var saleAddressBean: SaleAddressBean

    // Flattened rows now on screen; click positions index into it because it is the list last
    // given to the adapter.
    var mlist:MutableList<SaleAddressBean.ResultBean> = mutableListOf()

    var originalList:MutableList<SaleAddressBean.ResultBean> = mutableListOf()

    var chooselist:MutableList<SaleAddressBean.ResultBean> = mutableListOf()

    // Parent area values from the history, compared with each bean's value to preset isExp;
    // emptied after the first getlist.
    var ids:MutableList<String> = mutableListOf()

    // Full dash-joined areaIds from the history, compared with each built areaId to preset
    // isCheck; also emptied after the first getlist.
    var areaIds:MutableList<String> = mutableListOf()


    override fun initData() {
       val mfile = FileUtils.getDownloadFile(this)
       var  s = MyUtils.loadFromSDFile(mfile.absolutePath + "/city.json")
        Log.e("ssss", "-onCreate(MainActivity.kt:13)>>" + s)
        saleAddressBean = Gson().fromJson(s,SaleAddressBean::class.java)
        originalList = saleAddressBean.result



        //获取上次网点覆盖区域信息
       val historyList = intent.getParcelableArrayListExtra<SaleAddressBean.ResultBean>("historyarea")!!

        // 上级区域编号用于展开，完整编号用于勾选
        areaIds = historyList.map {
            // For "1-12-123" this adds "1" and "12" once each; an id with no dash yields the empty
            // default, so it adds a single empty entry.
            it.areaId.substringBeforeLast("-","").split("-").forEach {
                if (!ids.contains(it)){
                    ids.add(it)
                }
            }
            // The full id is the map result, so areaIds holds the exact paths to check.
            it.areaId
        } as MutableList<String>

        // initData runs at the end of initView, so expandAdapter is already set when getlist calls
        // setNewData.
        getlist(originalList)
    }

    override fun initLayout(): Int = R.layout.crm_activity_selectarea

    override fun initView() {
        initToolBar("销售区域")
        expandAdapter = ExpandAdapter(arrayListOf())
        val linearLayoutManager = LinearLayoutManager(this)

            rv.layoutManager = linearLayoutManager
            rv.adapter = expandAdapter
        expandAdapter.setOnItemClickListener { adapter, view, position ->
                val resultBean = mlist[position]
                // Rows without children do nothing. The list is rebuilt from originalList, so the
                // flags stored on the beans decide what stays open, and a collapsed parent's
                // children keep their own isExp for the next time it opens.
                if (resultBean.children != null && resultBean.children.size > 0){
                    resultBean.isExp = !resultBean.isExp
                    getlist(originalList)
                }
            }
            tv_selectarea_config.setOnClickListener {
                chooselist.clear()
               // Walks originalList rather than mlist, so checked items inside collapsed branches
               // are still returned.
               getChooseList(originalList)
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("areas",chooselist as ArrayList<SaleAddressBean.ResultBean>))
                finish()
            }
        initData()
    }


    // Depth-first with no level limit, adding each parent before its children.
    private fun getChooseList( list: MutableList<SaleAddressBean.ResultBean>){
        list.forEach {
            if (it.isCheck) chooselist.add(it)
            if (it.children != null && it.children.size > 0){
                getChooseList(it.children)
            }

        }

    }



    // areaId and areaName are rebuilt on every pass by prefixing the parent's, so province value 1
    // with city value 12 gives the city areaId "1-12" and an areaName of the two texts joined by
    // ">".
    private fun getlist(slist: MutableList<SaleAddressBean.ResultBean>){
        mlist.clear()
        Log.e("ssss", "-getlist(Main2Activity.kt:53)>>" + slist.toString())
        for (resultBean in slist) {
            resultBean.areaId = "${resultBean.value}"
            resultBean.areaName = resultBean.text.toString()
            resultBean.itemType = ExpandAdapter.TYPE_PROVINCE

            // Expansion matches the value alone, while the check below matches the full built
            // path.
            for (s in ids) {
                if ("${resultBean.value}"==s){
                    resultBean.isExp = true
                }
            }
            for (s in areaIds){
                if (resultBean.areaId==s){
                    resultBean.isCheck = true
                }
                }

            Log.e("ssss", "-getlist(Main2Activity.kt:70)>>" + resultBean.toString())
            mlist.add(resultBean)
            if (resultBean.isExp){
                resultBean.children?.let {

                    for (secondresult in it) {
                        secondresult.areaId = resultBean.areaId + "-" + secondresult.value
                        secondresult.areaName = "${resultBean.areaName}>${secondresult.text}"
                        secondresult.itemType = ExpandAdapter.TYPE_CITY
                        for (s in ids) {
                            if ("${secondresult.value}"==s){
                                secondresult.isExp = true
                            }
                        }
                        for (s in areaIds){
                            if (secondresult.areaId==s){
                                secondresult.isCheck = true
                            }
                        }

                        mlist.add(secondresult)
                        // Third-level rows are added, but their own children are never listed.
                        if (secondresult.isExp){
                            secondresult.children?.let {
                                for (thirdresult in it) {
                                    thirdresult.areaId = secondresult.areaId + "-" + thirdresult.value
                                    thirdresult.areaName = "${secondresult.areaName}>${thirdresult.text}"
                                    thirdresult.itemType = ExpandAdapter.TYPE_DIRC
                                    for (s in ids) {
                                        if ("${thirdresult.value}"==s){
                                            thirdresult.isExp = true
                                        }
                                    }
                                    for (s in areaIds){
                                        if (thirdresult.areaId==s){
                                            thirdresult.isCheck = true
                                        }
                                    }

                                    mlist.add(thirdresult)
                                }
                            }
                        }

                    }
                }
            }

        }
        expandAdapter.setNewData(mlist)
        // Clearing here makes the history presets apply only to the first build; later rebuilds
        // rely on the flags already set on the beans.
        ids.clear()
        areaIds.clear()
    }
}
