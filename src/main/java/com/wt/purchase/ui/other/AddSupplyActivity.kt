/*
 * Collects a new supplier's details from a form of CellView rows and sends them through
 * SupplyViewModel. Tapping the region row opens a SelectCityDialog, which is given the row's
 * current text. The dialog's pick is stored in pro, city and dirc, and joined into that row's
 * text. Submit checks the required rows and builds a request map from those stored region fields
 * rather than the displayed text. It then closes the screen once the observed call reports
 * success.
 */
package com.wt.purchase.ui.other

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.CitysBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.CellView
import com.wt.base_library.view.SelectCityDialog
import com.wt.purchase.R
import com.wt.purchase.veiwmodel.SupplyViewModel
import java.util.ArrayList
import java.util.HashMap

class AddSupplyActivity:BasActivity() {
    /**
     * pro, city and dirc stay empty until the dialog reports a selection, and submit sends them as
     * province, city and district.
     */
    var pro = ""
    var city = ""
    var dirc = ""
    lateinit var selectCityDialog:SelectCityDialog
    override fun initLayout(): Int = R.layout.activity_add_supply

    override fun initData() {

    }
    lateinit var vm:SupplyViewModel
    override fun initView() {
        initToolBar("新增供货商")
        initVM()
        selectCityDialog =SelectCityDialog(this, object : SelectCityDialog.OnSelectCityListener {
            override fun onSelect(province: CitysBean.ProvinceBean?, city: CitysBean.ProvinceBean.CityBean?, district: CitysBean.ProvinceBean.CityBean.DistrictBean?) {
                // Clearing first makes the row show only the latest pick, not earlier ones.
                dirlist.clear()
                // The !! operators throw if the dialog passes a null province, city or district,
                // or a null text.
                pro = province?.text!!
                this@AddSupplyActivity.city = city?.text!!
                dirc = district?.text!!
                // Repeated names are shown once: a pick of "A", "A", "B" is displayed as "A B",
                // while pro and city both still hold "A".
                if (!dirlist.contains(pro))
                    dirlist.add(pro)
                if (!dirlist.contains(this@AddSupplyActivity.city))
                    dirlist.add(this@AddSupplyActivity.city)
                if (!dirlist.contains(dirc))
                    dirlist.add(dirc)
                // reduce joins with single spaces and needs a non-empty list, which holds here
                // because pro is always added.
                var ss = dirlist.reduce { acc: String, s: String -> "$acc $s" }
                val find = findViewById<CellView>(R.id.cv_supply_dir)
                find.value=ss
            }
        })
        findViewById<CellView>(R.id.cv_supply_dir).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the row's current text to the dialog before showing it.
                selectCityDialog.setCurr(findViewById<CellView>(R.id.cv_supply_dir).value)
                selectCityDialog.show()
            }
        })
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submit()
            }
        })
    }

    private fun initVM() {
        vm = ViewModelProviders.of(this).get(SupplyViewModel::class.java)
    }

    private fun submit() {
        val supplyName = findViewById<CellView>(R.id.cv_supply_person).value
        val contentPhone = findViewById<CellView>(R.id.cv_supply_phone).value
        val contentName = findViewById<CellView>(R.id.cv_supply_name).value
        val phone = findViewById<CellView>(R.id.cv_supply_call).value
        val dirTV = findViewById<CellView>(R.id.cv_supply_dir).value
        val addr = findViewById<CellView>(R.id.cv_supply_addr).value

        // Only the supplier name, mobile phone, region and address are required; the contact name
        // is sent even when empty.
        if (TextUtils.isEmpty(supplyName)){
            ToastUtils.showShort("请输入供货商名称")
            return
        }
        if (TextUtils.isEmpty(contentPhone)){
            ToastUtils.showShort("请输入负责人手机")
            return
        }
        // This check reads the displayed region text, while the map below uses the stored pro,
        // city and dirc values.
        if (TextUtils.isEmpty(dirTV)){
            ToastUtils.showShort("请选择地区")
            return
        }
        if (TextUtils.isEmpty(addr)){
            ToastUtils.showShort("请输入详细地址")
            return
        }
        var map = HashMap<String, Any?>()
        map["supplier_name"]=supplyName
        map["province"]=pro
        map["city"]=city
        map["district"]=dirc
        map["address"]=addr
        map["contact"]=contentName
        map["mobile_phone"]=contentPhone
        // The landline is added only when filled, so the key is absent rather than empty.
        if (!TextUtils.isEmpty(phone))
            map["phone"]=phone
        // The map is cast to non-null values; on success a toast is shown and the activity
        // finishes.
        vm.addSupplier(map as HashMap<String, Any>).observe(this, LoadingObserver(context,true){
            ToastUtils.showShort("新增成功")
            finish()
        })

    }

    /**
     * Distinct region names in pick order; it is set up at construction, so it exists before any
     * dialog callback.
     */
    var dirlist: MutableList<String> = ArrayList()
}
