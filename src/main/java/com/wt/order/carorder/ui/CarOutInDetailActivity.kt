/*
 * Shows a paged list of in and out movement records for one goods item, which can be narrowed by
 * movement type, date range, car and search text. initView reads the goods item passed in the
 * intent, fills the header and then wires up the search box, three filter popups, the filter bar
 * and the list. Every filter, search, refresh or load-more action writes into the shared params
 * object, resets or advances params.page, and calls initData. initData sends params as a map
 * through vm.carDetail and either replaces the list rows or appends them. initPop must run before
 * initSelect, because the filter bar's click handler shows the popups it creates.
 */
package com.wt.order.carorder.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.base.BasSearchActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.base_library.view.NoContentView
import com.wt.base_library.view.PickerDateDialog
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.CarDetailAdapter
import com.wt.order.carorder.bean.CarCntResult
import com.wt.order.carorder.bean.CarDetailParams
import com.wt.order.utils.CarOrderEnum

import razerdp.basepopup.BasePopupWindow

class CarOutInDetailActivity : BasSearchActivity(){
    /**
     * Holds the filter bar; its titles are addressed by their position in mlist.
     */
    var selectUtils = SelectUtils()
    lateinit var mAdapter: CarDetailAdapter
    /**
     * The order of these labels matters: initSelect matches a clicked label against positions 0, 1
     * and 2, and the dismiss listeners look up their title slot by label text, so a renamed label
     * must be changed in every place.
     */
    var mlist : MutableList<String> = mutableListOf("出入类型","出入日期","所属车辆")
    lateinit var typePop : BaseSelectPop
    lateinit var carPop: BaseSelectPop
    lateinit var pickerDateDialog: PickerDateDialog
    var vm = CarOrderViewModel()

    override fun initLayout(): Int {
        return R.layout.activity_store_detail
    }

    /**
     * Shared query state. Each handler changes one filter here and then calls initData, so the
     * next request carries every filter that is currently active.
     */
    var params = CarDetailParams()
    override fun initView() {
        // The "data" extra must be present; the !! throws if the activity is started without it.
        val result = intent.getParcelableExtra<CarCntResult>("data")!!
        params.goods_id = result.goods_id.toString()
        GlideUtils.loadRadioImageView(
            context,
            "http://img.example/" + result.pic_url,
            findViewById<ImageView>(R.id.iv_cardetail)
        )
        findViewById<TextView>(R.id.tv_cardetail_goodsname).text = result.goods_name
        findViewById<ValueView>(R.id.vv_cardetail_barcode).text = result.goods_barcode
        findViewById<ValueView>(R.id.vv_cardetail_unit).text = result.unit

        initToolBar("出入明细"){}
        ll_right.visibility = View.GONE
        initClick()
        initPop()
        initSelect()
        initRv()
    }

