/*
 * Collects the details needed to move one client, identified by the user_sn extra, into the deal
 * records, and then either submits them or passes them on to FollowUpAddActivity. The client info
 * loaded through TransferToOrderModel fills in the name, the default deal date, the sale areas and
 * the channels. The date, status, area, channel and picture pickers each write into the shared
 * transferOrderParams. Custom-field settings from SysCustomControllerUtil decide whether the area
 * and channel rows are shown and whether save() requires them. initView replaces
 * transferOrderParams before initModel runs, because the model's observers write into that object.
 */
package com.wt.crm.client.ui

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyActivityManager
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PictureUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.ImgDialog
import com.wt.base_library.view.PickerDateDialog
import com.wt.base_library.view.SelectImgPop
import com.wt.crm.R
import com.wt.crm.client.beans.ClientStatus
import com.wt.crm.client.beans.CustomFieldBean
import com.wt.crm.client.beans.SaleAddressBean
import com.wt.crm.client.beans.SelectBean
import com.wt.crm.client.beans.Trans_ClientInfoBean
import com.wt.crm.client.beans.TransferOrderParams
import com.wt.crm.entity.viewmodel.TransferToOrderModel
import com.wt.crm.follow.ui.FollowUpAddActivity
import com.wt.crm.utils.SysCustomControllerUtil
import kotlinx.android.synthetic.main.crm_transfertoorder_activity.*

class TransferToOrderActivity : BasActivity(), View.OnClickListener {
    // Resolves to this activity and is read through getInstance(); the image popup callbacks and
    // ImgDialog use it as their context.
    private val instanceDelegate by lazy { this }
    fun getInstance() = instanceDelegate
    lateinit var user_sn: String
    // Tells the shared date picker which field to fill: 0 is the deal date, 1 is the start time
    // and 2 is the end time. onClick sets it before showing the picker.
    var timetype: Int = 0
    lateinit var pickerDateDialog: PickerDateDialog
    // Comes from the "type" extra. With 0, save() submits through the view model and back simply
    // finishes. With any other value, save() and back both hand control to FollowUpAddActivity
    // instead.
    var type: Int = 0
    lateinit var imgPop: SelectImgPop
    lateinit var clientBean: Trans_ClientInfoBean.ResultBean.CrmCustInfoBean
    lateinit var viewModel: TransferToOrderModel
    // Kept in server order, so the position returned by the status picker indexes straight into
    // it; status holds the matching names that the picker displays.
    var statusList: List<ClientStatus.ResultBean> = mutableListOf()
    var status: MutableList<String> = mutableListOf()
    // Request codes for the area and channel pickers; the status picker uses 10001 and image
    // selection uses PictureConfig.CHOOSE_REQUEST.
    val CHOOSE_AREA = 1008
    val CHOOSE_CHANNEL = 1009
    // Current area and channel selections. Each is sent to its picker screen as history and
    // rebuilt from that screen's result.
    var arealist: MutableList<SaleAddressBean.ResultBean> = mutableListOf()
    var channalList: MutableList<SelectBean> = mutableListOf()

    override fun initView() {
        initToolBar("转移至成单库")
        MyActivityManager.addActivity(this)
        // The !! throws if the launching intent carries no user_sn.
        user_sn = intent.getStringExtra("user_sn")!!
        // Because the params live in the companion, this reset keeps values from an earlier screen
        // from leaking into this one. It must come before initModel, whose observers fill the
        // fresh object.
        transferOrderParams = TransferOrderParams()
        type = intent.getIntExtra("type", 0)
        if (type == 0)
            btn_save.text = "保存"
        else
            btn_save.text = "完成"
        initModel()

        tv_toorder_dealdate.setOnClickListener(this)
        tv_starttime.setOnClickListener(this)
        tv_endtime.setOnClickListener(this)
        cv_status.setOnClickListener(this)
        btn_save.setOnClickListener(this)
        tv_toorder_name.setOnClickListener(this)
        rl_fj.setOnClickListener(this)
        iv_fj.setOnClickListener(this)
        tv_toorder_area.setOnClickListener(this)
        tv_toorder_channel.setOnClickListener(this)
        iv_head_back.setOnClickListener(this)

        initPop()

        // Both rows are hidden first, so each stays hidden when its custom-field config cannot be
        // found.
        SysCustomControllerUtil.requestSysCustomField(object : SysCustomControllerUtil.OnRequestCallbackListener {
            override fun onRequestCallback(it: List<CustomFieldBean?>) {
                val field = SysCustomControllerUtil.getField("sealArea")
                tv_toorder_area.visibility = View.GONE
                if (field != null) {
                    // status 0 and is_required 1 are the same values that save() checks to skip or
                    // enforce the selection.
                    tv_toorder_area.gone(field.status == 0)
                    tv_toorder_area.setMust(field.is_required == 1)
                }

                val field1 = SysCustomControllerUtil.getField("custCanal")
                tv_toorder_channel.visibility = View.GONE
                if (field1 != null) {
                    tv_toorder_channel.gone(field1.status == 0)
                    tv_toorder_channel.setMust(field1.is_required == 1)
                }

                // The divider is only updated when both configs exist; it is marked gone only when
                // both fields have status 0.
                if (field != null && field1 != null) {
                    v_1.gone(field1.status == 0 && field.status == 0)
                }

            }
        })


    }

