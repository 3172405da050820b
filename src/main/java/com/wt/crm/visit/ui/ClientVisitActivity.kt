/*
 * Runs one customer visit screen. Once location permission is granted and a fix arrives,
 * getClientState asks the server for the sign-in state near that position, or for a plan or a
 * chosen customer. The response either sends the user to pick a client, with the pick returning
 * through onActivityResult and re-querying, or goes to setInfo and showClient, which fill the map,
 * the shared visitArriveParams and clientBean, and the check marks of the permission-filtered task
 * grid. The who field records which popup is open, so uploaded pictures land in that popup's image
 * list. ImageAdapter.type is 1 from initLayout until onDestroy.
 */
package com.wt.crm.visit.ui

import com.luck.picture.lib.config.PictureConfig
import com.alibaba.android.arouter.facade.annotation.Route

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.sq.tmap.TDiTuView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.listener.OnConfirmListener2
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.ClientSelectUtils
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.utils.start
import com.wt.base_library.view.MsgCenterDialog
import com.wt.crm.R
import com.wt.crm.views.VisitLeavePop
import com.wt.crm.views.VisitLeavePop2
import com.wt.crm.visit.VisitViewModel
import com.wt.crm.visit.adapter.ClientVisitAdapter
import com.wt.crm.visit.beans.VisitArriveParams
import com.wt.crm.visit.beans.VisitInfoBean
import org.json.JSONObject

@Route(path = "/crm/ClientVisitActivity")
class ClientVisitActivity : BasActivity() {
    /**
     * Holds the latest state response; it is assigned before setInfo runs, and grid clicks read it
     * only after isCanLeave is true.
     */
    lateinit var visitInfoBean: VisitInfoBean
    /**
     * Device position from the last location fix; both stay null until the first fix, and onResume
     * skips refreshing while either is null.
     */
    var lng: Double? = null
    var lat: Double? = null
    /**
     * Customer id sent with every state request; it is null until showClient or a client pick sets
     * it.
     */
    var cust_id: String? = null

    /**
     * Tells the first state response apart from later ones; the only difference in handling is
     * that isLeave can be set on the first.
     */
    var isFirst = true
    /**
     * Leave popup for the current visit, opened by visitLeave with who = 1.
     */
    lateinit var leavePop: VisitLeavePop
    /**
     * Second leave popup, used by leaveLast to close an earlier unfinished visit, with who = 2.
     */
    lateinit var leavePop2: VisitLeavePop

    /**
     * Arrive popup opened by visitArrive with who = 0.
     */
    lateinit var daodaPop: VisitLeavePop2

    /**
     * Request code passed to ClientSelectUtils.toClientSelect and matched in onActivityResult to
     * read the picked client.
     */
    val CLIENT_SELECT = 10086
    lateinit var mAdapter: ClientVisitAdapter
    var mlist: MutableList<BaseSelectBean> = ArrayList()
    private lateinit var map: TDiTuView
    /**
     * imgs, titls and permission are index-aligned with five entries each: the entry at index i
     * shows titls[i] and imgs[i] and appears only if permission[i] is held.
     */
    var imgs = arrayOf(
        R.drawable.visit_lackgoodsapply,
        R.drawable.visit_pugoodsapply,
        R.drawable.visit_photo,
        R.drawable.visit_costapply,
        R.drawable.visit_activityapply
    )
    var titls = arrayListOf("统计缺货", "铺货上报", "陈列拍照", "客户费用申请", "客户活动申报")
    var visitArriveParams = VisitArriveParams()
    var clientBean = ClientBean.ResultBean()
    var params: VisitArriveParams? = null
    var visitVm = VisitViewModel()
    /**
     * Read from the launching intent; 1 makes getClientState query by plan_id instead of by
     * coordinates.
     */
    var type = 0
    /**
     * False until setInfo sees a sign-in record id; while false, grid clicks only show a toast.
     */
    var isCanLeave = false
    var plan_id: String? = ""
    /**
     * Set only when the first response reports isend; once true, onResume stops refreshing the
     * state.
     */
    var isLeave = false
    /**
     * who = 2 means the leavePop2 popup opened by leaveLast; onActivityResult reads this value to
     * pick the popup for uploaded images.
     */
    var who = 0//0拜访到达 1确认离开
    var permission = arrayOf(
        PermissionConst.ORDER,
        PermissionConst.INVEN10003,
        PermissionConst.INVEN10004,
        PermissionConst.APPROVE10000,
        PermissionConst.APPROVE10009
    )

