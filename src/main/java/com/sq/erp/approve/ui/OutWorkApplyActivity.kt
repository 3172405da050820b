/*
 * Runs the form for creating or editing an out-of-office trip application: departure and
 * destination regions, a start and end with half-day precision, the computed length in days, a
 * reason, remarks, attached images and an ordered list of approvers. All input collects in one
 * shared OutWorkApplyParams object. The city dialog, calendar popup, approver picker and image
 * upload callbacks each write into it, or into the lists datas and personBeanList. The submit
 * click then copies the remaining text fields and hands its params to ApproveViewModel. An
 * "updateBean" extra switches the form into edit mode, where initData pre-fills both the params
 * and the views. Mode flags such as addressType, chooseTime and updatePersonIndex are set just
 * before a dialog or picker opens and are read when its callback fires.
 */
package com.sq.erp.approve.ui

import com.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.approve.PersonSelectedAdapter
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.approve.model.OutWorkApplyParams
import com.sq.erp.approve.viewmodel.ApproveViewModel
import com.sq.erp.beans.PersonBean
import com.wt.base_library.utils.DateUtils
import com.sq.erp.views.dialogs.CalendarSelectPop
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.bean.CitysBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.SelectCityDialog

class OutWorkApplyActivity : BasicActivity(), View.OnClickListener {

    private var adapter: ImageAdapter? = null
    /**
     * Chooses which place the city dialog fills: 0 writes the leave place and 1 writes the
     * destination. onClick sets it right before showing the dialog.
     */
    var addressType = 0
    lateinit var calendarSelectPop: CalendarSelectPop
    /**
     * Chooses which end of the range the calendar popup fills: 0 is the start and 1 is the end.
     * onClick sets it before the popup is shown.
     */
    var chooseTime = 0
    /**
     * Holds the paths of uploaded images and is shared by reference with adapter, so
     * notifyDataSetChanged redraws after additions. On submit it is joined with commas into annex.
     */
    private var datas: MutableList<String>? = null
    private var personAdapter: PersonSelectedAdapter? = null
    lateinit var selectCityDialog: SelectCityDialog
    /**
     * Position in personBeanList that the next approver-picker result replaces. An index at or
     * past the end appends instead.
     */
    private var updatePersonIndex: Int = 0
    lateinit var vm: ApproveViewModel
    /**
     * The single mutable request object that every callback writes into and that submit sends. Its
     * action is 0 for a new application and 1 for an edit.
     */
    var leaveApplyParams = OutWorkApplyParams()
    /**
     * Request code that matches approver-picker results in onActivityResult.
     */
    private val SELECT_PERSON = 10085

    /**
     * Ordered approvers backing personAdapter. On submit their customer ids become shenpiren.
     */
    private var personBeanList: MutableList<PersonBean.ResultBean> = mutableListOf();


    override fun getContentView(): Int {
        return R.layout.activity_outwork_apply
    }

