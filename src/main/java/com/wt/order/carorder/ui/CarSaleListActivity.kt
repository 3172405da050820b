/*
 * Shows a paged, filterable list of car sale orders and lets the user act on each row. One mutable
 * CarSaleListParams object carries the keyword, salesperson, date range, status and page. The
 * search box, the three filter popups and the paging callbacks each change it and call initData,
 * which turns it into a map and passes the returned rows to setRvData. Row taps and some action
 * buttons store the tapped index in position before opening another screen, so onResume can fetch
 * just that order again by its order number and put it back at the same index.
 */
package com.wt.order.carorder.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.wt.base_library.StatisticViewModel
import com.wt.base_library.base.BaseSearchListActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.base_library.view.PickerDateDialog
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.CarSaleListAdapter
import com.wt.order.carorder.bean.CarSaleListParams
import com.wt.order.carorder.bean.CarSaleListResult
import com.wt.order.carorder.payrecord.PayRecordActivity
import com.wt.order.utils.CarSaleOperaUtils
import com.wt.order.utils.CarSaleStateEnum

import razerdp.basepopup.BasePopupWindow

class CarSaleListActivity : BaseSearchListActivity<CarSaleListResult>() {
    lateinit var typePop: BaseSelectPop
    lateinit var personPop: BaseSelectPop
    lateinit var pickerDateDialog: PickerDateDialog
    var selectUtils = SelectUtils()
    /**
     * Tab titles for the filter bar. Their order decides which popup each tab opens in initSelect,
     * and indexOf on them finds the tab whose title a dismiss listener updates.
     */
    var mlist = mutableListOf("业务员", "下单时间", "车销状态")
    override fun getAdapter() = CarSaleListAdapter()
    var vm = CarOrderViewModel()
    var params = CarSaleListParams()
    /**
     * -1 means no row is waiting to be reloaded; onResume only calls getSingleRecord when position
     * differs from it.
     */
    private val DEFAULT_POSTTION = -1
    var position = DEFAULT_POSTTION

    override fun initView() {
        super.initView()
        // When launched with the "search" extra set to true, the filter bar and the new button are
        // hidden. The toolbar action opens another instance of this screen in that mode.
        if (intent.getBooleanExtra("search", false)) {
            ll_select.visibility = View.GONE
            iv_new.visibility = View.GONE
        }
        initToolBar("车销单记录") {
            startActivity(
                Intent(
                    context,
                    CarSaleListActivity::class.java
                ).putExtra("search", true)
            )
        }
        hideAdd()
        initSearch()
        // initSelect only stores click handlers that use the popups, and those handlers run later,
        // so it can be called before initPop creates the popups.
        initSelect()
        initPop()
        initClick()

    }

