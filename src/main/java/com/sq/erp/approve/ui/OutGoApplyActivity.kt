/*
 * Drives the go-out form. One PickerDateDialog serves both the start and the end time. chooseTime
 * records which cell opened it, and the confirm callback rejects a time that would not leave start
 * strictly before end, then recomputes the duration. Edit mode is filled from the parcelled detail
 * without a network call. submit copies reason, remark, approvers and pictures into params and
 * posts them through ApproveViewModel, and results from the approver and picture pickers come back
 * through onActivityResult.
 */
package com.sq.erp.approve.ui

import com.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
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
import com.sq.erp.approve.model.OutGoApplyParams
import com.sq.erp.approve.viewmodel.ApproveViewModel
import com.sq.erp.beans.PersonBean
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.PickerDateDialog

/**
 * Form for applying to go out (外出申请) during working hours: start and end time to the minute,
 * the time out worked out from them, reason, remark, pictures and up to three approvers. An
 * "updateBean" extra (the loaded ApproveDetailBean of a rejected request) opens it for editing.
 * On success the caller gets result code 1001.
 */
class OutGoApplyActivity : BasicActivity(), View.OnClickListener {

    /**
     * The format used by the picker, the start/end comparison and the minute count; stored start
     * and end strings are parsed with it as well.
     */
    private val TIME_PATTERN = "yyyy-MM-dd HH:mm"
    private val SELECT_PERSON = 10085

    lateinit var vm: ApproveViewModel
    lateinit var pickerDateDialog: PickerDateDialog
    var params = OutGoApplyParams()
    /**
     * 0 while the start time is being picked, 1 for the end time.
     */
    var chooseTime = 0

    private var datas: MutableList<String> = mutableListOf()
    private var adapter: ImageAdapter? = null
    private var personBeanList: MutableList<PersonBean.ResultBean> = mutableListOf()
    private var personAdapter: PersonSelectedAdapter? = null
    private var updatePersonIndex = 0

    override fun getContentView(): Int = R.layout.activity_outgo_apply

    override fun onCreateView(savedInstanceState: Bundle?) {
        vm = ApproveViewModel()
        initView()
        initPictureAndPerson()
        // A non-null updateBean switches to edit mode, and it must be an ApproveDetailBean or the
        // cast throws.
        if (intent.getParcelableExtra<Parcelable>("updateBean") != null) {
            initToolBar("修改外出申请")
            initData(intent.getParcelableExtra<Parcelable>("updateBean") as ApproveDetailBean)
        } else {
            initToolBar("新增外出申请")
        }
    }