    private fun initPop() {
        // One picker serves three fields; the picked string is routed by timetype.
        pickerDateDialog = PickerDateDialog(this, 0, object : OnConfirmListener<String> {
            override fun onConfirm(t: String) {
                when (timetype) {
                    0 -> {
                        tv_toorder_dealdate.value = t
                        transferOrderParams.deal_time = t
                    }
                    1 -> {
                        // A start time is refused only when an end time is already set and lies
                        // strictly earlier. For example, if getTime gives 100 for the end and 200
                        // for the new start, the start is refused. Returning early leaves both the
                        // field and the params unchanged.
                        if (!TextUtils.isEmpty(tv_endtime.text.toString()) && DateUtils.getTime(tv_endtime.text.toString()) < DateUtils.getTime(t)) {
                            ToastUtils.showShort("结束时间应大于开始时间")
                            return
                        }
                        tv_starttime.text = t
                        transferOrderParams.start_time = t
                    }
                    2 -> {
                        // This is the mirror check for the end time: equal start and end times
                        // pass, and an empty start time skips the check.
                        if (!TextUtils.isEmpty(tv_starttime.text.toString()) && DateUtils.getTime(tv_starttime.text.toString()) > DateUtils.getTime(t)) {
                            ToastUtils.showShort("结束时间应大于开始时间")
                            return
                        }
                        tv_endtime.text = t
                        transferOrderParams.end_time = t
                    }
                }
            }
        })

        // Popup positions: 0 takes a photo, 1 picks one image from the gallery, and 2 clears the
        // image. Clearing sets img to "" rather than null, so later taps still open this popup or
        // the preview dialog instead of the gallery.
        imgPop = SelectImgPop(this, SelectImgPop.SelectPopClick { position ->
            when (position) {
                0 -> PictureUtils.takePhoto(getInstance())
                1 -> PictureUtils.selectPicture(getInstance(), 2, false)
                2 -> {
                    transferOrderParams.img = ""
                    GlideUtils.loadCircleImageView(getInstance(), transferOrderParams.img, iv_fj)
                }
            }
            imgPop.dismiss()
        })
        imgPop.setPopupGravity(Gravity.BOTTOM)
    }

    override fun initLayout(): Int = R.layout.crm_transfertoorder_activity

    override fun initData() {

    }

    private fun initModel() {
        viewModel = ViewModelProviders.of(this).get(TransferToOrderModel::class.java)
        // Each emission replaces statusList and appends its names to status, which the status
        // picker later shows.
        viewModel.status.observe(this, Observer {
            //列表
            statusList = it
            Log.e("sssss", "==statusbean=>>" + it.toString())
            for (bean in it) {
                status.add(bean.status)
            }
        })
        // An emission here means insertSingle succeeded. The screen reports success, returns
        // RESULT_OK to its caller and closes.
        viewModel.res.observe(this, Observer {
            Log.e("sssss", "===viewModel.res>>" + it.toString())
            toast("转移成功")
            setResult(Activity.RESULT_OK)
            finish()
        })

        val params: HashMap<String, Any> = hashMapOf()
        params.put("user_sn", user_sn)
        // Client info is requested by user_sn. If getSaleArea returns null, no observer is
        // attached and the form stays empty.
        viewModel.getSaleArea(params)?.observe(this, LiveDataObserver(this) {
            clientBean = it.result.crmCustInfo
            //公司名称
            tv_toorder_name.value = clientBean.user_name
            // The deal date defaults to DateUtils.getDay(0); setData then copies the field value
            // into the params.
            tv_toorder_dealdate.value = DateUtils.getDay(0)
            setData(it)
        })
    }

