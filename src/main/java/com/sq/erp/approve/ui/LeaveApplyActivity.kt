/*
 * Lets a user create or edit a leave request (type, half-day start and end, computed duration,
 * reason, remark, approvers and image attachments) and submit it through a view model.
 * onCreateView builds the views, the image and approver grids and the observers, then fills the
 * form from an optional "updateBean" extra for edit mode. Picker screens return their choices
 * through onActivityResult, which updates the shared leaveApplyParams and the adapters' lists. The
 * calendar popup writes start or end fields depending on chooseTime, and each valid pick
 * recomputes the duration. Submitting copies the form into leaveApplyParams and pushes its params
 * into the view model, whose result finishes the screen or shows a dialog.
 */
package com.sq.erp.approve.ui

import com.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.activitys.PublicSelectActivity
import com.sq.erp.approve.PersonSelectedAdapter
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.approve.model.LeaveApplyParams
import com.sq.erp.approve.viewmodel.LeaveApplyViewModel
import com.sq.erp.beans.PersonBean
import com.sq.erp.beans.PublicSelectBean
import com.wt.base_library.utils.DateUtils
import com.sq.erp.views.dialogs.CalendarSelectPop
import com.sq.erp.views.dialogs.MsgDialog
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils

import kotlinx.android.synthetic.main.activity_leave_apply.*

import org.json.JSONArray

/**
 * Holds the request state in leaveApplyParams and keeps the approver and image adapters bound to
 * the same mutable lists (personBeanList, datas), so changing a list and calling
 * notifyDataSetChanged is how the grids refresh.
 */
class LeaveApplyActivity : BasicActivity(), View.OnClickListener {
     /**
      * Set by onClick just before the shared calendar popup opens, and read in the popup's confirm
      * callback to decide which end of the range the pick fills.
      */
     var chooseTime = 0//0是开始时间 1是结束时间
    private var adapter: ImageAdapter? = null
    private var datas: MutableList<String>? = null
     var leaveApplyParams: LeaveApplyParams = LeaveApplyParams()
    /**
     * Request code for the leave-type picker, matched in onActivityResult.
     */
    val TYPES = 10086
    lateinit var vm: LeaveApplyViewModel
    var types = mutableListOf<PublicSelectBean>()
    /**
     * Request code for the approver picker; the returned person is stored at updatePersonIndex.
     */
    private val SELECT_PERSON = 10085
    /**
     * Slot chosen in the approver grid; an index at or past the list size means append rather than
     * replace.
     */
    private var updatePersonIndex = 0
    private var personBeanList = mutableListOf<PersonBean.ResultBean>()
    private var personAdapter: PersonSelectedAdapter? = null


    /**
     * Order matters: initView resets action to 0 and the apply time to now, and
     * initPictureAndPerson creates datas and the adapters, so initData can then override these and
     * fill the lists for edit mode.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        initView()
        initPictureAndPerson()
        initViewModel()
        if (intent.getParcelableExtra<Parcelable>("updateBean") != null) {
            initToolBar("修改请假申请")
            initData(intent.getParcelableExtra<Parcelable>("updateBean") as ApproveDetailBean)
        } else {
            initToolBar("新增请假申请")
        }
    }

    /**
     * Edit mode: copies the stored request into leaveApplyParams with action 1 and the existing
     * id, and mirrors the same values into the visible fields and both grids.
     */
    private fun initData(approveDetailBean: ApproveDetailBean) {
        leaveApplyParams.action = 1
        leaveApplyParams.id = approveDetailBean.result.detailsMap.id
        leaveApplyParams.applyType = approveDetailBean.result.detailsMap.type.toString()

        leaveApplyParams.datestart = approveDetailBean.result.detailsMap.datestart
        leaveApplyParams.dateend = approveDetailBean.result.detailsMap.dateend
        leaveApplyParams.timestart = approveDetailBean.result.detailsMap.timestart.toString()
        leaveApplyParams.timeend = approveDetailBean.result.detailsMap.timeend.toString()
        leaveApplyParams.timelong = approveDetailBean.result.detailsMap.timelong

        leaveApplyParams.reason = approveDetailBean.result.detailsMap.reason
        leaveApplyParams.one_content = approveDetailBean.result.detailsMap.remarks

        leaveApplyParams.date = approveDetailBean.result.detailsMap.apply_time
        cv_leave_type.value = approveDetailBean.result.detailsMap.apply_type
        cv_leave_time.value = approveDetailBean.result.detailsMap.apply_time
        // A stored timestart of 0 shows the morning label and any other value the afternoon label;
        // the end field below uses the same mapping.
        cv_leave_starttime.value =
            approveDetailBean.result.detailsMap.datestart + if (approveDetailBean.result.detailsMap.timestart == 0) {
                " 上午"
            } else {
                " 下午"
            }
        cv_leave_endtime.value =
            approveDetailBean.result.detailsMap.dateend + if (approveDetailBean.result.detailsMap.timeend != 0) {
                " 下午"
            } else {
                " 上午"
            }
        cv_leave_timelong.value = approveDetailBean.result.detailsMap.timelong+"天"
        et_leave_reason.setText(approveDetailBean.result.detailsMap.reason)
        cv_leave_reamark.value = approveDetailBean.result.detailsMap.remarks

        // The stored attachment string is comma-separated; each piece becomes one image entry, the
        // reverse of how submit joins datas.
        if (approveDetailBean.result.detailsMap.bill != null) {
            approveDetailBean.result.detailsMap.bill.split(",").map {
                datas?.add(it)
            }
        }
        adapter?.notifyDataSetChanged()

        // Approvers are kept twice: as customer ids for the request and as PersonBean entries for
        // the grid, built from the same list so both stay in step.
        leaveApplyParams.shenpiren =
            approveDetailBean.result.shenpirenlist.map { it.customer_id.toString() }

        personBeanList.addAll(approveDetailBean.result.shenpirenlist.map {
            PersonBean.ResultBean(
                it.company_id,
                it.cust_name,
                it.customer_id
            )
        })
        personAdapter?.notifyDataSetChanged()
    }

