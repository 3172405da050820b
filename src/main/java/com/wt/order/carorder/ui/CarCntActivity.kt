/*
 * Shows a paged list of car stock, filtered by a chosen car and by a goods-name search box.
 * initView builds the search field and the car selector, then requests the car list; 500 ms after
 * it arrives, a timer picks the car whose customerId matches the logged-in user's customer_id and
 * reloads. Every reload goes through setData, which copies the current page into the shared params
 * object and sends it to vm.carStock, passing the results to setRvData. Filter changes, refresh
 * and onResume reset page to 1, while load-more increments it.
 */
package com.wt.order.carorder.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.base.BaseSearchListActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.BaseSelectPop
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.CarCntListAdapter
import com.wt.order.carorder.bean.CarCntParams
import com.wt.order.carorder.bean.CarCntResult

import java.util.Timer
import java.util.TimerTask

import razerdp.basepopup.BasePopupWindow

class CarCntActivity : BaseSearchListActivity<CarCntResult>() {

    lateinit var carPop: BaseSelectPop
    lateinit var et_seatch: EditText
    var selectUtils: SelectUtils = com.wt.base_library.utils.SelectUtils()
    /**
     * Titles for the selector row; initSelect compares clicks against index 0 to decide when to
     * open the car popup.
     */
    var mlist: MutableList<String> = mutableListOf<String>("所属车辆")

    var vm: CarOrderViewModel = CarOrderViewModel()
    /**
     * Shared query state: the search box, the car popup, the timer and paging all write to it, and
     * setData converts it to a map on every request.
     */
    var params = CarCntParams()

    override fun getAdapter(): BaseQuickAdapter<CarCntResult, BaseViewHolder> {
        return CarCntListAdapter()
    }

    override fun initView() {
        super.initView()
        // The search field added by addSearch lives inside ll_select, so this flag hides it along
        // with the selector.
        if (intent.getBooleanExtra("search", false)) {
            ll_select.visibility = View.GONE
            iv_new.visibility = View.GONE
        }
        addSearch()
        initToolBar("实时车存") {}
        ll_right.visibility = View.INVISIBLE
        hideAdd()
        initSelect()
        initPop()
        initClick()
    }

    /**
     *
     * 搜索
     */
    private fun addSearch() {
        et_seatch = EditText(this);
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.weight = 1f
        et_seatch.layoutParams = params;
        et_seatch.hint = "请输入商品名称/条形码"
        et_seatch.textSize = 12f
        et_seatch.setHintTextColor(resources.getColor(com.wt.order.R.color.color_d1d1d1))
        val drawable1: Drawable =
            resources.getDrawable(com.wt.order.R.drawable.search)
        drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        et_seatch.background = resources.getDrawable(com.wt.order.R.drawable.shape_white_radius)
        et_seatch.setCompoundDrawables(drawable1, null, null, null)
        et_seatch.setPadding(20, 5, 20, 5)
        ll_select.addView(et_seatch)
        et_seatch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            // Every edit, including clearing the text, stores the whole text as goods_name and
            // reloads from page 1, so each keystroke sends a request.
            override fun afterTextChanged(p0: Editable?) {
                this@CarCntActivity.params.goods_name = et_seatch.text.toString()
                page = 1
                setData()
            }

        })
    }

    private fun initClick() {
        // The clicked row's item is cast to Parcelable and passed under the "data" key.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(context, CarOutInDetailActivity::class.java).putExtra(
                    "data",
                    mAdapter.getItem(position) as Parcelable
                )
            )
        }
    }

    private fun initPop() {
        initCarPop()
    }

    /**
     * 初始化pop
     */
    private fun initCarPop() {
        carPop = BaseSelectPop(context, object : OnConfirmListener<BaseSelectBean> {
            override fun onConfirm(bean: BaseSelectBean) {
                // The "全部" entry clears the car filter (null id, empty name), while any other
                // entry stores its id and title; both branches then reload from page 1.
                if (bean!!.title == "全部") {
                    params.car_id = null
                    params.car_name = ""
                } else {
                    params.car_id = bean!!.id
                    params.car_name = bean.title
                }
                carPop.dismiss()
                page = 1
                setData()
            }
        })
        var map = HashMap<String, Any?>()
        //所属车辆
        map["status"] = "1"
        vm.getCarList(map)!!.observe(this, LoadingObserver(this, false, {
            // Each car becomes an unselected entry titled with its carSn, with its id converted to
            // a string.
            carPop.setData(it.result?.map { BaseSelectBean(it.carSn, it.id.toString(), false) } as MutableList<BaseSelectBean>, true)
            val task: TimerTask = object : TimerTask() {
                override fun run() {
                    // TimerTask runs on a background thread, so UI and params updates are posted
                    // back to the main thread.
                    runOnUiThread {
                        it.result?.forEach {
                            // Every car matching the user's customer_id triggers its own reload;
                            // if several match, the last one's id and name stay in params.
                            if (it.customerId == MyUtils.getUserInfo().customer_id) {
                                page = 1
                                params.car_id = it.id.toString()
                                params.car_name = it.carSn
                                setData()

                                selectUtils.setSelectTitle(0, params.car_name)
                            }
                        }
                    }
                }
            }
            Timer().schedule(task, 500)
        }))
        // Closing the popup, even without a confirmation, resets the first title to the active car
        // name.
        carPop.onDismissListener =
            object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    selectUtils.setSelectTitle(0, params.car_name)
                }
            }
    }

    private fun initSelect() {
        selectUtils.initSelet(context, mlist, object : SelectUtils.SelectClick {
            override fun click(s: String) {
                // Only the first title opens the popup, anchored to ll_select.
                if (s == mlist.get(0)) {
                    carPop.showPopupWindow(ll_select)
                }
            }

        }, ll_select!!)
    }

    override fun initData() {
    }

    internal fun setData() {
        // The page is read at call time, so callers must adjust page before calling.
        params.page = page
        vm.carStock(ObjectToMapUtils.objectToMap(params))!!
            .observe(this, LoadingObserver(this,TextUtils.isEmpty(params.goods_name),{
                setRvData(params.limit, it.result as MutableList<CarCntResult>,0,com.wt.order.R.string.nocarcnt)
            }))
    }

    override fun onRefresh() {
        page = 1
        setData()
    }

    override fun onLoadMoreRequested() {
        // Load-more requests the next page with the same filters.
        page = page + 1
        setData()
    }

    override fun onResume() {
        super.onResume()
        // Resuming always reloads page 1. On first show this runs before the car list arrives, so
        // that first request carries no car filter.
        page = 1
        setData()
    }
}