    private fun setData(it: Trans_ClientInfoBean) {
        transferOrderParams.deal_time = tv_toorder_dealdate.getValue()
        // Starts from the client's own user_status; save() replaces it with a statusList id when
        // the displayed status name matches one.
        transferOrderParams.status = clientBean.user_status.toString()
        transferOrderParams.user_name = clientBean.user_name
        transferOrderParams.user_sn = clientBean.user_sn

        arealist.clear()
        // Server areas are copied into SaleAddressBean entries. A null sealArea leaves the list
        // empty, so the area view and sealAreaBeans are cleared.
        it.result.sealArea?.forEach {
            var dd = SaleAddressBean.ResultBean()
            dd.areaId = it.area_id
            dd.areaName = it.area_name
            arealist.add(dd)
        }
        setChooseSaleAreaView()

        // Channels are appended without clearing the list first. toInt() throws
        // NumberFormatException for a non-numeric canal_id.
        channalList.addAll(it.result.custCanal.map { SelectBean(it.canal_id.toInt(), it.canal_name, true) })
        setChannalView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_head_back -> {
                if (type == 0) {
                    finish()
                } else {
                    // The new intent only reorders an existing FollowUpAddActivity to the front,
                    // with an empty transInfo; this activity stays in the back stack.
                    startActivity(Intent(this, FollowUpAddActivity::class.java).putExtra("transInfo", "").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
                }
            }
            R.id.tv_toorder_channel -> {
                //销售渠道
                startActivityForResult(Intent(this, SaleChannelActivity::class.java).apply {
                    putParcelableArrayListExtra("historychannal", channalList as java.util.ArrayList<out Parcelable>)
                }, CHOOSE_CHANNEL)
            }

            R.id.tv_toorder_area -> {
                //销售地区
                startActivityForResult(Intent(this, SelectAreaActivity::class.java).apply {
                    putParcelableArrayListExtra("historyarea", arealist as java.util.ArrayList<out Parcelable>)
                }, CHOOSE_AREA)
            }
            R.id.tv_toorder_dealdate -> {
                timetype = 0
                // Each picker opens at the value its field currently shows.
                pickerDateDialog.setCurrDate(tv_toorder_dealdate.getValue())
                pickerDateDialog.show()
            }
            R.id.tv_starttime -> {
                timetype = 1
                pickerDateDialog.setCurrDate(tv_starttime.text.toString())
                pickerDateDialog.show()
            }
            R.id.tv_endtime -> {
                timetype = 2
                pickerDateDialog.setCurrDate(tv_endtime.text.toString())
                pickerDateDialog.show()
            }

            R.id.cv_status -> {
                //客户状态
                val intent = Intent(this, SelectActivity::class.java)
                // Names are sent as an array; the picker returns the chosen name as "item" and its
                // index as "position".
                intent.putExtra("list", status.toTypedArray())
                intent.putExtra("title", "客户状态")
                intent.putExtra("curr", cv_status.getValue())
                startActivityForResult(intent, 10001)
            }
            R.id.btn_save -> {
                save()
            }
            R.id.tv_toorder_name -> {
                toast("公司名称不允许修改")
            }
            R.id.rl_fj -> {
                // img is null only until the first image is picked or cleared, so the first tap
                // goes straight to the gallery.
                if (transferOrderParams.img == null)
                    PictureUtils.selectPicture(this, 2, false)
                 else
                    imgPop.showPopupWindow()
            }
            R.id.iv_fj -> {
                if (transferOrderParams.img == null)
                    PictureUtils.selectPicture(this, 2, false)
                 else
                    ImgDialog.show(getInstance(), "http://img.photostore.example/" + transferOrderParams.img)
            }
        }
    }

