/*
 * Builds a permission-filtered menu of car-sales functions and opens the matching screen when an
 * item is tapped. initView creates the adapter and its click dispatch, and initData then fills
 * that adapter. The titles written in initData are the keys that the click handler matches, so the
 * two methods must use the same strings.
 */
package com.wt.order.carorder.ui

import com.alibaba.android.arouter.facade.annotation.Route

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.wt.base_library.BaseApplication
import com.wt.base_library.StatisticViewModel
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.order.R
import com.wt.order.carorder.adapter.CarSaleManageAdapter

/**
 * 车销管理
 */
@Route(path = "/car/CarSaleManageActivity")
class CarSaleManageActivity : BasActivity() {

    /**
     * Assigned in initView and read by initData, so initData must run after initView or access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: CarSaleManageAdapter
    override fun initLayout(): Int {
        return R.layout.activity_car_sale_manage
    }

    override fun initView() {
        initToolBar("车销管理")
        // Replaces the shared StatisticViewModel on BaseApplication with a fresh instance each
        // time this view is initialized.
        BaseApplication.vm = StatisticViewModel()
        mAdapter = CarSaleManageAdapter()
        val view = findViewById<RecyclerView>(R.id.rv_car_salemanage)
        view.adapter = mAdapter
        // Dispatches on the item's title text. A title matching no branch, or a null item, does
        // nothing.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when(mAdapter.getItem(position)?.title){
                "车销开票" -> startActivity(NewCarSaleActivity::class.java)
                "车销单记录" -> startActivity(CarSaleListActivity::class.java)
                "门店位置" -> {
                    ARouter.getInstance().build("/app/StoreLocationActivity").navigation(this)
                }
                "借货申请" -> startActivity(NewLendGoodsActivity::class.java)
                "实时车存" -> startActivity(CarCntActivity::class.java)
                "还货申请" -> startActivity(NewReturnGoodsActivity::class.java)
                "车辆管理"->{
                    // Opens the web screen with BaseUrlConst.CAR_RECODE passed under the "url"
                    // extra.
                    ARouter.getInstance().build("/app/WebActivity").withString("url", BaseUrlConst.CAR_RECODE).navigation(this)
                }
            }
        }
    }

    override fun initData() {
        // Insertion order is display order. A user holding only CARSALE10015 sees 借货申请, 还货申请,
        // 车销开票, 门店位置.
        val list = mutableListOf<BaseSelectBean>()
        // The drawable resource id is stored as its decimal string.
        list.add(BaseSelectBean("借货申请", R.drawable.lend_goods.toString(), false))
        list.add(BaseSelectBean("还货申请", R.drawable.return_goods.toString(), false))
        if (PermissionUtils.hasPermission(PermissionConst.CARSALE10014)) {
            list.add(BaseSelectBean("实时车存", R.drawable.current_cnt.toString(), false))
        }
        if (PermissionUtils.hasPermission(PermissionConst.CARSALE10015)) {
            list.add(BaseSelectBean("车销开票", R.drawable.carsale_opentick.toString(), false))
        }
        if (PermissionUtils.hasPermission(PermissionConst.CARSALE10007)) {
            list.add(BaseSelectBean("车销单记录", R.drawable.carsale_record.toString(), false))
        }
        list.add(BaseSelectBean("门店位置", R.drawable.store_position.toString(), false))
        if (PermissionUtils.hasPermission(PermissionConst.CAR_RECORD_1008130)){  //车辆管理权限
            list.add(BaseSelectBean("车辆管理",R.drawable.ic_car_recode.toString(),false))
        }
        // Replaces any previous adapter data with this list.
        mAdapter.setNewData(list)

    }

}