    override fun initLayout(): Int {
        // Static flag shared with every ImageAdapter in the process; it stays 1 while this screen
        // exists and is put back to 0 in onDestroy.
        ImageAdapter.type = 1
        return R.layout.activity_client_visit
    }

    override fun onDestroy() {
        super.onDestroy()
        ImageAdapter.type = 0
    }

    override fun initData() {

    }

    override fun initView() {
        // type and plan_id must be read and map must be found before initLocation, because
        // getClientState and showClient use them. showClient also uses mAdapter from initRv, so
        // the views must be ready before the first response is handled.
        type = intent.getIntExtra("type", 0)
        plan_id = intent.getStringExtra("plan_id")
        map = findViewById(R.id.map_visit)
        initLocation()
        initToolBar("客户拜访", "拜访记录", View.OnClickListener {
            startActivity(Intent(this, VisitRecordActivity::class.java))
        })
        initPop()
        initRv()
        initOnclick()
    }

    private fun initPop() {
        // Each popup gets its own listener object built with this activity.
        leavePop = VisitLeavePop(this, InitPopLeaveListener(this))
        daodaPop = VisitLeavePop2(this, InitPopArriveListener(this))
        leavePop2 = VisitLeavePop(this, InitPopLeave2Listener(this))
    }


    private fun initOnclick() {
        findViewById<TextView>(R.id.tv_visit_arrive).setOnClickListener {
            visitArrive()
        }
        findViewById<LinearLayout>(R.id.ll_visit_client).setOnClickListener {
            // Client choice is open only when no plan_id came in; TextUtils.isEmpty treats both
            // null and "" as no plan.
            if (TextUtils.isEmpty(plan_id))
                ClientSelectUtils.toClientSelect(
                    this,
                    7,
                    BaseUrlConst.CLIENTNEAR,
                    CLIENT_SELECT,
                    true
                )
        }

    }

    private fun visitLeave() {
        // who is set before the popup opens so that a picture chosen from inside it is routed back
        // to this popup.
        who = 1
        leavePop.showPopupWindow()
    }

    private fun visitArrive() {
        who = 0
        daodaPop.showPopupWindow()
    }

