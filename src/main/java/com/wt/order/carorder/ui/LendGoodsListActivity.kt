/*
 * Shows a paged, filterable list of goods-lend records and lets the user act on each row. A single
 * LendParams object holds every filter, the searched number and the page. The search box, the four
 * select-bar popups, refresh, load-more and onResume all write into it and then call initData,
 * which turns it into a map for vm.lendList and passes the result to setRvData. Row buttons hand
 * the item to CarGoodsUtil and update that row locally from the status it reports, without
 * reloading. Opened with the "search" extra, the same screen hides the filter bar and the new
 * button.
 */
package com.wt.order.carorder.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.StatisticViewModel
import com.wt.base_library.base.BaseSearchListActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnPickerRangeListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.base_library.view.PickerDateDialog
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.LendGoodsListAdapter
import com.wt.order.carorder.bean.LendGoodsResult
import com.wt.order.carorder.bean.LendParams
import com.wt.order.utils.CarGoodsUtil
import com.wt.order.utils.CarOrderEnum
import razerdp.basepopup.BasePopupWindow

class LendGoodsListActivity : BaseSearchListActivity<LendGoodsResult>() {
    var selectUtils = SelectUtils()
    /**
     * Select-bar labels in the order car, person, time, status. initSelect matches taps against
     * mlist[0] to mlist[3], and each dismiss listener finds its tab with indexOf on the same
     * literal, so a label changed here alone makes indexOf return -1.
     */
    var mlist = mutableListOf("借货车辆", "借货人", "借货时间", "借货状态")
    var vm = CarOrderViewModel()
    /**
     * Shared filter and paging state. Each filter popup writes an id, which is sent to the server,
     * and a name, which is shown on the bar tab. initData serialises the whole object on every
     * request.
     */
    var params = LendParams()
    lateinit var carPop: BaseSelectPop
    lateinit var personPop: BaseSelectPop
    lateinit var pickerDateDialog: PickerDateDialog
    lateinit var statePop: BaseSelectPop

    override fun getAdapter(): BaseQuickAdapter<LendGoodsResult, BaseViewHolder> = LendGoodsListAdapter()

    override fun initView() {
        super.initView()
        // Sets the record type before any request, so every list call asks only for lend records.
        params.type = CarOrderEnum.GOODS_LEND.num
        // In search mode only the number search is offered, because the filter bar and the new
        // button are hidden.
        if (intent.getBooleanExtra("search", false)) {
            ll_select.visibility = View.GONE
            iv_new.visibility = View.GONE
        }
        initToolBar("借货记录", View.OnClickListener {
            // The toolbar action opens a second instance of this screen in search mode rather than
            // filtering this one.
            startActivity(Intent(context, LendGoodsListActivity::class.java).putExtra("search", true))
        })
        hideAdd()
        initSearch()
        // initSelect only registers the tab handler, and the lateinit popups it uses are created
        // by initPop before any tab can be tapped.
        initSelect()
        initPop()
        initClick()
    }