    private fun initSearch() {
        et_search.hint = "请输入车销单单号/客户名称"
        // Every change to the text starts a new page-1 query, so each keystroke sends one request.
        // Tapping rl_search runs the same query again.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                search()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        rl_search.setOnClickListener {
            search()
        }
    }

    private fun search() {
        // Going back to page 1 makes a new keyword start its results from the first page.
        page = 1
        params.keywords = et_search.text.toString()
        initData()
    }

    private fun initClick() {
        // Without permission CARSALE10008 the tap does nothing. Otherwise the index is remembered
        // so the row is fetched again when this screen resumes.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!PermissionUtils.hasPermission(PermissionConst.CARSALE10008)) return@setOnItemClickListener
            this.position = position
            startActivity(
                Intent(
                    this@CarSaleListActivity,
                    CarSaleDetailActivity::class.java
                ).putExtra("data", mAdapter.getItem(position) as Parcelable)
            )
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Delete does not set position. The row is removed from the adapter only when the
                // confirm callback runs.
                R.id.tv_carsale_del -> {
                    CarSaleOperaUtils.updateCarSale(
                        context,
                        mAdapter.getItem(position) as CarSaleListResult,
                        CarSaleStateEnum.DEL.status,
                        object : OnConfirmListener<String> {
                            override fun onConfirm(s: String?) {
                                mAdapter.remove(position)
                            }
                        })

                }
                R.id.tv_carsale_print -> {
                    val map = HashMap<String, Any?>()
                    map["order_sn"] = (mAdapter.getItem(position) as CarSaleListResult?)?.order_sn
                    map["dataType"] = "structure"
                    // Fetches the full order for printing and computes pay_money. If
                    // district_money is 0, sale_money is used instead; if money_approve is 0,
                    // return_money is used. For example, sale 100 and return 20 with both
                    // overrides at 0 give 80; district 90 and approve 10 also give 80. The result
                    // is then sent as JSON to the web page at CAR_ORDER.
                    vm.getOrderInfo(map).observe(this, LoadingObserver(this, true) {
                        it.result?.let {
                            it.pay_money =
                                MyUtils.moneyFormat((if (it.district_money == 0.0) it.sale_money else it.district_money) - (if (it.money_approve == 0.0) it.return_money else it.money_approve))
                        }
                        ARouter.getInstance().build("/app/WebActivity")
                            .withString("url", BaseUrlConst.CAR_ORDER)
                            .withString("json", Gson().toJson(it.result))
                            .navigation()
                    })

                }
                R.id.tv_carsale_refund -> {
                    // Refund, merged receipt and payment record all store position, so the row is
                    // reloaded once the user comes back.
                    this.position = position
                    CarSaleOperaUtils.refund(
                        context,
                        mAdapter.getItem(position) as CarSaleListResult
                    )
                }
                R.id.tv_carsale_total_receive -> {
                    this.position = position
                    startActivity(
                        Intent(
                            this@CarSaleListActivity,
                            CarSaleMergerPaymentActivity::class.java
                        ).putExtra(
                            "carSaleListResult"
                            , mAdapter.getItem(position) as
                                    Parcelable
                        )
                    )
                }
                R.id.tv_carsale_receive -> {
                    this.position = position
                    startActivity(
                        Intent(
                            this@CarSaleListActivity,
                            PayRecordActivity::class.java
                        ).putExtra("data", mAdapter.getItem(position) as Parcelable)
                    )
                }
            }
        }
    }

    private fun initPop() {
        initPersonPop()
        initTypePop()
        initTimePop()
    }

    private fun initTimePop() {
        pickerDateDialog =
            PickerDateDialog(context, object : OnPickerRangeListener {
                // Sets the date range, builds create_time from the two dates joined by " - ",
                // closes the dialog and reloads from page 1. The dialog was created with the begin
                // and end times that params held when initTimePop ran.
                override fun onPicker(start: String?, end: String?) {
                    params.begin_time = start
                    params.end_time = end
                    params.create_time = start + " - " + end
                    pickerDateDialog.dismiss()
                    page = 1
                    initData()
                }
            }, params.begin_time, params.end_time)
        pickerDateDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(p0: DialogInterface?) {
                // The tab title stays blank only when both dates are empty; otherwise it shows
                // begin and end joined by " - ".
                selectUtils.setSelectTitle(
                    mlist.indexOf("下单时间"),
                    if (TextUtils.isEmpty(params.begin_time) && TextUtils.isEmpty(params.end_time)) "" else "${params.begin_time} - ${params.end_time}"
                )
            }
        })
    }

    private fun initTypePop() {
        // Local variable shared by the confirm and dismiss listeners, so the tab shows the last
        // confirmed status title.
        var selectedType = ""
        typePop = BaseSelectPop(this@CarSaleListActivity, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(t: BaseSelectBean?) {
                selectedType = t?.title!!
                page = 1
                // "全部" sets status to null. Any other option sends that option's id as a string.
                if (t?.title == "全部") {
                    params.status = null
                } else
                    params.status = t?.id.toString()
                typePop.dismiss()
                initData()
            }
        })
        typePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(
                    mlist.indexOf("车销状态"),
                    selectedType
                )
            }
        })
        // The options are "全部" with id "0", then normal and invalid, whose ids come from
        // CarSaleStateEnum.
        var list = mutableListOf<BaseSelectBean>()
        list.add(BaseSelectBean("全部", "0", false))
        list.add(
            BaseSelectBean(
                "正常",
                CarSaleStateEnum.NORMAL.status.toString(),
                false
            )
        )
        list.add(
            BaseSelectBean(
                "已作废",
                CarSaleStateEnum.INVALID.status.toString(),
                false
            )
        )
        typePop.setData(list, false)
    }

    private fun initPersonPop() {
        personPop =
            BaseSelectPop(this@CarSaleListActivity, object : OnConfirmListener<BaseSelectBean> {
                override fun onConfirm(t: BaseSelectBean?) {
                    page = 1
                    // "全部" clears customer_id and sets an empty name, so the tab title is blank
                    // after dismiss. Any other option stores that person's id and name.
                    if (t?.title == "全部") {
                        params.customer_id = null
                        params.customer_name = ""
                    } else {
                        params.customer_id = t?.id.toString()
                        params.customer_name = t?.title
                    }
                    personPop.dismiss()
                    initData()
                }
            })
        personPop.showSearch(true)
        personPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(
                    mlist.indexOf("业务员"),
                    params.customer_name
                )
            }
        })
        // The list of people loads asynchronously. "全部" is inserted at index 0, so it is always
        // the first option.
        StatisticViewModel().getAllPersonByCRM().observe(context as LifecycleOwner, LoadingObserver(context!!,false,{
            val list = it.result.map{ BaseSelectBean(it.cust_name,it.customer_id.toString(),false) }.toMutableList()
            list.add(0, BaseSelectBean("全部","0",false))
            personPop.setData(list,false)

        }))
    }

    private fun initSelect() {
        selectUtils.initSelet(context, mlist, object : SelectUtils.SelectClick {
            override fun click(s: String) {
                // Matches the clicked title text against mlist: the first opens the person popup,
                // the second the date dialog and the third the status popup, each anchored to
                // ll_select.
                if (s == mlist[0]) {
                    personPop?.showPopupWindow(ll_select)
                } else if (s == mlist[1]) {
                    pickerDateDialog.show()
                } else if (s == mlist[2]) {
                    typePop?.showPopupWindow(ll_select)
                }
            }
        }, ll_select)
    }

    override fun initData() {
        // The current page is copied into params before the map is built, because initSearch, the
        // pickers, onRefresh and onLoadMoreRequested only change the page field. The page limit
        // and the no_carsale message go to setRvData with the rows.
        params.page = page
        var map = ObjectToMapUtils.objectToMap(params)
        vm.getOrderList(map)
            .observe(this, LoadingObserver(this, !intent.getBooleanExtra("search", false), {
                setRvData(params.limit, it.result as MutableList<CarSaleListResult>, 0, R.string.no_carsale)
            }))
    }

    override fun onRefresh() {
        // A pull-to-refresh reloads from the first page.
        page = 1
        initData()
    }

    override fun onLoadMoreRequested() {
        // The page number goes up before the query, so the next page is requested.
        page++
        initData()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume position is still -1, so nothing is fetched here.
        if (position != DEFAULT_POSTTION) {
            getSingleRecord()
        }
    }

    // Reloads only the record that was opened, so it reflects changes made on the detail screens.
    private fun getSingleRecord() {
        // The lookup reuses the shared params object, so the user's keyword is saved first. The
        // order number of the remembered row is set as the keyword and the page is set to 1.
        val keywords = params.keywords
        params.keywords =
            (mAdapter.getData()[position] as CarSaleListResult).order_sn
        params.page = 1
        var map = ObjectToMapUtils.objectToMap(params)
        vm.getOrderList(map)
            .observe(this, LoadingObserver(this, !intent.getBooleanExtra("search", false), {
                // Page and keywords are restored and the saved position is cleared once the
                // lookup returns, whether or not it found a record.
                it.result?.let {
                    if (it.isNotEmpty()) {
                        // The first returned row replaces the entry at the remembered index, and
                        // the whole list is redrawn.
                        mAdapter.getData()[position] = it[0]
                        mAdapter.notifyDataSetChanged()
                    }
                }
                position = DEFAULT_POSTTION
                params.page = page
                params.keywords = keywords
            }))
    }

}