    //弹出未离开弹框
    internal fun showNoLeavePop(infoBean: VisitInfoBean) {
        val span = SpannableStringBuilder()
        // The customer's name starts the message, and the span colours exactly those first
        // name-length characters. The !! means a null user_name throws instead of showing the
        // dialog.
        span.append("${infoBean.result?.customer?.user_name}客户拜访未离开，确认离开后才能拜访其他客户，确认离开吗？")
        val foregroundColorSpan =
            ForegroundColorSpan(resources.getColor(R.color.color_4898fa))
        span.setSpan(
            foregroundColorSpan,
            0,
            infoBean.result?.customer?.user_name?.length!!,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        MsgCenterDialog.show(context, "温馨提示", span, "取消", "确认离开", object :
            MsgCenterDialog.MsgClickListener {
            override fun confirm() {
                // Only confirming moves on; cancelling leaves the earlier visit open.
                leaveLast(infoBean)
            }

            override fun cancel() {

            }

        })
    }

    private fun leaveLast(infoBean: VisitInfoBean) {
        // A fresh params object describes the earlier, unfinished visit, with its customer and its
        // record id as signin_id, kept apart from visitArriveParams, which belongs to the visit on
        // screen.
        params = VisitArriveParams()
        params!!.address = infoBean.result?.customer?.address
        params!!.cust_id = infoBean.result?.customer?.id
        params!!.cust_lat = infoBean.result?.customer?.lat
        params!!.cust_lng = infoBean.result?.customer?.lng
        params!!.cust_name = infoBean.result?.customer?.user_name
        params!!.user_sn = infoBean.result?.customer?.user_sn
        params!!.signin_id = infoBean.result?.record?.id
        who = 2
        leavePop2.showPopupWindow()
    }

    /**
     * Shows the client the visit is at, on the screen and the map, and keeps what arriving, leaving
     * and the grid's entries send for it; ticks the entries the visit has done.
     */
    private fun showClient(data: VisitInfoBean) {
        // With no customer nothing on screen, in the params or in the grid changes.
        val customer = data.result?.customer ?: return
        cust_id = customer.id?.toString()
        // visitArriveParams and clientBean are the shared payloads: the popups and the grid's
        // new-entry screens receive them, so they must match the customer shown.
        visitArriveParams.cust_id = customer.id
        visitArriveParams.cust_name = customer.user_name
        visitArriveParams.user_sn = customer.user_sn
        visitArriveParams.address = customer.address
        visitArriveParams.cust_lat = customer.lat
        visitArriveParams.cust_lng = customer.lng
        // The latitude and longitude are the device position when this response was handled, not
        // the customer's stored position.
        visitArriveParams.latitude = lat
        visitArriveParams.longitude = lng
        // A missing id becomes 0 because the id field on clientBean is set to a plain value here.
        clientBean.id = customer.id ?: 0
        clientBean.user_name = customer.user_name
        clientBean.user_sn = customer.user_sn
        clientBean.address = customer.address
        clientBean.mobile_phone = customer.mobile_phone
        findViewById<TextView>(R.id.tv_visit_client).text = customer.user_name
        // One JSON string holding lat, lng and user_name is passed to both the centering call and
        // the marker call.
        val point = JSONObject().put("lat", customer.lat).put("lng", customer.lng).put("user_name", customer.user_name).toString()
        map.centerAndZoom(point) {}
        map.addMarker(point) {}
        val record = data.result?.record
        // done follows titls order: order, goods, photo, money and activity ids. titls.indexOf
        // maps each shown entry to its slot, so a missing entry does not shift the others.
        val done = listOf(record?.dxorder_id, record?.goodshop_id, record?.photo_id, record?.money_id, record?.activity_id)
        // An entry is checked only when its id is non-null and non-zero. For example, photo_id 42
        // checks the photo entry, and photo_id 0, photo_id null or a missing record leaves it
        // unchecked.
        mlist.forEach { it.isChecked = (done[titls.indexOf(it.title)] ?: 0) != 0 }
        mAdapter.notifyDataSetChanged()
    }

    //拜访到达之后 刷新界面
    internal fun setInfo(visitInfoBean: VisitInfoBean) {//显示
        this.visitInfoBean = visitInfoBean
        showClient(visitInfoBean)
        // Not arrived yet: the client is shown, the arrive button stays.
        if (visitInfoBean.result?.record?.id == null) return
        //可以开始离店了
        isCanLeave = true
        // From here on every new-entry screen in the grid gets this record id as signin_id.
        visitArriveParams!!.signin_id = visitInfoBean.result?.record?.id
        Log.e("aaaa", "setInfo(ClientVisitActivity.kt:122)-->>" + visitArriveParams!!.signin_id)
        findViewById<TextView>(R.id.tv_visit_arrive).visibility =
            View.GONE //到达按钮 隐藏
        findViewById<LinearLayout>(R.id.ll_visit_arrivedetail).visibility =
            View.VISIBLE// 时间地点 显示
        findViewById<TextView>(R.id.tv_visit_leave).setBackgroundColor(resources.getColor(R.color.color_4898fa))// 离开按钮显示并且能点击
        findViewById<TextView>(R.id.tv_visit_leave).setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(R.id.tv_visit_leave).isClickable = true
        // A missing arrive_distance shows as 0.
        findViewById<TextView>(R.id.tv_visit_dis).text =
            "偏离客户${visitInfoBean.result?.record?.arrive_distance ?: 0}公里"
        // A record that has an id must also carry create_time, since the !! throws when it is
        // null.
        findViewById<TextView>(R.id.tv_visit_arrivetime).text =
            DateUtils.longToStringByFormat(
                visitInfoBean.result?.record?.create_time?.toLong()!!,
                "yyyy-MM-dd HH:mm:ss"
            )
        // The leave action is wired only after arrival, so before that, taps on the leave button
        // reach no listener set here.
        findViewById<TextView>(R.id.tv_visit_leave).setOnClickListener {
            visitLeave()
        }
    }

    private fun initRv() {
        // 只显示有权限的入口
        for (index in 0..titls.size - 1) {
            // The loop stops at titls.size - 1, so the permission and imgs arrays must have at
            // least as many entries as titls.
            if (PermissionUtils.hasPermission(permission[index])) {
                // The drawable resource id is stored as its decimal text in the bean's image
                // field, and every entry starts unchecked.
                mlist.add(BaseSelectBean(titls[index], imgs[index].toString(), false))
            }
        }
        mAdapter = ClientVisitAdapter()
        findViewById<RecyclerView>(R.id.rv_visit)
            .adapter = mAdapter
        mAdapter.setNewData(mlist)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (isCanLeave){/*已经拜访到达能填写了*/
                // Dispatch is by the entry's title, so a title must match the strings in titls
                // exactly to reach a branch.
                when (mlist[position].title) {
                    "统计缺货" -> {
                        // A checked entry opens the detail of the existing record; unchecked opens
                        // the screen for a new one. The !! on the record ids below holds because
                        // showClient checks an entry only for a non-null, non-zero id.
                        if (mlist[position].isChecked) {
                            //跳转到详情
                            ARouter.getInstance().build("/app/WebActivity")
                                .withString(
                                    "url",
                                    BaseUrlConst.SALES_ORDER_DETAIL + visitInfoBean?.result?.record?.dxorder_id + "/true"
                                ).navigation()
                        } else {
                            // Built from the client number and sign-in id. For example, user_sn
                            // C01 and signin_id 7 give NEW_ORDER followed by /C01/7.
                            ARouter.getInstance().build("/app/WebActivity")
                                .withString(
                                    "url",
                                    BaseUrlConst.NEW_ORDER + "/" + clientBean?.user_sn+ "/" + visitArriveParams?.signin_id
                                ).navigation()
                        }
                    }
                    "铺货上报" -> {
                        if (mlist[position].isChecked) {
                            //跳转到详情
                            ARouter.getInstance().build("/inventory/ShopGoodsDetailActivity")
                                .withInt("id", visitInfoBean?.result?.record?.goodshop_id!!)
                                .navigation()
                        } else {
                            // New-entry screens get the client and the sign-in id as text, so the
                            // entry they create can be tied to this visit.
                            ARouter.getInstance().build("/inventory/ShopGoodsActivity")
                                .withParcelable(
                                    "client",
                                    clientBean
                                ).withString("signin_id", visitArriveParams.signin_id?.toString())
                                .navigation()
                        }
                    }
                    "库存上报" -> {
                        if (mlist[position].isChecked) {
                            ARouter.getInstance().build("/inventory/InvenRecordDetailActivity")
                                .withInt("id", visitInfoBean?.result?.record?.stock_id!!)
                                .navigation()
                        } else {
                            ARouter.getInstance().build("/inventory/InventoryReprotActivity")
                                .withParcelable(
                                    "client",
                                    clientBean
                                ).withString("signin_id", visitArriveParams.signin_id?.toString())
                                .navigation()
                        }
                    }
                    "陈列拍照" -> {
                        if (mlist[position].isChecked) {
                            //跳转到详情
                            startActivity(
                                Intent(
                                    this@ClientVisitActivity,
                                    ShowPhotoDetailActivity::class.java
                                ).putExtra("id", visitInfoBean?.result?.record?.photo_id!!)
                            )
                        } else {
                            startActivity(
                                Intent(
                                    this@ClientVisitActivity,
                                    ShowPhotoActivity::class.java
                                ).putExtra(
                                    "client",
                                    clientBean
                                ).putExtra(
                                    "signin_id",
                                    visitArriveParams.signin_id?.toString()
                                )
                            )
                        }
                    }
                    "客户费用申请" -> {
                        if (mlist[position].isChecked) {
                            ARouter.getInstance().build("/approve/ApproveDetailsActivity")
                                .withInt(
                                    "id",
                                    visitInfoBean?.result?.record?.money_id!!
                                )
                                .withInt("type", 0)

                                .navigation()
                        } else {
                            // id 0 opens the approval form as a new application, not as an
                            // existing one.
                            ARouter.getInstance().build("/approve/ApproveAddActivity")
                                .withParcelable(
                                    "client",
                                    clientBean
                                )
                                .withInt("id", 0)
                                .withString("signin_id", visitArriveParams.signin_id?.toString())
                                .navigation()
                        }
                    }
                    "客户活动申报" -> {
                        if (mlist[position].isChecked) {
                            //跳转到详情
                            ARouter.getInstance().build("/approve/ApproveDetailsActivity")
                                .withInt(
                                    "id",
                                    visitInfoBean?.result?.record?.activity_id!!
                                )//活动申请id
                                .withInt("type", 0)
                                .navigation()
                        } else {
                            ARouter.getInstance().build("/approve/ClientActiveApplyActivity")
                                .withParcelable(
                                    "client",
                                    clientBean
                                )
                                .withInt("id", 0)
                                .withString("signin_id", visitArriveParams.signin_id?.toString())
                                .navigation()
                        }
                    }
                }
            }else toast("点击抵达后才可开始")

        }

    }