    private fun save() {
        // A selection is required only when the field config exists, is enabled (status not 0) and
        // is marked required; otherwise the empty value is accepted.
        val field = SysCustomControllerUtil.getField("sealArea")
        if (field != null) {
            if (field.status != 0 && field.is_required == 1) {
                //销售区域
                if (TextUtils.isEmpty(tv_toorder_area.getValue())) {
                    toast("请选择销售区域")
                    return
                }
            }
        }

        val field1 = SysCustomControllerUtil.getField("custCanal")
        if (field1 != null) {
            if (field1.status != 0 && field1.is_required == 1) {
                //销售渠道
                if (TextUtils.isEmpty(tv_toorder_channel.getValue())) {
                    toast("请选择销售渠道")
                    return
                }
            }
        }
        transferOrderParams.remark = et_note.getText().toString()
        // Maps the displayed status name back to its id. When nothing matches, the status set
        // earlier by setData or the picker remains.
        statusList.forEach {
            if (it.status == cv_status.getValue())
                transferOrderParams.status = it.id.toString()
        }
        transferOrderParams.amount = cv_money.getValue()
        // Type 0 submits and waits for the res observer to close the screen. Otherwise the params
        // are serialized with toString into the transInfo extra.
        if (type == 0) {
            var params = transferOrderParams.params
            viewModel.insertSingle(params, this)
        } else {
            Log.e("ssss", "-save(TransferToOrderActivity.kt:281)>>${transferOrderParams.params.toString()}")
            startActivity(Intent(this, FollowUpAddActivity::class.java).putExtra("transInfo", transferOrderParams.params.toString()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("sssss", "===>>选择成功")
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The local path of the first picked image is stored first and then replaced by
                // the upload result. On failure only a toast is shown, and img keeps the local
                // path.
                transferOrderParams.img = MyUtils.getPath(PictureSelector.obtainMultipleResult(data)?.get(0))
                UploadUtils.uploadImg(transferOrderParams.img, object : OnConfirmListener<Any?> {
                    override fun onConfirm(t: Any?) {
                        if (t != null) {
                            Log.e("sssss", "==图片地址=>>$t")
                            transferOrderParams.img = t.toString()
                            GlideUtils.loadCircleImageView(this@TransferToOrderActivity, "http://img.photostore.example/" + transferOrderParams.img, iv_fj)
                        } else {
                            runOnUiThread { toast("上传图片失败") }
                        }
                    }
                })

            } else if (requestCode == 10001) {
                //客户状态
                cv_status.setValue(data?.getStringExtra("item"))
                // The index is valid for statusList because the picker's list was built from it in
                // the same order.
                transferOrderParams.status = statusList[data?.getIntExtra("position", -1)!!].id.toString()
            } else if (requestCode == CHOOSE_AREA) {
                arealist.clear()
                // The returned areas replace the previous selection completely.
                arealist.addAll(data?.getParcelableArrayListExtra<SaleAddressBean.ResultBean>("areas") as MutableList<SaleAddressBean.ResultBean>)
                setChooseSaleAreaView()
            } else if (requestCode == CHOOSE_CHANNEL) {
                channalList.clear()
                channalList.addAll(data?.getParcelableArrayListExtra<SelectBean>("channellist")!!)
                setChannalView()
            }
        }
    }

    private fun setChannalView() {
        if (channalList.size > 0) {
            // reduce throws on an empty list, hence the size check. For example, titles "A" and
            // "B" give "A;B". When the list is empty, the view and custCanal are cleared.
            val reduce = channalList.map { it.title }.reduce { acc, next -> "$acc;$next" }
            tv_toorder_channel.setValue(reduce)
            // Ids are sent in the same order as the titles shown in the view.
            transferOrderParams.custCanal = channalList.map { it.id.toString() }.toTypedArray()
        } else {
            tv_toorder_channel.setValue("")
            transferOrderParams.custCanal = emptyArray()
        }
    }

    private fun setChooseSaleAreaView() {
        if (arealist.size > 0) {
            // Names are joined with ";" and every ">" is removed for display only; the JSON keeps
            // the original names. For example, "A>B" and "C" are shown as "AB;C".
            val reduce = arealist.map { it.areaName }.reduce { acc, next -> "$acc;$next" }
            tv_toorder_area.setValue(reduce.replace(">", ""))
            // Builds one object per area with AreaName and AreaId. The same array is reassigned on
            // each pass, so after the loop it holds every area.
            val sealAreaBeans = JsonArray()
            arealist.forEach {
                val obj = JsonObject()
                obj.addProperty("AreaName", it.areaName)
                obj.addProperty("AreaId", it.areaId)
                sealAreaBeans.add(obj)
                transferOrderParams.sealAreaBeans = sealAreaBeans
                Log.e("ssss", "-setChooseSaleAreaView(TransferToOrderActivity.kt:350)>>${transferOrderParams.params.toString()}")
            }
        } else {
            tv_toorder_area.setValue("")
            // An empty JSON array replaces any earlier area selection.
            transferOrderParams.sealAreaBeans = JsonArray()
        }

    }

    companion object {
        /**
         * Held in the companion object, so one set of params is shared by every instance and
         * outlives finish(); it is replaced with a fresh set each time the screen is created.
         */
        var transferOrderParams = TransferOrderParams()
    }

}