    private fun initView() {
        params.action = 0
        // The apply time is shown to the second; only the start and end pickers use TIME_PATTERN.
        findViewById<CellView>(R.id.cv_leave_time).value = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
        params.date = findViewById<CellView>(R.id.cv_leave_time).value
        pickerDateDialog = PickerDateDialog(this, 8, OnConfirmListener<String> { picked ->
            if (picked == null) return@OnConfirmListener
            if (chooseTime == 0) {
                // A new start must be strictly before an existing end. Start 10:00 against end
                // 10:00 shows the toast and keeps the old start.
                if (!TextUtils.isEmpty(params.dateend) && !isBefore(picked, params.dateend)) {
                    toast("结束时间应大于开始时间")
                    return@OnConfirmListener
                }
                params.datestart = picked
                findViewById<CellView>(R.id.cv_outgo_starttime).value = picked
            } else {
                // The end is checked the same way. Each check runs only when the other time is
                // set, so the first pick is always accepted.
                if (!TextUtils.isEmpty(params.datestart) && !isBefore(params.datestart, picked)) {
                    toast("结束时间应大于开始时间")
                    return@OnConfirmListener
                }
                params.dateend = picked
                findViewById<CellView>(R.id.cv_outgo_endtime).value = picked
            }
            // Runs after every accepted pick and does nothing until both times are set.
            countDuration()
        })
        findViewById<CellView>(R.id.cv_outgo_starttime).setOnClickListener(this)
        findViewById<CellView>(R.id.cv_outgo_endtime).setOnClickListener(this)
        findViewById<Button>(R.id.btn_leave_submit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener(this)
    }

    private fun isBefore(start: String, end: String): Boolean =
        DateUtils.strToLong(start, TIME_PATTERN) < DateUtils.strToLong(end, TIME_PATTERN)

    /**
     * Minutes between start and end, shown as hours and minutes ("2小时15分").
     */
    private fun countDuration() {
        if (TextUtils.isEmpty(params.datestart) || TextUtils.isEmpty(params.dateend)) return
        // Integer division turns milliseconds into whole minutes: 09:00 to 11:15 is 8,100,000 ms,
        // which gives 135.
        val minutes = (DateUtils.strToLong(params.dateend, TIME_PATTERN) -
                DateUtils.strToLong(params.datestart, TIME_PATTERN)) / 1000 / 60
        // params keeps the raw minute count, separate from the hours-and-minutes text shown.
        params.out_timelong = minutes.toString()
        findViewById<CellView>(R.id.cv_outgo_duration).value = durationText(minutes)
    }

    private fun durationText(minutes: Long): String {
        // 135 gives "2小时15分", 60 gives "1小时", 45 gives "45分", and 0 gives an empty string.
        val hour = if (minutes / 60 == 0L) "" else "${minutes / 60}小时"
        val min = if (minutes % 60 == 0L) "" else "${minutes % 60}分"
        return hour + min
    }

    private fun initPictureAndPerson() {
        val rvPerson = findViewById<RecyclerView>(R.id.rv_person)
        rvPerson.layoutManager = GridLayoutManager(this, 3)
        personAdapter = PersonSelectedAdapter(personBeanList)
        rvPerson.adapter = personAdapter
        // The tapped position tells onActivityResult whether to replace an approver or add one.
        personAdapter!!.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(position: Any?) {
                updatePersonIndex = position as Int
                val intent = Intent(this@OutGoApplyActivity, ApprovePersonActivity::class.java)
                intent.putParcelableArrayListExtra("persons", ArrayList<Parcelable>(personBeanList))
                startActivityForResult(intent, SELECT_PERSON)
            }
        })

