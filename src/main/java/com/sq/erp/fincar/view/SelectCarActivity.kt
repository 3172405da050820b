/*
 * Lets the user choose up to two vehicle lengths and up to three vehicle types from two
 * four-column grids, then returns both as joined strings. Each grid has its own GridSelectAdapter,
 * and selection lives in the ischoose flag of that adapter's SelectBeans. Each tap toggles the
 * flag, and the cap is checked through getChooseList. The confirm button requires at least one
 * pick in each grid. It then returns "carType" and "carlength" extras with RESULT_OK and finishes.
 */
package com.sq.erp.fincar.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.adapters.GridSelectAdapter
import com.sq.erp.beans.SelectBean
import com.sq.erp.fincar.model.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_select_car.*

class SelectCarActivity:BasicActivity() {
    // Length beans are built with only a title, so their id keeps whatever SelectBean() defaults
    // to.
    var lengths :Array<String> = arrayOf("1.8","2.6","3.2","4.2","4.5","5.2","5.8","6.2","6.5","6.8","7.2","8","8.2","9.6",
    "11.7","12.5","13","13.5","14","15","16.5","17","17.5","18","18.5","20","22","24")

    var types :Array<String> = arrayOf("厢式货车","中巴货车","高栏车","低栏车","平板车","高低板车","半挂车","自卸车","冷藏车","保温车","罐式车","铁笼车","集装箱运输车",
    "轿车运输车","大件运输车","起重车","危险品车","爬梯车","中栏车","全挂车","加长挂车","面包车","金杯车(高顶)","金杯车(低顶)","厢式飞翼车")

    override fun onCreateView(savedInstanceState: Bundle?) {
        initToolBar("选择需求车辆")
        initRc()
    }

    private fun initRc(){
        val carLenAdapter = GridSelectAdapter(this)
        var carLenList = mutableListOf<SelectBean>()
        // map is used only for its side effect of filling carLenList; its result list is
        // discarded.
        lengths.map {
            carLenList.add(SelectBean().apply {
                title = it
            })
        }
        rc_carlenth.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
        rc_carlenth.addItemDecoration(DividerItemDecoration())
        rc_carlenth.adapter = carLenAdapter


        carLenAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

                    if ((carLenAdapter.data[position] as SelectBean).ischoose){
                            (carLenAdapter.data[position] as SelectBean).ischoose = false
                    }else{
                        // Deselecting is always allowed. A new pick is counted before it is set,
                        // so with two already chosen a third tap only shows the toast.
                        if (carLenAdapter.getChooseList().size < 2){
                            (carLenAdapter.data[position] as SelectBean).ischoose = true
                        }else{
                            toast("不能超两个")
                        }
                    }
                    // Only the tapped cell is redrawn, since only its flag can change.
                    carLenAdapter.refreshNotifyItemChanged(position)

                }
        carLenAdapter.setNewData(carLenList)
        Log.e("sssss","-initRc(SelectCarActivity:47)>>" + carLenList.toString() + "")


        val carTypeAdapter = GridSelectAdapter(this)
        var typeList = mutableListOf<SelectBean>()
        types.map {
            typeList.add(SelectBean().apply {
                title = it
                // Type titles are distinct, so indexOf gives each bean its position as id.
                id = types.indexOf(it)
            })
        }
        rc_cartype.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
        rc_cartype.addItemDecoration(DividerItemDecoration())
        rc_cartype.adapter = carTypeAdapter


        carTypeAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    if ((carTypeAdapter.data[position] as SelectBean).ischoose){
                            (carTypeAdapter.data[position] as SelectBean).ischoose = false
                    }else{
                        // Same toggle rule as the length grid, but capped at three picks.
                        if (carTypeAdapter.getChooseList().size < 3){
                            (carTypeAdapter.data[position] as SelectBean).ischoose = true
                        }else{
                            toast("不能超三个")
                        }
                    }
                    carTypeAdapter.refreshNotifyItemChanged(position)

                }
        carTypeAdapter.setNewData(typeList)

        btn_selectcar.setOnClickListener {
            // These checks also guard the reduce calls below, which throw on an empty list.
            if (carLenAdapter.getChooseList().size == 0){
                toast("请选择车长")
                return@setOnClickListener
            }

            if (carTypeAdapter.getChooseList().size == 0){
                toast("请选择车型")
                return@setOnClickListener
            }

            // Picks are joined with "," in the order getChooseList returns them. For example,
            // "高栏车" and "平板车" become "高栏车,平板车".
            val carTypes = carTypeAdapter.getChooseList().map { it.title.toString() }.reduce { a, b -> "$a,$b" }
            // Lengths are joined with "-". Picks "4.2" and "6.8" give "4.2-6.8", and a single pick
            // "4.2" stays "4.2".
            val carlenth = carLenAdapter.getChooseList().map { it.title.toString() }.reduce { a, b -> "$a-$b" }

            val intent = Intent()
            intent.putExtra("carType", carTypes)
            intent.putExtra("carlength", carlenth)
            setResult(RESULT_OK, intent)
            finish()
        }

    }

    override fun getContentView(): Int = R.layout.activity_select_car
}
