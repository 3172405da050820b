/*
 * Drives a three-level address picker: each grid tap appends the chosen item to chooseList, raises
 * type and posts type and name to the ViewModel's params, and the list the ViewModel publishes in
 * mlist refills the address grid. On the third level, or on a tap in the history grid, the picked
 * chain is returned to the caller as JSON under the "chooseList" extra with RESULT_OK, and the
 * activity finishes. Completed picks are kept as a JSON list of AddressHistoryBean in MMKV under
 * "historyStr", capped at eight entries and skipped when the final id is already present. The back
 * label steps one level up and re-requests that level.
 */
package com.sq.erp.fincar.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.adapters.AddressHistoryAdapter
import com.sq.erp.beans.CityChooseBean
import com.sq.erp.fincar.model.AddressHistoryBean
import com.sq.erp.fincar.model.DividerItemDecoration
import com.sq.erp.fincar.viewmodel.ChooseAddressViewModel
import com.tencent.mmkv.MMKV
import com.wt.base_library.retrofit.LiveDataObserver

import java.lang.reflect.Type

@SuppressLint("SetTextI18n")
class ChooseAddressActivity : BasicActivity(), View.OnClickListener {
    lateinit var chooseAddressViewModel: ChooseAddressViewModel
    /**
     * The same map instance is rewritten and re-posted by setParam for each level.
     */
    var params: HashMap<String, Any> = HashMap()
    /**
     * Current level, 1 to 3; it starts at 1 and changes only through address taps and the back
     * label.
     */
    var type = 1
    var name = ""
    /**
     * Items picked so far, in level order; while browsing, its size is type - 1, e.g. empty at
     * level 1 and one province at level 2.
     */
    var chooseList = mutableListOf<CityChooseBean<Any>>()
    var historyList = mutableListOf<AddressHistoryBean>()
    lateinit var addressAdapter: AddressHistoryAdapter
    lateinit var historyAdapter: AddressHistoryAdapter
    var canClick = true//重复点击锁
    var mmkv = MMKV.defaultMMKV()
    /**
     * Order matters: the adapters must exist before the observer in initViewModel uses
     * addressAdapter, and the ViewModel must be set before setParam reads the lateinit field,
     * which sends the first request with type 1 and an empty name.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        initToolBar("选择地址")
        initClick()
        initRecylerView()
        initViewModel()
        setParam()
    }

    private fun initClick() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clear_history).setOnClickListener(this)
    }

    private fun initViewModel() {
        chooseAddressViewModel = ViewModelProviders.of(this).get(ChooseAddressViewModel::class.java)
        // Each published list replaces the grid contents and reopens the tap lock that the address
        // click handler closed.
        chooseAddressViewModel.mlist.observe(this, LiveDataObserver<List<CityChooseBean<Any>>>(this) {
            Log.e(
                "sssss",
                "=ChooseAddressActivity==>>" + it.toString()
            )
            addressAdapter.setNewData(it)
            canClick = true
        })
    }

    private fun initRecylerView() {
        //获取历史地址
        var history = mmkv.decodeString("historyStr", "")
        Log.e("aaaa", "-initRecylerView(ChooseAddressActivity.kt:69)>>" + history)
        // Any stored non-empty string is parsed as a list of AddressHistoryBean; when it is empty,
        // historyList stays the empty list and the history block is hidden.
        if (!TextUtils.isEmpty(history)) {
            val type: Type =
                object : TypeToken<List<AddressHistoryBean>?>() {}.getType()
            historyList =
                Gson().fromJson<List<AddressHistoryBean>>(history, type) as MutableList<AddressHistoryBean>
            Log.e("aaaa", "-initRecylerView(ChooseAddressActivity:70)>>" + historyList.toString())
        } else {//没有历史记录隐藏历史记录布局
            findViewById<Group>(R.id.gp_history).visibility = View.GONE
        }
        //历史记录
        historyAdapter = AddressHistoryAdapter(this)

        //地址选择
        addressAdapter = AddressHistoryAdapter(this)
        var layoutManager2 = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_selectaddress_history).run {
            layoutManager = layoutManager2
            addItemDecoration(DividerItemDecoration())
            adapter = historyAdapter
        }
        // The history grid shows each entry's lastArea in stored order, so the click position
        // indexes historyList directly.
        historyAdapter.setNewData(historyList.map { it.lastArea })
        // Picking a history entry returns its saved chain at once, without visiting the levels
        // again.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val chooseList1 = historyList.get(position).chooseBeanList
            val mIntent = Intent()
            mIntent.putExtra("chooseList", Gson().toJson(chooseList1))
            setResult(Activity.RESULT_OK, mIntent)
            finish()
        }

        var layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_address).run {
            this.layoutManager = layoutManager
            addItemDecoration(DividerItemDecoration())
        }

        addressAdapter.setOnItemClickListener { adapter, view, position ->

            Log.e("aaaa", "-initRecylerView(ChooseAddressActivity.kt:104)>>" + view.hashCode())
            //防止重复点击
            if (!canClick) return@setOnItemClickListener
            canClick = false
            // Below level 3 a tap descends: e.g. tapping a province at type 1 makes chooseList one
            // item, type 2 and name the province title, and then requests the cities.
            if (type < 3) {
                chooseList.add(addressAdapter.getItem(position)!!)
                ++type;
                name = addressAdapter.getItem(position)?.title.toString()
                setSelectView()
                setParam()
                //直到最后一级
            } else {
                chooseList.add(addressAdapter.getItem(position)!!)
                val item = addressAdapter.getItem(position)
                val nameCurrent = item?.title.toString()//当前名字
                // The tapped item's id must parse as an Int; it is compared with the id stored in
                // each history entry.
                val pid= item?.id.toString().toInt()//当前Pid
                var duplicate =//是否有重复
                    historyList.filter { it.id == pid }
                if (duplicate.size == 0) {
                    Log.e("aaaa", "-initRecylerView(ChooseAddressActivity.kt:98)>>添加" )
                    //限定只记录8条
                    if (historyList.size==8)   historyList.remove(historyList.first())
                    // For an item titled 市辖区, the displayed lastArea is the level above it,
                    // chooseList[size - 2], while the stored id is still the last item's.
                    if (nameCurrent == "市辖区") {
                        Log.e("aaaa", "-initRecylerView(ChooseAddressActivity.kt:120)>>"+"+相等" )
                        historyList.add(AddressHistoryBean(chooseList, chooseList[chooseList.size-2] , chooseList.last().id.toString().toInt()))//去掉市辖区
                    }else{
                        Log.e("aaaa", "-initRecylerView(ChooseAddressActivity.kt:120)>>"+"+b不相等" )
                        historyList.add(AddressHistoryBean(chooseList, chooseList.last() , chooseList.last().id.toString().toInt()))
                    }

                }
                // The list is saved even when the pick was a duplicate, and then the full
                // three-item chain is returned.
                var historyStr = Gson().toJson(historyList)
                Log.e("aaaa", "-initRecylerView(ChooseAddressActivity.kt:101)>>"+history )
                mmkv.encode("historyStr", historyStr)
                var mIntent = Intent()
                mIntent.putExtra("chooseList", Gson().toJson(chooseList))
                setResult(Activity.RESULT_OK, mIntent)
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.rcv_address).adapter = addressAdapter
    }

    private fun setSelectView() {
        // Refreshing name from the last pick keeps it right after a back step; with an empty
        // chooseList, name keeps its old value.
        if (chooseList.size > 0) name = chooseList.last().title.toString()
        // Level 1 highlights the province prompt and hides both lower groups and the back label.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_choose_provice).text =
                "选择省"
            findViewById<TextView>(R.id.tv_choose_provice).setTextColor(
                resources.getColor(
                    R.color.color_4898fa
                )
            )

            findViewById<Group>(R.id.goup).visibility = View.GONE
            findViewById<Group>(R.id.goup2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_back).visibility = View.GONE

        }
        // Level 2 fills the province slot with the chosen name, highlights the city prompt and
        // shows the first group and the back label.
        if (type == 2) {
            findViewById<TextView>(R.id.tv_choose_provice).text =
                name
            findViewById<TextView>(R.id.tv_choose_provice).setTextColor(
                resources.getColor(
                    R.color.color_2d3336
                )
            )
            findViewById<TextView>(R.id.tv_choose_city).text =
                "选择市"
            findViewById<TextView>(R.id.tv_choose_city).setTextColor(
                resources.getColor(
                    R.color.color_4898fa
                )
            )

            findViewById<Group>(R.id.goup).visibility = View.VISIBLE
            findViewById<Group>(R.id.goup2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_back).visibility = View.VISIBLE

        }
        // Level 3 puts the city name in its slot and shows the second group.
        if (type == 3) {
            findViewById<TextView>(R.id.tv_choose_city).text =
                name
            findViewById<TextView>(R.id.tv_choose_city).setTextColor(
                resources.getColor(
                    R.color.color_2d3336
                )
            )
            findViewById<Group>(R.id.goup2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_back).visibility = View.VISIBLE

        }
    }

    private fun setParam() {
        params["type"] = type
        params["name"] = name
        // Posting params is what makes the ViewModel fetch the list for this level and name.
        chooseAddressViewModel.params.setValue(params)
    }

    override fun getContentView(): Int {
        return R.layout.choose_address_activity
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.wt.crm.R.id.tv_back -> {
                Log.e("aaaa", "-onClick(ChooseAddressActivity:106)>>" + type)
                // Back removes the last pick and re-requests the parent level; e.g. at type 3 it
                // drops the city, returns to type 2 and asks again for the cities of the chosen
                // province.
                if (type > 1) {
                    chooseList.remove(chooseList.last())
                    --type
                    setSelectView()
                    setParam()
                } else {
                    // At level 1 there is no parent level, so only chooseList is cleared.
                    chooseList.clear()
                }

            }
            R.id.tv_clear_history -> {
                // Clearing writes an empty string, which initRecylerView treats as no history on
                // the next launch.
                mmkv.encode("historyStr", "")
                historyList.clear()
                historyAdapter.setNewData(null)
                //没有历史记录隐藏历史记录布局
                findViewById<Group>(R.id.gp_history).visibility = View.GONE
            }
        }
    }

}
