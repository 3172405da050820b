package com.sq.erp.activitys

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.sq.erp.R
import com.sq.tmap.TDiTuView
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.start
import com.wt.order.carorder.CarOrderViewModel
import org.json.JSONObject

/**
 * 门店位置 (CarSaleManageActivity's grid): the map, centred on the device, with the stores (the
 * company's clients) nearest to it, from the nearby list BaseUrlConst.CLIENTNEAR.
 */
@Route(path = "/app/StoreLocationActivity")
class StoreLocationActivity : BasActivity() {
    private val vm = CarOrderViewModel()

    override fun initLayout() = R.layout.activity_store_location

    override fun initView() {
        initToolBar("门店位置")
    }

    override fun initData() {
        val map = findViewById<TDiTuView>(R.id.map_store)
        start(this) { location ->
            map.centerAndZoom(JSONObject().put("lat", location.latitude).put("lng", location.longitude).toString()) {}
            val params = hashMapOf<String, Any?>("latitude" to location.latitude, "longitude" to location.longitude, "page" to 1, "limit" to 20)
            vm.searchClientList(BaseUrlConst.CLIENTNEAR, params).observe(this, LoadingObserver<ClientBean>(this, true) {
                map.addMultiMarkers(Gson().toJson(it.result)) {}
            })
        }
    }
}