    private fun initPictureAndPerson() {
        //审批人  维护审批人  人员
        rv_person.layoutManager = GridLayoutManager(this, 3)
        personAdapter = PersonSelectedAdapter(personBeanList)
        rv_person.adapter = personAdapter
        //图片
        rv_img.layoutManager = GridLayoutManager(this, 5)
        datas = mutableListOf()
        adapter = ImageAdapter(this, datas)
        adapter!!.setPlaceHolderImgRes(R.drawable.img_add)
        rv_img.adapter = adapter

        rv_person.setOnClickListener {
            startActivity(ApprovePersonActivity::class.java)
        }

        // The adapter reports the tapped slot as an Int; the picker gets the current list, and its
        // answer comes back under SELECT_PERSON.
        personAdapter!!.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(t: Any?) {
                updatePersonIndex = t as Int
                startActivityForResult(
                    Intent(
                        Intent(
                            this@LeaveApplyActivity,
                            ApprovePersonActivity::class.java
                        )
                            .putParcelableArrayListExtra("persons", personBeanList as ArrayList)
                    ),
                    SELECT_PERSON
                )
            }
        })


    }

    /**
     * Leave types arrive as a JSON array of objects with "type" and "id"; each becomes a
     * PublicSelectBean in types, which initType hands to the picker.
     */
    private fun initViewModel() {
        vm = ViewModelProviders.of(this).get(LeaveApplyViewModel::class.java)
        vm.leaveTypes.observe(this, LiveDataObserver(this, {
            Log.e("aaaa", "-initViewModel(LeaveApplyActivity.kt:49)>>" + it.toString())
            var json = it.toString()
            var jsonObj = JSONArray(json)
            // An empty array gives the range 0..-1 and adds nothing; entries are appended on each
            // emission, not replacing earlier ones.
            for (index in 0..(jsonObj.length() - 1)) {
                types.add(
                    PublicSelectBean(
                        jsonObj.getJSONObject(index).getString("type"),
                        jsonObj.getJSONObject(index).getInt("id")
                    )
                )
            }
        }))
        // Status 1 means the save worked: the toast text follows action (0 new, otherwise edit),
        // result code 1001 is returned to the caller and the screen closes. Any other status shows
        // the server message in a dialog and keeps the form.
        vm.submitresult.observe(this, Observer {
            if (loadingDialog.isShowing)
                loadingDialog.dismiss()
            if (it.status == 1) {
                if (leaveApplyParams.action == 0) {
                    toast("新增请假成功")
                } else {
                    toast("修改请假成功")
                }
                setResult(1001)
                finish()
            } else {
                MsgDialog.show(
                    1,
                    this@LeaveApplyActivity,
                    "贴心提醒",
                    it.msg,
                    object : MsgDialog.MsgClickListener {
                        override fun cancel() {

                        }

                        override fun confirm() {

                        }

                    })
            }
        })
    }

    /**
     * Starts every screen as a new request dated now; initData may overwrite this afterwards.
     */
    private fun initView() {
        leaveApplyParams.action = 0
        cv_leave_time.value = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
        leaveApplyParams.date = cv_leave_time.value
        // One popup serves both fields. The pick is expected as "<date> <half-day>", with the date
        // using 年/月/日 separators, which become dashes; the morning label maps to "0", anything
        // else to "1".
        calendarSelectPop = CalendarSelectPop(this, object : OnConfirmListener<String> {
            override fun onConfirm(t: String?) {
                if (t != null) {
                    if (chooseTime == 0) {
                        leaveApplyParams.datestart =
                            t.split(" ")[0].replace("年", "-").replace("月", "-").replace("日", "")
                        if (t.split(" ")[1] == "上午") {
                            leaveApplyParams.timestart = "0"
                        } else {
                            leaveApplyParams.timestart = "1"
                        }

                        // checkTime sees the whole params, including the other end already chosen;
                        // if it rejects the pick, that end and the duration are cleared so
                        // getTimeLong cannot run on a half-valid range.
                        if (DateUtils.checkTime(leaveApplyParams)) {
                            Log.e("aaaa", "-onConfirm(LeaveApplyActivity.kt:51)>>" + t)
                            cv_leave_starttime.value = t.replace("年", "-").replace("月", "-")
                                .replace("日", "")

                            getTimeLong()
                        } else {
                            leaveApplyParams.datestart = ""
                            cv_leave_starttime.value = ""
                            cv_leave_timelong.value = ""
                        }

                        calendarSelectPop.dismiss()
                    } else {
                        // Same handling as the start branch, writing dateend and timeend instead.
                        leaveApplyParams.dateend =
                            t.split(" ")[0].replace("年", "-").replace("月", "-").replace("日", "")

                        if (t.split(" ")[1] == "上午") {
                            leaveApplyParams.timeend = "0"
                        } else {
                            leaveApplyParams.timeend = "1"
                        }

                        if (DateUtils.checkTime(leaveApplyParams)) {
                            cv_leave_endtime.value = t.replace("年", "-").replace("月", "-").replace("日", "")
                            Log.e("aaaa", "-onConfirm(LeaveApplyActivity.kt:68)>>" + t)
                            getTimeLong()
                        } else {
                            leaveApplyParams.dateend = ""
                            cv_leave_endtime.value = ""
                            cv_leave_timelong.value = ""
                        }

                        calendarSelectPop.dismiss()
                    }
                }
            }

        })
        cv_leave_type.setOnClickListener(this)

        cv_leave_starttime.setOnClickListener(this)
        cv_leave_endtime.setOnClickListener(this)
        btn_leave_submit.setOnClickListener(this)
        // Voice input is appended to whatever reason text is already there.
        iv_voice.setOnClickListener {
            MyUtils.vioceInput(this@LeaveApplyActivity, object : OnConfirmListener<String> {
                override fun onConfirm(t: String?) {
                    et_leave_reason.setText(et_leave_reason.text.toString() + t)
                }
            })
        }
    }

    lateinit var calendarSelectPop: CalendarSelectPop

    /**
     * Runs only once both displayed times are set. Whole days come from the millisecond difference
     * of the two dates, truncated to an Int, and a half-day adjustment is added from the start and
     * end codes.
     */
    private fun getTimeLong() {
        var i = 0.0
        if (!TextUtils.isEmpty(cv_leave_starttime.value) && !TextUtils.isEmpty(cv_leave_endtime.value)) {
            val datestart = leaveApplyParams.datestart
            val dateend = leaveApplyParams.dateend
            val timestart = leaveApplyParams.timestart
            val timeend = leaveApplyParams.timeend

            val timeStart = DateUtils.strToLong(datestart, "yyyy-MM-dd")
            val timeEnd = DateUtils.strToLong(dateend, "yyyy-MM-dd")

            val intervalDay = ((timeEnd - timeStart) / 1000 / 3600 / 24).toInt()


            Log.e("aaaa", "-getTimeLong(LeaveApplyActivity.kt:81)>>$intervalDay")
            Log.e("aaaa", "-getTimeLong(LeaveApplyActivity.kt:83)>>$timestart==$timeend")
            // The key joins the start and end codes. Example: start morning ("0"), end afternoon
            // ("1"), two days apart gives intervalDay 2, key "01", so timelong is 2 + 1.0 = "3.0".
            // Afternoon to morning ("10") adds nothing; same half on both ends adds 0.5.
            when (timestart + timeend) {
                "00" -> {
                    i = 0.5
                }
                "01" -> {
                    i = 1.0
                }
                "10" -> {
                    i = 0.0
                }
                "11" -> {
                    i = 0.5
                }
                else -> {
                    i = 0.5
                }
            }
            // timelong is stored as the Double's text, for example "3.0", and shown with the day
            // suffix.
            leaveApplyParams.timelong = (intervalDay + i).toString()
            cv_leave_timelong.value = leaveApplyParams.timelong+"天"

        }
    }

    override fun getContentView() = R.layout.activity_leave_apply


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cv_leave_type -> { initType()
            }
            // chooseTime must be set before the popup confirms; the popup is preset with the
            // current field text, or an empty string if there is none.
            R.id.cv_leave_starttime -> {
                chooseTime = 0
                initTimePop()
                Log.e(
                    ">>>>",
                    ">>>>>>>>>>>>>>>>> cv_leave_starttime  " + cv_leave_starttime.value
                )
                calendarSelectPop.setTimes(
                    if (!TextUtils.isEmpty(cv_leave_starttime.value)) cv_leave_starttime.value else "")
            }
            R.id.cv_leave_endtime -> {
                chooseTime = 1
                initTimePop()
                calendarSelectPop.setTimes(
                    if (!TextUtils.isEmpty(cv_leave_endtime.value)) cv_leave_endtime.value else "")

            }
            // Submit gathers the free-text fields, approver ids and attachments at this moment, so
            // edits made after the pickers are included.
            R.id.btn_leave_submit -> {
                leaveApplyParams.reason = et_leave_reason.text.toString()
                leaveApplyParams.one_content = cv_leave_reamark.value
                leaveApplyParams.shenpiren =
                    personBeanList.map { it.customer_id.toString() }

                // The list's toString gives "[a, b]"; stripping the brackets and spaces leaves
                // "a,b". With no images the file field is null.
                leaveApplyParams.file = if (datas!!.size > 0) {
                    datas.toString().replace("[", "").replace("]", "").trim()
                        .toString().replace(" ", "")
                } else {
                    null
                }

                // Nothing is sent, and no loading dialog is shown, when params is null; setting
                // vm.params triggers the request whose answer arrives in submitresult.
                if (leaveApplyParams.params != null) {
                    loadingDialog.show()
                    vm.params.value = leaveApplyParams.params
                }
            }
        }
    }

    private fun initTimePop() {
        calendarSelectPop.showPopupWindow()
    }

    //选择请假类型
    private fun initType() {
        // The picker receives all loaded types and the current label so it can mark the existing
        // choice; the pick returns under TYPES.
        startActivityForResult(
            Intent(this, PublicSelectActivity::class.java)
                .putExtra("title", "请假类型")
                .putParcelableArrayListExtra("lists", types as ArrayList)
                .putExtra("curr", cv_leave_type.value),
            TYPES
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, leaving the previous values unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                TYPES -> {
                    var publicSelectBean: PublicSelectBean? =
                        data?.getParcelableExtra<PublicSelectBean>("item")
                    // The label and the id sent with the request are taken from the same returned
                    // item.
                    cv_leave_type.value = publicSelectBean?.name
                    leaveApplyParams.applyType = publicSelectBean?.id.toString()
                }
                SELECT_PERSON -> {
                    val parcelableExtra = data!!.getParcelableExtra<PersonBean.ResultBean>("info")!!
                    if (updatePersonIndex >= personBeanList.size) {
                        personBeanList.add(parcelableExtra)
                    } else {
                        personBeanList.set(updatePersonIndex, parcelableExtra)
                    }
                    // The add icon is hidden once three or more approvers are chosen.
                    if (personBeanList.size >= 3) iv_leave_person.visibility = View.GONE
                    personAdapter!!.notifyDataSetChanged()
                }
                // PictureConfig.CHOOSE_REQUEST returns the media picked for upload.
                PictureConfig.CHOOSE_REQUEST -> uploadAndShowImage(data!!)
            }
        }
    }

    /**
     * Converts each picked media item to a local path, uploads all paths in one call, and appends
     * the returned entries to datas so they are both shown and later joined into the file field on
     * submit.
     */
    private fun uploadAndShowImage(data: Intent) {
        val selectList = PictureSelector.obtainMultipleResult(data)
        val list = mutableListOf<String>()
        for (i: LocalMedia in selectList) {
            val path: String? = MyUtils.getPath(i)
            list.add(path!!)
        }
        UploadUtils.uploadImg(list, object : OnConfirmListener<List<String>> {
            override fun onConfirm(t: List<String>?) {
                // A null upload result shows a short message and adds nothing. Only a non-null
                // list is appended to the image grid.
                if (t == null) {
                    toast("图片上传失败")
                } else {
                    datas!!.addAll(t)
                    adapter!!.notifyDataSetChanged()
                }
            }

        })
    }


}