    /**
     * Both fine and coarse location must already be granted. Otherwise the permission request is
     * made, and location and state loading start once it is granted.
     */
    internal fun initLocation() {
        //检查权限
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            //开启定位
            start(this) {
                Log.e("ClientVisit", "定位ok?${it.latitude},${it.longitude}$it")
                // Each fix stores the position and then asks for the visit state, so the state
                // request always carries the newest coordinates.
                lat = it.latitude
                lng = it.longitude
                getClientState()
            }
        } else {
            //请求权限
            RxPermissions(this).request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
                .subscribe { granted -> if (granted) initLocation() }
        }
    }

    internal fun getClientState() {
        // This local map is the request body and hides the TDiTuView field of the same name inside
        // this method.
        var map = HashMap<String, Any?>()
        // Coordinates are sent only outside plan mode. In plan mode the plan id is sent and also
        // copied into visitArriveParams.
        if (type != 1) {
            map["latitude"] = lat
            map["longitude"] = lng
        } else{
            map["plan_id"] = plan_id
            visitArriveParams.plan_id=plan_id
        }
        // cust_id is always sent, and it is null before any customer is known.
        map["cust_id"] = cust_id
        visitVm.getSignCustomer(map as HashMap<String, Any>)
            .observe(
                this@ClientVisitActivity,
                LoadingObserver<VisitInfoBean>(this, true) { data ->
                    visitInfoBean = data
                    Log.e(
                        "ClientVisit",
                        "自定义商圈数据获取成功$isFirst${data.result?.customer == null}${data.result?.record?.isend}\n${data}"
                    )
                    // Both branches handle the response the same way: no customer opens client
                    // selection, anything else goes to setInfo. Only the first response can set
                    // isLeave.
                    if (isFirst) {
                        isFirst = false
                        // The pick comes back as CLIENT_SELECT in onActivityResult, which sets
                        // cust_id and asks again.
                        if (data.result?.customer == null) {
                            //跳转选择客户
                            ClientSelectUtils.toClientSelect(
                                this@ClientVisitActivity,
                                7,
                                BaseUrlConst.CLIENTNEAR,
                                CLIENT_SELECT,true
                            )

                        } else if (data.result?.record?.isend == true) {//0未离开   1已离开
                            // After this, onResume no longer refreshes, and setInfo still shows
                            // the finished visit's details.
                            isLeave = true
                            setInfo(data)
                        } else {
                            //显示客户
                            setInfo(data)
                        }
                    } else {
                        if (data.result?.customer == null) {
                            //跳转选择客户
                            ClientSelectUtils.toClientSelect(
                                this@ClientVisitActivity,
                                7,
                                BaseUrlConst.CLIENTNEAR,
                                CLIENT_SELECT,true
                            )

                        } else if (data.result?.record?.isend == true) {
                            setInfo(data)
                        } else {
                            //显示客户
                            setInfo(data)
                        }

                    }
                }
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and cancelled client selection are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // PictureConfig.CHOOSE_REQUEST is the request code for the picture picker. The chosen files are uploaded,
                // and the returned data is appended to the pop chosen by who.
                PictureConfig.CHOOSE_REQUEST/*图片选择*/  -> {
                    // The chosen files are turned into paths and uploaded as one batch; the
                    // listener gets the upload result.
                    UploadUtils.uploadImg(
                        PictureSelector.obtainMultipleResult(
                            data
                        ).map { MyUtils.getPath(it) },
                        object : OnConfirmListener<Any?> {
                            override fun onConfirm(data: Any?) {
                                // 0 is the arrive popup, 1 the leave popup and 2 the earlier-visit
                                // leave popup; any other value drops the result.
                                if (who == 0) {
                                    data?.let {
                                        daodaPop.iv_select
                                            .urls.addAll(
                                            data as MutableList<String>
                                        )
                                    }
                                    // The image list is redrawn even when the result is null and
                                    // nothing was added.
                                    daodaPop.iv_select.mAdapter
                                        .notifyDataSetChanged()
                                } else if (who == 1) {
                                    data?.let {
                                        leavePop.iv_select
                                            .urls.addAll(data as MutableList<String>)
                                    }
                                    leavePop.iv_select.mAdapter
                                        .notifyDataSetChanged()
                                } else if (who == 2) {
                                    data?.let {
                                        leavePop2.iv_select
                                            .urls.addAll(
                                            data as MutableList<String>
                                        )
                                    }
                                    leavePop2.iv_select.mAdapter
                                        .notifyDataSetChanged()
                                }
                            }

                        })
                }
                CLIENT_SELECT -> {
                    val info =
                        data?.getParcelableExtra<ClientBean.ResultBean>(
                            "info"
                        )
                    Log.e("aaaa", "onActivityResult(ClientVisitActivity.kt:169)-->>" + info)
                    // The state is asked for again with the picked customer and the last known
                    // coordinates, and showClient then fills the screen.
                    cust_id = info?.id.toString()
                    getClientState()
                }
            }

        }
    }


    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return, for example after filing a grid entry, so ids written
        // meanwhile become check marks. On first launch lat is still null here, so no request is
        // made until the location callback runs.
        if (!isLeave && lat != null && lng != null && cust_id != null)
            getClientState()
    }
}
