/*
 * A popup that lets the user walk down a province, city and district tree read from a city.json
 * file and hands the chosen path to onConfirmListener. Building the content view wires the list,
 * the back button and the data load. A background thread parses the JSON into cityBean, then posts
 * the first getData("1") to the main thread. Row taps either confirm the path or push the tapped
 * item onto chooselist and list its children, while back pops the last item; setSelectView keeps
 * the header labels in line with chooselist's size.
 */
package com.wt.base_library.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.wt.base_library.R
import com.wt.base_library.adapter.AddressSelectAdapter
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.CitysBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.utils.CrmDividerItemDecoration
import com.wt.base_library.utils.FileUtils
import java.io.File
import kotlin.concurrent.thread
import razerdp.basepopup.BasePopupWindow

class AddressSelectPop(
    context: Context,
    var onConfirmListener: OnConfirmListener<MutableList<BaseSelectBean>>
) : BasePopupWindow(context) {
    lateinit var tv_back: TextView
    lateinit var tv_choose_provice: TextView
    lateinit var tv_choose_city: TextView
    lateinit var goup: Group
    lateinit var goup2: Group
    lateinit var v: View
    /**
     * The path picked so far, in order: index 0 feeds the province label and index 1 the city
     * label. A third pick is never stored here, so the size stays between 0 and 2.
     */
    var chooselist = mutableListOf<BaseSelectBean>()
    lateinit var cityBean: CitysBean
    lateinit var addressAdapter: AddressSelectAdapter
    lateinit var rcv_address: RecyclerView

    init {
        setBackground(0)
    }

    private fun initClick() {
        tv_back.setOnClickListener {
            Log.e("AddressSelectPop", "initClick(AddressSelectPop.kt:52)" + chooselist.toString())
            // Pops the last pick and lists the children of the new last item. If nothing is left,
            // it lists from the root id "1" again. The button is hidden when the list is empty, so
            // this guard only matters for a stray tap.
            if (chooselist.size > 0) {
                chooselist.remove(chooselist.last())
                setSelectView()
                if (chooselist.size > 0) {
                    getData(chooselist.last().id)
                } else {
                    getData("1")
                }
            }
        }
    }

    override fun onCreateContentView(): View {
        val v = createPopupById(R.layout.pop_addressselect)
        rcv_address = v.findViewById(R.id.rcv_address)
        tv_choose_provice = v.findViewById(R.id.tv_choose_provice)
        tv_back = v.findViewById(R.id.tv_back)
        goup = v.findViewById(R.id.goup)
        goup2 = v.findViewById(R.id.goup2)
        tv_choose_city = v.findViewById(R.id.tv_choose_city)
        // Tapping the view with id "view" closes the popup without calling the listener.
        this.v = v.findViewById(R.id.view)
        this.v.setOnClickListener {
            dismiss()
        }
        initRv()
        initClick()
        initData()
        return v
    }

    private fun initData() {
        // Reading and parsing run off the main thread, and only the adapter update is posted back.
        // If anything throws, the error is only logged, and cityBean stays uninitialised and the
        // list empty.
        thread {
            try {
                val file = File(FileUtils.getDownloadFile(context), "city.json")
                val json = FileUtils.readFileContent(file)
                cityBean = Gson().fromJson(json, CitysBean::class.java)
                Handler(Looper.getMainLooper()).post { getData("1") }
            } catch (e: Exception) {
                Log.e("aaaa", "initData(AddressSelectPop.kt:86)-->>${e}")
            }
        }
    }

    // Lists every province, city or district whose parent is parentid
    private fun getData(parentid: String) {
        var list = mutableListOf<BaseSelectBean>()
        Log.e("AddressSelectPop", "getData(AddressSelectPop.kt:95)" + parentid)
        // Row 0 is always a sentinel that carries parentid itself: "全国" at the root and "全部" below
        // it. Tapping it confirms the current path without adding the sentinel.
        if (parentid == "1") {
            list.add(BaseSelectBean("全国", parentid, false))
        }else{
            list.add(BaseSelectBean("全部", parentid, false))
        }
        // Checks nodes at all three levels of the tree against parentid by string, so the children
        // of a node are found at whatever depth they sit. map is used only for its side effect of
        // filling list.
        cityBean.result.map { sp ->
            if (sp.parent_id.toString() == parentid)
                list.add(BaseSelectBean(sp.text, sp.value.toString(), false))
            sp.children.map { pr ->
                if (pr.parent_id.toString() == parentid)
                    list.add(BaseSelectBean(pr.text, pr.value.toString(), false))
                pr.children.map { ct ->
                    if (ct.parent_id.toString() == parentid)
                        list.add(BaseSelectBean(ct.text, ct.value.toString(), false))
                }
            }
        }
        addressAdapter.setNewData(list)
    }

    private fun initRv() {
        addressAdapter = AddressSelectAdapter(context)
        rcv_address.addItemDecoration(CrmDividerItemDecoration())
        rcv_address.adapter=addressAdapter
        addressAdapter.setOnItemClickListener { adapter, view, position ->
            if (position==0&&chooselist.size==0){
                onConfirmListener.onConfirm(chooselist)
                dismiss()
            }else if(position==0){
                onConfirmListener.onConfirm(chooselist)
                dismiss()
            }else if (chooselist.size == 2) {
                val toMutableList = chooselist.toMutableList()
                toMutableList.add(addressAdapter.getItem(position)!!)
                onConfirmListener.onConfirm(toMutableList)
                dismiss()
            } else {
                chooselist.add(
                    addressAdapter.getItem(position)!!
                )
                getData(addressAdapter.getItem(position)!!.id)
            }
            // Also runs after dismiss, so the header reflects chooselist on every tap.
            setSelectView()
        }
    }

    private fun setSelectView() {
        if (chooselist.size == 0) {
            tv_choose_provice.text = "选择省"
            tv_choose_provice.setTextColor(context.resources.getColor(R.color.color_4898fa))
            goup.visibility = View.GONE
            goup2.visibility = View.GONE
            tv_back.visibility = View.GONE
        } else if (chooselist.size == 1) {
            tv_choose_provice.text = chooselist[0].title.toString()
            tv_choose_provice.setTextColor(context.resources.getColor(R.color.color_2d3336))
            tv_choose_city.text = "选择市"
            tv_choose_city.setTextColor(context.resources.getColor(R.color.color_4898fa))
            goup.visibility = View.VISIBLE
            goup2.visibility = View.GONE
            tv_back.visibility = View.VISIBLE
        } else if (chooselist.size == 2) {
            tv_choose_city.text = chooselist[1].title.toString()
            tv_choose_city.setTextColor(context.resources.getColor(R.color.color_2d3336))
            goup2.visibility = View.VISIBLE
            tv_back.visibility = View.VISIBLE
        }
    }
}