    private fun initSearch() {
        et_search!!.hint = "请输入借货单号"
        et_search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit, so each typed character restarts at page 1 with a
                // new request. Clearing the box sends an empty sn.
                search()
            }
        })
        rl_search.setOnClickListener {
            search()
        }
    }

    private fun search() {
        // Resetting to the first page before reading the box keeps results for a new number from
        // being appended to pages loaded for the old one.
        page = 1
        params.sn = et_search!!.text.toString()
        initData()
    }

    private fun initClick() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!PermissionUtils.hasPermission(PermissionConst.CARSALE10001)) return@setOnItemClickListener
            startActivity(
                Intent(this, LendDetailActivity::class.java).putExtra(
                    "lend",
                    mAdapter.data[position] as Parcelable
                )
            )
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_lendgoods_back -> {
                    // Each action button gives the row item to CarGoodsUtil, which reports the
                    // resulting status through onConfirm. The row is then patched in memory and
                    // the list redrawn, with no server reload. position is the value captured at
                    // tap time.
                    CarGoodsUtil.backLendRecord(mAdapter.getItem(position), this, object :
                        OnConfirmListener<Int> {
                        override fun onConfirm(integer: Int) {
                            mAdapter.getItem(position)?.status = integer
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                }
                R.id.tv_lendgoods_void -> {
                    CarGoodsUtil.voidLendRecord(mAdapter.getItem(position), this, object :
                        OnConfirmListener<Int> {
                        override fun onConfirm(integer: Int) {
                            mAdapter.getItem(position)?.status = integer
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                }
                R.id.tv_lendgoods_out -> {
                    CarGoodsUtil.outLendRecord(mAdapter.getItem(position), this, object :
                        OnConfirmListener<Int> {
                        override fun onConfirm(integer: Int) {
                            Log.e("aaaa", "initClick(LendGoodsListActivity.kt:116)-->>$integer")
                            mAdapter.getItem(position)?.status = integer
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                }
                R.id.tv_lendgoods_open -> {
                    CarGoodsUtil.openLendRecord(mAdapter.getItem(position), this, object :
                        OnConfirmListener<Int> {
                        override fun onConfirm(integer: Int) {
                            mAdapter.getItem(position)?.status = integer
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                }
                R.id.tv_lendgoods_openout -> {
                    CarGoodsUtil.openAndOut(mAdapter.getItem(position), this, object :
                        OnConfirmListener<Int> {
                        override fun onConfirm(integer: Int) {
                            mAdapter.getItem(position)?.status = integer
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                }
                R.id.tv_lendgoods_del -> {
                    CarGoodsUtil.deletLendRecord(mAdapter.getItem(position), this, object :
                        OnConfirmListener<Int> {
                        override fun onConfirm(integer: Int) {
                            // Deletion removes the row locally instead of refreshing the list.
                            mAdapter.remove(position)
                        }
                    })
                }
            }
        }
    }

    private fun initPop() {
        initCarPop()
        initPersonPop()
        initDataPop()
        initStatePop()
    }

    private fun initStatePop() {
        // The status, person and car popups share one pattern. The "全部" entry sets the id to null
        // and the name to an empty string. Any other entry stores its id as text and its title.
        // Either way the page goes back to 1 and the list reloads.
        statePop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(data: BaseSelectBean?) {
                page = 1
                if (data?.title == "全部") {
                    params.status = null
                    params.stats_name = ""
                } else {
                    params.status = data?.id.toString()
                    params.stats_name = data?.title
                }
                statePop.dismiss()
                initData()
            }
        })
        // The tab title is rewritten from params on every dismiss, whether an entry was chosen or
        // the popup was cancelled, so it always shows the last confirmed name.
        statePop.onDismissListener = object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(mlist.indexOf("借货状态"), params.stats_name)
            }
        }
        val data: MutableList<BaseSelectBean> = ArrayList()
        // This entry's id is never read, because "全部" is detected by title. The other entries
        // carry CarOrderEnum status numbers as strings.
        data.add(BaseSelectBean("全部", "", false))
        data.add(BaseSelectBean("开票中", CarOrderEnum.OPEN.num.toString(), false))
        data.add(BaseSelectBean("待出库确认", CarOrderEnum.OUTORIN.num.toString(), false))
        data.add(BaseSelectBean("借货完成", CarOrderEnum.COMPLETE.num.toString(), false))
        data.add(BaseSelectBean("已作废", CarOrderEnum.VOID.num.toString(), false))
        statePop.setData(data, false)
    }

    private fun initDataPop() {
        // Builds the date-range filter. With start A and end B, the tab shows "A - B", while
        // start_time and end_time are sent to the server as separate fields.
        pickerDateDialog = PickerDateDialog(context, object : OnPickerRangeListener {
            override fun onPicker(startTime: String?, endTime: String?) {
                params.lend_date = "$startTime - $endTime"
                params.start_time = startTime
                params.end_time = endTime
                pickerDateDialog.dismiss()
                page = 1
                initData()
            }
        }, params.start_time, params.end_time)
        pickerDateDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                selectUtils.setSelectTitle(mlist.indexOf("借货时间"), params.lend_date)
            }
        })
    }


    private fun initPersonPop() {
        personPop =
            BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
                override fun onConfirm(data: BaseSelectBean?) {
                    page = 1
                    if (data?.title == "全部") {
                        params.customer_id = null
                        params.customer_name = ""
                    } else {
                        params.customer_id = data?.id.toString()
                        params.customer_name = data?.title
                    }
                    personPop.dismiss()
                    initData()
                }
            })
        // The person popup is the only one that offers a search field.
        personPop!!.showSearch(true)
        personPop!!.onDismissListener = object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(mlist.indexOf("借货人"), params.customer_name)
            }
        }
        // Person options load asynchronously, so the popup has no entries until the response
        // arrives.
        StatisticViewModel().getAllPersonByCRM().observe(context as LifecycleOwner,
            LoadingObserver(context!!, false) {
                var personmList = it.result.map {
                    BaseSelectBean(it.cust_name, it.customer_id.toString(), false)
                }.toMutableList()
                // "全部" is inserted at index 0 so it stays above the customers returned by the
                // server.
                personmList.add(0, BaseSelectBean("全部", "0", false))

                personPop!!.setData(personmList, false)
            })
    }

    private fun initCarPop() {
        carPop = BaseSelectPop(this, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(data: BaseSelectBean?) {
                page = 1
                if (data?.title == "全部") {
                    params.car_id = null
                    params.car_name = ""
                } else {
                    params.car_id = data?.id.toString()
                    params.car_name = data?.title
                }
                carPop.dismiss()
                initData()
            }
        })
        carPop.onDismissListener = object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(mlist.indexOf("借货车辆"), params.car_name)
            }
        }

        var map = HashMap<String, Any>()
        // Only cars whose status equals CarOrderEnum.CAR_USE are requested.
        map.put("status", CarOrderEnum.CAR_USE.num)
        vm.getCarList(map).observe(this, LoadingObserver(this, false) {
            var carmList = it.result?.map {
                // Each car is shown by its carSn, with its id as the value.
                BaseSelectBean(it.carSn, it.id.toString(), false)
            }?.toMutableList() as MutableList<BaseSelectBean>
            carPop!!.setData(carmList, true)
        })
    }

    private fun initSelect() {
        selectUtils.initSelet(context, mlist, object : SelectUtils.SelectClick {
            override fun click(select: String) {
                // Tabs are identified by label text. Position 0 opens the car popup, 1 the person
                // popup, 2 the date dialog and 3 the status popup.
                if (select == mlist[0]) {
                    carPop!!.showPopupWindow(ll_select)
                } else if (select == mlist[1]) {
                    personPop!!.showPopupWindow(ll_select)
                } else if (select == mlist[2]) {
                    pickerDateDialog!!.show()
                } else if (select == mlist[3]) {
                    statePop.showPopupWindow(ll_select)
                }
            }
        }, ll_select)
    }

    /**
     * page is the single source of the page number. The filter popups reset page to 1 before
     * calling this.
     */
    override fun initData() {
        // The current page is copied into params just before serialising, so callers only need to
        // set page.
        params.page = page
        vm.lendList(ObjectToMapUtils.objectToMap(params)).observe(
            this,
            LoadingObserver(this, !intent.getBooleanExtra("search", false)) {
                // the third parameter keeps its default
                setRvData(
                    params.limit,
                    it.result as MutableList<LendGoodsResult>,
                    emtext = R.string.no_lendrecord
                )
            })
    }

    override fun onRefresh() {
        // Pull-to-refresh restarts from page 1 and keeps the current filters.
        page = 1
        initData()
    }

    override fun onLoadMoreRequested() {
        // Advances one page. For example, after two load-mores from a fresh list, page is 3 and
        // initData requests page 3 with the same filters.
        page++
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 every time the screen resumes. This also covers the first display after
        // initView, and it picks up server-side changes made on other screens.
        page = 1
        initData()
    }
}