        val rvImg = findViewById<RecyclerView>(R.id.rv_img)
        rvImg.layoutManager = GridLayoutManager(this, 5)
        adapter = ImageAdapter(this, datas)
        adapter!!.setPlaceHolderImgRes(R.drawable.img_add)
        rvImg.adapter = adapter
    }

    private fun initData(bean: ApproveDetailBean) {
        val detailsMap = bean.result.detailsMap
        // Edit mode: submit will send action 1 with this id.
        params.action = 1
        params.id = detailsMap.id
        params.date = detailsMap.apply_time
        params.datestart = detailsMap.datestart
        params.dateend = detailsMap.dateend
        // The server's minute count is kept until the user picks a new start or end.
        params.out_timelong = detailsMap.out_timelong
        params.reason = detailsMap.reason
        params.remarks = detailsMap.remarks
        findViewById<CellView>(R.id.cv_leave_time).value = detailsMap.apply_time
        findViewById<CellView>(R.id.cv_outgo_starttime).value = detailsMap.datestart
        findViewById<CellView>(R.id.cv_outgo_endtime).value = detailsMap.dateend
        // A stored count that parses is shown directly. Otherwise the count is worked out from
        // start and end, which also sets out_timelong.
        val minutes = detailsMap.out_timelong?.toLongOrNull()
        if (minutes != null) {
            findViewById<CellView>(R.id.cv_outgo_duration).value = durationText(minutes)
        } else {
            countDuration()
        }
        findViewById<EditText>(R.id.et_outgo_reason).setText(detailsMap.reason)
        findViewById<CellView>(R.id.cv_leave_reamark).value = detailsMap.remarks
        // bill is the same comma-joined list of image names that submit sends as annex.
        if (!TextUtils.isEmpty(detailsMap.bill)) {
            // Blank pieces are dropped, so a stray or trailing comma adds no empty image.
            detailsMap.bill.split(",").filter { it.isNotBlank() }.forEach { datas.add(it) }
        }
        adapter?.notifyDataSetChanged()
        // initData runs once from onCreateView, so this fills an empty list.
        personBeanList.addAll(bean.result.shenpirenlist.map {
            PersonBean.ResultBean(it.company_id, it.cust_name, it.customer_id)
        })
        params.shenpiren = personBeanList.map { it.customer_id.toString() }
        personAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cv_outgo_starttime -> {
                chooseTime = 0
                // The picker opens on the current start, or on now if none is set.
                pickerDateDialog.setCurrDate(
                    if (TextUtils.isEmpty(params.datestart)) DateUtils.getToday(TIME_PATTERN) else params.datestart,
                    TIME_PATTERN
                )
                pickerDateDialog.show()
            }
            R.id.cv_outgo_endtime -> {
                chooseTime = 1
                // The end picker opens on the end, otherwise on the start, otherwise on now, so a
                // first end pick begins at the chosen start.
                val curr = when {
                    !TextUtils.isEmpty(params.dateend) -> params.dateend
                    !TextUtils.isEmpty(params.datestart) -> params.datestart
                    else -> DateUtils.getToday(TIME_PATTERN)
                }
                pickerDateDialog.setCurrDate(curr, TIME_PATTERN)
                pickerDateDialog.show()
            }
            R.id.iv_voice -> {
                MyUtils.vioceInput(this, OnConfirmListener<String> { text ->
                    val etReason = findViewById<EditText>(R.id.et_outgo_reason)
                    // Recognised speech is added to the end of the reason instead of replacing it;
                    // a null result adds nothing.
                    etReason.setText(etReason.text.toString() + (text ?: ""))
                })
            }
            R.id.btn_leave_submit -> submit()
        }
    }

    private fun submit() {
        // The reason is trimmed before it goes into params.
        params.reason = findViewById<EditText>(R.id.et_outgo_reason).text.toString().trim()
        params.remarks = findViewById<CellView>(R.id.cv_leave_reamark).value
        params.shenpiren = personBeanList.map { it.customer_id.toString() }
        // With no pictures, annex stays null; otherwise the trimmed names are joined with commas.
        params.annex = if (datas.isEmpty()) null else datas.joinToString(",") { it.trim() }
        // A null body stops the submit here.
        val body = params.params ?: return
        vm.submitOutGoApply(body).observe(this, LoadingObserver(this, true) {
            toast(if (params.action == 0) "新增外出成功" else "修改外出成功")
            setResult(1001)
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            SELECT_PERSON -> {
                val person = data.getParcelableExtra<PersonBean.ResultBean>("info") ?: return
                // A tap past the last approver appends; a tap on an existing one replaces it in
                // place.
                if (updatePersonIndex >= personBeanList.size) {
                    personBeanList.add(person)
                } else {
                    personBeanList[updatePersonIndex] = person
                }
                personAdapter!!.notifyDataSetChanged()
            }
            // The picture picker's result: the files are uploaded, then their names are shown.
            PictureConfig.CHOOSE_REQUEST -> uploadAndShowImage(data)
        }
    }

    private fun uploadAndShowImage(data: Intent) {
        // Results whose path MyUtils.getPath cannot resolve are dropped; if none are left, no
        // upload starts.
        val files = PictureSelector.obtainMultipleResult(data).mapNotNull { MyUtils.getPath(it) }
        if (files.isEmpty()) return
        UploadUtils.uploadImg(files, object : OnConfirmListener<List<String>> {
            override fun onConfirm(names: List<String>?) {
                // A null result means the upload failed, and names already in datas are kept.
                if (names == null) {
                    toast("图片上传失败")
                    return
                }
                // New names go after the existing ones, and submit joins them in this order.
                datas.addAll(names)
                adapter!!.notifyDataSetChanged()
            }
        })
    }
}