    private fun initClick(){
        et_search.hint = "请输入搜索编号"
        // Each text change starts a new first-page request with the current text as sn; the search
        // button below repeats the same steps.
        et_search.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                params.sn = et_search.text.toString()
                params.page = 1
                initData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        rl_search.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                params.sn = et_search.text.toString()
                params.page = 1
                initData()
            }

        })
    }

    private fun initPop(){
        pickerDateDialog =
            PickerDateDialog(context, object : OnPickerRangeListener{
                // The picked range is stored both as its two ends and as one "start - end" string
                // in create_time, and the list restarts at page 1.
                override fun onPicker(start: String, end: String) {
                    params.starttime = start
                    params.endtime = end
                    params.create_time = "$start - $end"
                    params.page = 1
                    initData()
                    pickerDateDialog.dismiss()
                }
            }, params.starttime, params.endtime)
        pickerDateDialog.setOnDismissListener {
            // Writes the range into the date slot of the filter bar; the " - " separator is left
            // out only when both ends are null.
            selectUtils.setSelectTitle(
                mlist.indexOf("出入日期"),
                MyUtils.ifNull(params.starttime) + (if (params.starttime == null && params.endtime == null) "" else " - ")+
                        MyUtils.ifNull(params.endtime)
            )
        }
        // Title shown in the type filter once its popup closes
        var type = ""
        typePop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean>{
            override fun onConfirm(t: BaseSelectBean?) {
                params.page = 1
                // Choosing "全部" removes the type filter. Any other entry keeps its title for the
                // filter bar and sends its id as params.type.
                if(t?.title == "全部"){
                    params.type = null
                    type = ""
                }else{
                    type = t?.title!!
                    params.type = t?.id.toString()
                }

                initData()
                // type is set before dismiss() runs, so the dismiss listener shows the new title.
                typePop.dismiss()
            }
        })
        typePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(
                    mlist.indexOf("出入类型"),
                    type
                )
            }
        })
        // The first entry clears the filter; each other entry carries a CarOrderEnum number as its
        // id.
        var list = ArrayList<BaseSelectBean>()
        list.add(BaseSelectBean("全部", "", false))
        list.add(BaseSelectBean("借货", CarOrderEnum.CAR_DETAIL_LEND.num.toString(), false))
        list.add(BaseSelectBean("还货", CarOrderEnum.CAR_DETAIL_RETURN.num.toString(), false))
        list.add(BaseSelectBean("车销销售", CarOrderEnum.CAR_DETAIL_CARSALE.num.toString(), false))
        list.add(BaseSelectBean("车销退货", CarOrderEnum.CAR_DETAIL_CARBACK.num.toString(), false))
        typePop.setData(list, false)

        carPop = BaseSelectPop(context, object : OnConfirmListener<BaseSelectBean>{
            override fun onConfirm(bean: BaseSelectBean) {
                // Choosing "全部" removes the car filter and clears the name that the dismiss
                // listener shows.
                if(bean.title == "全部"){
                    params.car_id = null
                    params.car_name = ""
                }else{
                    params.car_id = bean.id
                    params.car_name = bean.title
                }
                // car_name is set before this dismiss, so the filter bar gets the new car name.
                carPop.dismiss()
                params.page = 1
                initData()
            }

        })

        var carListMap = hashMapOf<String, Any>()
        // Only cars with status "1" are requested. The popup is filled when the reply arrives,
        // using each car's carSn as the title and its id as the value.
        carListMap["status"] = "1"
        vm.getCarList(carListMap).observe(this, LoadingObserver(this, false){
            carPop.setData(it.result?.map {
                BaseSelectBean(it.carSn, it.id.toString(), false)
            } as MutableList<BaseSelectBean>, true)
        })
        carPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(
                    mlist.indexOf("所属车辆"),
                    params.car_name
                )
            }
        })

    }

    private fun initSelect(){
        var click = object : SelectUtils.SelectClick{
            override fun click(string: String) {
                // Dispatches by label position in mlist: index 0 opens the type popup, 1 the date
                // dialog and 2 the car popup.
                if(string == mlist.get(0)){
                    typePop.showPopupWindow(
                        findViewById(R.id.ll_select)
                    )
                }else if(string == mlist.get(1)){
                    pickerDateDialog.show()
                }else if(string == mlist.get(2)){
                    carPop.showPopupWindow(
                        findViewById(R.id.ll_select)
                    )
                }
            }

        }
        selectUtils.initSelet(
            context, mlist, click,
            findViewById(R.id.ll_select)
        )
    }

    private fun initRv(){
        MyUtils.setSwipeRe(findViewById(R.id.srl_carcountdetail))
        mAdapter =
            CarDetailAdapter()
        findViewById<RecyclerView>(R.id.rv_carcountdetail).adapter = mAdapter
        // Pull-to-refresh reloads from the first page with the current filters.
        findViewById<SwipeRefreshLayout>(R.id.srl_carcountdetail).setOnRefreshListener {
            params.page = 1
            initData()
        }
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Moves to the next page; initData appends its rows rather than replacing the
                // list.
                params.page++
                initData()
            }

        }, findViewById(R.id.rv_carcountdetail))
    }

    override fun initData() {
        // params is converted again on each call, so the request always uses the latest filters
        // and page. The loading indicator is skipped when the intent's "search" flag is true.
        var map = ObjectToMapUtils.objectToMap(params)
        vm.carDetail(map).observe(this,
            LoadingObserver(this, !intent.getBooleanExtra("search", false)){
                // Stops the refresh spinner whichever action started this request.
                findViewById<SwipeRefreshLayout>(R.id.srl_carcountdetail).isRefreshing = false
                // An empty first page shows the empty view and ends load-more. A first page with
                // rows replaces the list and turns load-more off when the rows do not fill the
                // screen.
                if (params.page == 1 && (it.result?.size ?: 0) == 0) {
                    mAdapter.setEmptyView(NoContentView.view(context, R.drawable.empty_all, 0))
                    mAdapter.setNewData(null)
                    mAdapter.loadMoreEnd()
                } else if (params.page == 1) {
                    mAdapter.setNewData(it.result)
                    mAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.rv_carcountdetail))
                    mAdapter.loadMoreComplete()
                } else {
                    // A later page shorter than params.limit is the last one. For example, with a
                    // limit of 10, a page of 7 rows ends load-more, while a page of 10 leaves it
                    // open.
                    if ((it.result?.size ?: 0) < params.limit)
                        mAdapter.loadMoreEnd()
                    else
                        mAdapter.loadMoreComplete()
                    mAdapter.addData(it.result!!)
                }
            }
        )
    }
}