    /**
     * Order matters here. initView sets action to 0 and must run before initData, which sets it to
     * 1 for edits. initPictureAndPerson must create datas and the adapters before initData fills
     * them; otherwise the null-safe add would drop the bill paths.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        initView()
        initPop()
        initPictureAndPerson()
        initViewModel()
        // A present "updateBean" extra selects edit mode with its own title and pre-filled data.
        // Without it the screen starts as a new application under the other title.
        val i = intent.getParcelableExtra<ApproveDetailBean>("updateBean")
        if (i != null) {
            initToolBar("修改出差申请")
            val detailBean = intent.getParcelableExtra<ApproveDetailBean>("updateBean")
            initData(detailBean!!)
        } else {
            initToolBar("新增出差申请")

        }
    }
    private fun initPop() {
        // The listener needs province, city and district to be non-null; any null one throws
        // through !!.
        selectCityDialog = SelectCityDialog(this, object : SelectCityDialog.OnSelectCityListener {
            override fun onSelect(
                provincesItem: CitysBean.ProvinceBean?,
                citizen: CitysBean.ProvinceBean.CityBean?,
                regional: CitysBean.ProvinceBean.CityBean.DistrictBean?
            ) {
                val list: MutableList<String> = ArrayList()
                list.add(provincesItem?.text!!)
                list.add(citizen?.text!!)
                list.add(regional?.text!!)
                if (addressType == 0) {
                    // Joins the three names with single spaces, so province P, city C and district
                    // D become "P C D", and shows the same text in the matching field.
                    leaveApplyParams.leave = list.reduce { acc, s -> "$acc $s" }
                    val cvLeaveplace = findViewById<CellView>(R.id.cv_leaveplace)
                    cvLeaveplace.value = leaveApplyParams.leave
                } else {
                    leaveApplyParams.destination = list.reduce { acc, s -> "$acc $s" }
                    val cvArriveplace = findViewById<CellView>(R.id.cv_arriveplace)
                    cvArriveplace.value = leaveApplyParams.destination
                }
            }
        })
    }


    /**
     * Copies the fetched application into leaveApplyParams field by field and mirrors it into the
     * views, so submitting without changes resends the same values.
     */
    private fun initData(approveDetailBean: ApproveDetailBean) {
        val detailsMap = approveDetailBean.result.detailsMap
        leaveApplyParams.action = 1
        val id = detailsMap.id
        leaveApplyParams.id = id
        var type = detailsMap.type.toString()
        leaveApplyParams.applyType = type
        var datestart = detailsMap.datestart
        leaveApplyParams.datestart = datestart
        var dateend = detailsMap.dateend
        leaveApplyParams.dateend = dateend
        var timestart = detailsMap.timestart.toString()
        leaveApplyParams.timestart = timestart
        var timeend = detailsMap.timeend.toString()
        leaveApplyParams.timeend = timeend
        var business_timelong = detailsMap.business_timelong
        leaveApplyParams.duration = business_timelong
        var reason = detailsMap.reason
        leaveApplyParams.reason = reason
        var remarks = detailsMap.remarks
        leaveApplyParams.remarks = remarks
        var applyTime = detailsMap.apply_time
        leaveApplyParams.date = applyTime
        var destination = detailsMap.destination
        leaveApplyParams.destination = destination
        var leavePlace = detailsMap.leave_place
        leaveApplyParams.leave = leavePlace

        findViewById<CellView>(R.id.cv_leaveplace).value = leavePlace
        findViewById<CellView>(R.id.cv_arriveplace).value = destination
        findViewById<CellView>(R.id.cv_leave_time).value = applyTime

        Log.e("aaaa", "initData(OutWorkApplyActivity.kt:106)-->>" + approveDetailBean.toString())
        // Renders the half-day flag the way the calendar popup writes it: 0 becomes the morning
        // marker and anything else the afternoon marker. This lets the text be passed back to
        // setTimes when the field is clicked again.
        findViewById<CellView>(R.id.cv_leave_starttime).value =
            datestart.toString() + if (detailsMap.timestart == 0) " 上午" else " 下午"
        findViewById<CellView>(R.id.cv_leave_endtime).value =
            dateend + if (detailsMap.timeend == 0) " 上午" else " 下午"
        findViewById<CellView>(R.id.cv_leave_timelong).value = "" + business_timelong + "天"

        findViewById<EditText>(R.id.et_outwork_reason).setText(reason)
        findViewById<CellView>(R.id.cv_leave_reamark).value = remarks
        // The stored bill is a comma-separated list of image paths, the same form submit produces
        // for annex. Splitting it restores one entry per image.
        val bill = approveDetailBean.result.detailsMap.bill
        if (bill != null) {
            val split = bill.split(",")
            split.forEach { datas?.add(it) }
        }
        adapter?.notifyDataSetChanged()
        // Existing approvers go both to the params and to personBeanList. Submit rebuilds
        // shenpiren from personBeanList, so they are kept unless the user changes the list.
        leaveApplyParams.shenpiren= approveDetailBean.result.shenpirenlist.map { it.customer_id.toString() }
        personBeanList.addAll(approveDetailBean.result.shenpirenlist.map { PersonBean.ResultBean(it.company_id,it.cust_name,it.customer_id) })
        personAdapter?.notifyDataSetChanged()
    }

    private fun initPictureAndPerson() {
        // Approvers are shown three per row and images five per row.
        findViewById<RecyclerView>(R.id.rv_person).layoutManager = GridLayoutManager(this, 3)
        personAdapter = PersonSelectedAdapter(personBeanList)
        findViewById<RecyclerView>(R.id.rv_person).adapter = personAdapter

        findViewById<RecyclerView>(R.id.rv_img).layoutManager = GridLayoutManager(this, 5)

        datas = ArrayList()
        adapter = ImageAdapter(this, datas)
        adapter!!.setPlaceHolderImgRes(R.drawable.img_add)
        findViewById<RecyclerView>(R.id.rv_img).adapter = adapter

        findViewById<RecyclerView>(R.id.rv_person).setOnClickListener {
            startActivity(ApprovePersonActivity::class.java)
        }
        // The adapter reports the clicked position, which is kept in updatePersonIndex. The picker
        // then opens with the current approvers under "persons", and its result comes back through
        // onActivityResult with SELECT_PERSON.
        personAdapter!!.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(o: Any?) {
                updatePersonIndex = o as Int
                val intent = Intent(this@OutWorkApplyActivity, ApprovePersonActivity::class.java)
                intent.putParcelableArrayListExtra("persons", personBeanList as ArrayList<PersonBean.ResultBean>)
                startActivityForResult(Intent(intent), SELECT_PERSON)
            }

        })

    }

    private fun initViewModel() {
        vm = ApproveViewModel()
    }

    private fun initView() {
        // A new application starts with action 0 and an apply time of the current moment in
        // yyyy-MM-dd HH:mm:ss, which is read back from the field into date.
        leaveApplyParams.action = 0
        val today = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
        findViewById<CellView>(R.id.cv_leave_time).value = today
        leaveApplyParams.date = findViewById<CellView>(R.id.cv_leave_time).value
        calendarSelectPop =
            CalendarSelectPop(this@OutWorkApplyActivity, object : OnConfirmListener<String> {
                // The popup sends a date written with year, month and day marker characters, then
                // a space, then the half-day marker. The date part becomes year-month-day by
                // turning the first two markers into hyphens and dropping the third. The second
                // part becomes flag "0" for morning and "1" otherwise.
                override fun onConfirm(t: String?) {
                    if (t != null) {
                        if (chooseTime == 0) {
                            leaveApplyParams.datestart =
                                t.split(" ")[0].replace("年", "-").replace("月", "-")
                                    .replace("日", "")
                            if (t.split(" ")[1] == "上午") {
                                leaveApplyParams.timestart = "0"
                            } else {
                                leaveApplyParams.timestart = "1"
                            }

                            // When DateUtils.checkTime rejects the start and end pair, the chosen
                            // date, its field and the duration are cleared, so getduration never
                            // runs on a rejected pair. The popup closes either way.
                            if (DateUtils.checkTime(
                                    leaveApplyParams.datestart,
                                    leaveApplyParams.dateend
                                )
                            ) {
                                Log.e("aaaa", "-onConfirm(LeaveApplyActivity.kt:51)>>" + t)
                                findViewById<CellView>(R.id.cv_leave_starttime).value =
                                    t.replace(
                                        "年",
                                        "-"
                                    ).replace("月", "-").replace("日", "")
                                getduration()
                            } else {
                                leaveApplyParams.datestart = ""
                                findViewById<CellView>(R.id.cv_leave_starttime).value = ""
                                findViewById<CellView>(R.id.cv_leave_timelong).value = ""
                            }
                            calendarSelectPop.dismiss()
                        } else {
                            // Mirrors the start branch onto dateend and timeend.
                            leaveApplyParams.dateend =
                                t.split(" ")[0].replace("年", "-").replace("月", "-")
                                    .replace("日", "")

                            if (t.split(" ")[1] == "上午") {
                                leaveApplyParams.timeend = "0"
                            } else {
                                leaveApplyParams.timeend = "1"
                            }
                            if (DateUtils.checkTime(
                                    leaveApplyParams.datestart,
                                    leaveApplyParams.dateend
                                )
                            ) {
                                findViewById<CellView>(R.id.cv_leave_endtime).value = t.replace(
                                    "年",
                                    "-"
                                ).replace("月", "-").replace("日", "")
                                Log.e("aaaa", "-onConfirm(LeaveApplyActivity.kt:68)>>" + t)
                                getduration()
                            } else {
                                leaveApplyParams.dateend = ""
                                findViewById<CellView>(R.id.cv_leave_endtime).value = ""
                                findViewById<CellView>(R.id.cv_leave_timelong).value = ""
                            }
                            calendarSelectPop.dismiss()

                        }

                    }
                }
            })
        findViewById<CellView>(R.id.cv_arriveplace).setOnClickListener(this)
        findViewById<CellView>(R.id.cv_leaveplace).setOnClickListener(this)
        findViewById<CellView>(R.id.cv_leave_starttime).setOnClickListener(this)
        findViewById<CellView>(R.id.cv_leave_endtime).setOnClickListener(this)
        findViewById<Button>(R.id.btn_leave_submit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener {
            // Recognized speech is appended to the text already in the reason field instead of
            // replacing it.
            MyUtils.vioceInput(this, object : OnConfirmListener<String> {
                override fun onConfirm(s: String?) {
                    findViewById<EditText>(R.id.et_outwork_reason).setText(findViewById<EditText>(R.id.et_outwork_reason).text.toString() + s)
                }

            })
        }

    }
    /**
     * Computes only when both visible date fields are filled. Clearing either one in the calendar
     * callback stops recalculation until a valid pair is chosen again.
     */
    private fun getduration() {
        if (!TextUtils.isEmpty(findViewById<CellView>(R.id.cv_leave_starttime).value) && !TextUtils.isEmpty(
                findViewById<CellView>(R.id.cv_leave_endtime).value
            )
        ) {
            val datestart = leaveApplyParams.datestart
            val dateend = leaveApplyParams.dateend
            val timestart = leaveApplyParams.timestart
            val timeend = leaveApplyParams.timeend
            val strToLong = DateUtils.strToLong(datestart, "yyyy-MM-dd")
            val strToLong1 = DateUtils.strToLong(dateend, "yyyy-MM-dd")
            // Counts whole days between the two dates, truncated by the integer conversion; start
            // day D and end day D+2 give 2.
            var duration = ((strToLong1 - strToLong) / 1000 / 3600 / 24).toInt()
            Log.e("aaaa", "-getduration(LeaveApplyActivity.kt:81)>>" + duration)
            Log.e("aaaa", "-getduration(LeaveApplyActivity.kt:83)>>" + timestart + "==" + timeend)
            // Half-day flags (0 = morning, 1 = afternoon) of start and end adjust the whole-day count
            var dayNumber = 0.0
            // From day D morning to D+2 afternoon is "01", giving 2 + 1 = 3.0. From D afternoon to
            // D+1 morning is "10", giving 1 + 0 = 1.0. The same day, morning to morning, is "00",
            // giving 0 + 0.5 = 0.5.
            when (timestart + timeend) {
                "10" -> {
                    dayNumber = 0.0
                }
                "01" -> {
                    dayNumber = 1.0
                }
                else -> {
                    dayNumber = 0.5
                }
            }
            // Stored as text, such as "3.0", and shown with the day suffix.
            leaveApplyParams.duration = "" + (duration + dayNumber)
            findViewById<CellView>(R.id.cv_leave_timelong).value = leaveApplyParams.duration + "天"
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cv_arriveplace -> {
                addressType = 1
                selectCityDialog.setCurr(findViewById<CellView>(R.id.cv_arriveplace).value)
                selectCityDialog.show()
            }
            R.id.cv_leaveplace -> {
                addressType = 0
                selectCityDialog.setCurr(findViewById<CellView>(R.id.cv_leaveplace).value)
                selectCityDialog.show()
            }
            R.id.cv_leave_endtime -> {
                chooseTime = 1
                // The popup is shown first and then seeded with the field's current text, or with
                // an empty string if nothing has been chosen yet.
                initTimePop()
                var times = ""
                if (!TextUtils.isEmpty(findViewById<CellView>(R.id.cv_leave_endtime).value)) {
                    times = findViewById<CellView>(R.id.cv_leave_endtime).value!!
                }
                calendarSelectPop.setTimes(times)
            }
            R.id.cv_leave_starttime -> {
                chooseTime = 0
                initTimePop()
                var times = ""
                if (!TextUtils.isEmpty(findViewById<CellView>(R.id.cv_leave_starttime).value)) {
                    times = findViewById<CellView>(R.id.cv_leave_starttime).value!!
                }
                calendarSelectPop.setTimes(times)

            }
            R.id.btn_leave_submit -> {
                // Reason, remarks, approvers and attachments are read at submit time. Dates,
                // places and duration were already written by their callbacks.
                leaveApplyParams.reason = findViewById<EditText>(R.id.et_outwork_reason).text.toString()
                leaveApplyParams.remarks = findViewById<CellView>(R.id.cv_leave_reamark).value
                leaveApplyParams.shenpiren = personBeanList.map { it.customer_id.toString() }
                // Brackets and spaces are stripped from the list's text form, so paths a and b
                // become "a,b". With no images, annex is null.
                leaveApplyParams.annex =
                    if (datas!!.size > 0) datas.toString().replace("[", "").replace(
                        "]",
                        ""
                    ).trim().replace(" ", "") else null
                // Nothing is sent when params is null. On success the toast depends on action (new
                // or edit), result code 1001 is set for the caller and the screen closes.
                if(leaveApplyParams.params!=null){
                    vm.submitOutWorkApply(leaveApplyParams.params!!).observe(
                        this,
                        LoadingObserver(this, true) {
                            if(leaveApplyParams.action==0 ){
                                toast("新增出差成功")
                            }else{
                                toast("修改出差成功")
                            }
                            setResult(1001)
                            finish()
                        })
                }

            }
        }
    }



    private fun initTimePop() {
        calendarSelectPop.showPopupWindow()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PERSON) {
                val resultBean =data?.getParcelableExtra<PersonBean.ResultBean>("info")!!
                // Replaces the approver at updatePersonIndex, or appends when the index is at or
                // past the end; index 3 in a three-item list adds a fourth.
                if (updatePersonIndex >= personBeanList.size) personBeanList.add(resultBean) else personBeanList[updatePersonIndex]= resultBean
                personAdapter!!.notifyDataSetChanged();
            }else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Result of the image picker
                uploadAndShowImage(data!!)
            }

        }
    }

    private fun uploadAndShowImage(data : Intent)
    {
        // Each picked media item is resolved to a local path and all paths are uploaded together.
        // Only the paths the upload returns are added to datas.
        val selectList = PictureSelector.obtainMultipleResult(data)
        val files = mutableListOf<String>()
        for (i in selectList.indices) {
            files.add(MyUtils.getPath(selectList[i])!!)
        }

        UploadUtils.uploadImg(files, object : OnConfirmListener<List<String>>{
            override fun onConfirm(t: List<String>?) {
                if(t==null) {
                    // A null upload result is reported to the user and nothing is added. Images
                    // are added only after a non-null list of uploaded paths comes back.
                    toast("图片上传失败")
                    return
                }
                val newPath = t
                datas!!.addAll(newPath)
                adapter!!.notifyDataSetChanged()
            }
        })

    }

}
