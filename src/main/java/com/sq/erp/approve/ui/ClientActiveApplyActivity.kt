/*
 * Runs a form for creating or editing a client activity application. It collects the client,
 * activity name, amount, date range, remarks, images and approvers, then submits them to the
 * approval view model. Each screen and result handler writes into the shared activeParams object,
 * and the submit click reads it back along with personBeanList and datas. onCreateView must call
 * initView first, because it marks the form as new (action 0). Only after that may initData switch
 * it to edit mode (action 1) and fill lists that initPictureAndPerson has already created. A
 * single date dialog serves both date fields, and chooseTime tells its callback which field it is
 * filling.
 */
package com.sq.erp.approve.ui

import com.luck.picture.lib.config.PictureConfig
import com.alibaba.android.arouter.facade.annotation.Route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.approve.PersonSelectedAdapter
import com.sq.erp.approve.model.ActiviteApplyParams
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.approve.viewmodel.ApproveViewModel
import com.sq.erp.beans.PersonBean
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.ClientSelectUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.PickerDateDialog
import kotlinx.android.synthetic.main.activity_clientactive_apply.*

@Route(path = "/approve/ClientActiveApplyActivity")
class ClientActiveApplyActivity : BasicActivity(), View.OnClickListener {

    // Builds the shared date dialog. Its callback checks chooseTime to decide whether the picked
    // day becomes the start or the end date.
    private fun initPop() {
        pickerDateDialog = PickerDateDialog(this, 0,
                object : OnConfirmListener<String> {
                    override fun onConfirm(data: String?) {
                        if (chooseTime == 0) {

                            // A start date is refused only when an end date already exists and the
                            // new start is strictly later than it. Equal days are accepted.
                            if (activeParams.dateend != null && DateUtils.strToLong(data, "yyyy-MM-dd") > DateUtils.strToLong(activeParams.dateend, "yyyy-MM-dd")) {
                                ToastUtils.showShort("结束时间应大于开始时间")
                            } else {
                                activeParams.datestart = data
                                cv_leave_starttime.value = data
                                countDurcation()
                            }
                        } else {
                            // This mirrors the start-date check from the other side. A new end
                            // date earlier than an existing start shows the error toast and leaves
                            // every field unchanged.
                            if (activeParams.datestart != null && DateUtils.strToLong(activeParams.datestart, "yyyy-MM-dd") > DateUtils.strToLong(data, "yyyy-MM-dd")) {
                                ToastUtils.showShort("结束时间应大于开始时间")
                            } else {
                                activeParams.dateend = data
                                cv_leave_endtime.value = data
                                countDurcation()
                            }
                        }
                    }
                })
    }

    // Counts days inclusively, and does so only once both dates are set. With start and end two
    // days apart, the difference is 172800000 ms, which divides to 2, plus 1 gives 3.
    private fun countDurcation() {
        if (!(activeParams.dateend == null) && !(activeParams.datestart == null)) {
            // The millisecond gap is divided by 86400000 with integer division, so any leftover
            // fraction of a day is dropped before the +1 is added.
            val timelong = ((DateUtils.strToLong(activeParams.dateend, "yyyy-MM-dd") - DateUtils.strToLong(activeParams.datestart, "yyyy-MM-dd")) / (1000 * 60 * 60 * 24)).toInt() + 1
            activeParams.duration = timelong.toString()
            cv_leave_timelong.value = timelong.toString()
        }
    }

    // Fills the form from an existing application so it can be edited. Setting action to 1 is what
    // makes the submit click show the "modified" message instead of the "applied" one.
    private fun initData(bean: ApproveDetailBean) {
        val result = bean.result
        val items = result.detailsMap
        activeParams.action = 1                                         //修改
        activeParams.id = items.id
        activeParams.applyType = items.type.toString()
        activeParams.datestart = items.datestart
        activeParams.dateend = items.dateend
        activeParams.timestart = items.timestart.toString()
        activeParams.timeend = items.timeend.toString()
        activeParams.duration = items.duration
        activeParams.reason = items.reason
        activeParams.remarks = items.remarks
        activeParams.date = items.apply_time
        activeParams.destination = items.destination
        activeParams.leave = items.leave_place
        activeParams.cust_id = items.cust_id.toString()
        activeParams.cust_username = items.cust_username
        activeParams.money = items.activity_money
        activeParams.activity_name = items.activity_name
        Log.e("aaaa", "initData(OutWorkApplyActivity.kt:106)-->>" + bean.toString())
        cv_activeapply_client.value = items.cust_username
        cv_activeapply_name.value = items.activity_name
        cv_activeapply_money.value = items.activity_money
        cv_leave_starttime.value = items.datestart
        cv_leave_endtime.value = items.dateend
        cv_leave_timelong.value = items.duration + "天"
        cv_leave_reamark.setText(items.remarks)
        val ss = items.bill
        // The stored bill string is split on commas into the image list. datas must already exist,
        // because the safe call skips every add while it is null. initPictureAndPerson therefore
        // has to run first.
        ss?.split(",")?.forEach { datas?.add(it) }
        adapter?.notifyDataSetChanged()
        val shenpiren = result.shenpirenlist
        // This approver list is replaced again at submit time from personBeanList, so the list
        // shown on screen is what finally counts.
        activeParams.shenpiren = shenpiren.map { it.customer_id.toString() }

        personBeanList.addAll(result.shenpirenlist.map { t -> PersonBean.ResultBean(t.company_id, t.cust_name, t.customer_id) })                            //审批人
        personAdapter?.notifyDataSetChanged()

    }

    // Creates the approver grid and the image grid and their adapters. It must run before initData
    // or any result handler, since those write into datas and personBeanList and notify these
    // adapters.
    private fun initPictureAndPerson() {
        rv_person.layoutManager = GridLayoutManager(this, 3)
        personAdapter = PersonSelectedAdapter(personBeanList)
        rv_person.adapter = personAdapter

        rv_img.layoutManager = GridLayoutManager(this, 5)
        datas = mutableListOf()
        adapter = ImageAdapter(this, datas!!)
        adapter!!.setPlaceHolderImgRes(R.drawable.img_add)
        rv_img.adapter = adapter

        rv_person.setOnClickListener {
            startActivity(ApprovePersonActivity::class.java)
        }

        // The adapter reports the position the user tapped. That position is kept in
        // updatePersonIndex so the picker result can replace that approver, or append one when the
        // position is past the end.
        personAdapter!!.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(data: Any?) {
                updatePersonIndex = data as Int
                val intent = Intent(this@ClientActiveApplyActivity, ApprovePersonActivity::class.java)
                // Passes the current approvers so the picker can show them. The cast works because
                // mutableListOf builds an ArrayList.
                intent.putParcelableArrayListExtra("persons", personBeanList as ArrayList<out Parcelable>)            //回显编辑人员显示
                startActivityForResult(Intent(intent), SELECT_PERSON)
            }
        })
    }

    private fun initViewModel() {
        vm = ApproveViewModel()
    }

    var activeParams = ActiviteApplyParams()
    private var updatePersonIndex: Int = 0
    // The request codes SELECT_PERSON and SELECT_CLIENT must differ from each other and from the
    // picture library's code, because onActivityResult routes results by this value alone.
    private val SELECT_PERSON: Int = 10085
    private var personBeanList: MutableList<PersonBean.ResultBean> = mutableListOf()
    lateinit var pickerDateDialog: PickerDateDialog
    var chooseTime = 0
    lateinit var vm: ApproveViewModel


    // A non-null "updateBean" extra switches the screen into edit mode. Without it the defaults
    // from initView stay in place.
    override fun onCreateView(savedInstanceState: Bundle?) {
        activeParams.signin_id = intent.getStringExtra("signin_id")

        initView()
        initPop()
        initPictureAndPerson()
        initViewModel()

        if (intent.getParcelableExtra<Parcelable>("updateBean") != null) {                  //是修改
            initToolBar("修改客户活动申报")
            initData(intent.getParcelableExtra("updateBean") as ApproveDetailBean)
        } else {
            initToolBar("新增客户活动申报")
        }
    }

    // Sets up new-application defaults. The application time becomes the current timestamp and is
    // copied into activeParams.date, and a client passed in the "client" extra is filled in.
    private fun initView() {
        activeParams.action = 0//    新增

        cv_leave_time.value = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
        val client = intent.getParcelableExtra<ClientBean.ResultBean?>("client")
        if (client != null) {
            activeParams.cust_id = client.id.toString()
            activeParams.cust_username = client.user_name.toString()
            cv_activeapply_client.value = client.user_name
        }

        activeParams.date = cv_leave_time.value
        cv_activeapply_client.setOnClickListener(this)
        cv_leave_starttime.setOnClickListener(this)
        cv_leave_starttime.setOnClickListener(this)
        cv_leave_starttime.setOnClickListener(this)
        cv_leave_endtime.setOnClickListener(this)
        btn_leave_submit.setOnClickListener(this)
        iv_voice.setOnClickListener(this)

    }

    // Computes a duration that can land on half days, using the half-day markers in timestart and
    // timeend. Both date cells must be non-empty, or the method returns early.
    private fun getduration() {
        if (TextUtils.isEmpty(cv_leave_starttime.value)) return
        if (TextUtils.isEmpty(cv_leave_endtime.value)) return

        val dateStart = activeParams.datestart
        val dateend = activeParams.dateend
        val timestart = activeParams.timestart
        val timeend = activeParams.timeend
        val from = DateUtils.strToLong(dateStart, "yyyy-MM-dd")
        val to = DateUtils.strToLong(dateend, "yyyy-MM-dd")
        // For example, dates two days apart with timestart "0" and timeend "1" give "01", so 1.0
        // is added and the duration becomes "3.0". The pair "10" would give "2.0", and any other
        // pair gives "2.5".
        var diff = (to - from) / 1000 / 3600 / 24
        val timelong: Int = diff.toInt()
        Log.e("aaaa", "-getduration(LeaveApplyActivity.kt:81)>>" + timelong)
        // half-day adjustment from the start/end half-day markers
        var add: Double = when ("$timestart$timeend") {
            "01" -> 1.0
            "10" -> 0.0
            else -> 0.5
        }
        Log.e("aaaa", "-getduration(LeaveApplyActivity.kt:83)>>" + timestart + "==" + timeend)
        activeParams.duration = ((timelong.toDouble() + add).toString())
        cv_leave_timelong.value = "${activeParams.duration}天"

    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.iv_voice -> {
                MyUtils.vioceInput(this, object : OnConfirmListener<String?> {
                    override fun onConfirm(data: String?) {
                        // Voice input is appended to the existing remark text rather than
                        // replacing it.
                        cv_leave_reamark.setText(cv_leave_reamark.text.toString() + data)
                    }
                })
            }
            R.id.cv_activeapply_client -> {
                // When a signin_id came in with the intent, the client is fixed and tapping the
                // client cell does nothing.
                if (!TextUtils.isEmpty(activeParams.signin_id)) return
                ClientSelectUtils.toClientSelect(this, 7, "crmCustom/app/appAllList", SELECT_CLIENT)
            }
            R.id.cv_leave_starttime -> {
                chooseTime = 0
                pickerDateDialog.setCurrDate(activeParams.datestart)
                pickerDateDialog.show()

            }
            R.id.cv_leave_endtime -> {
                chooseTime = 1
                pickerDateDialog.setCurrDate(activeParams.dateend)
                pickerDateDialog.show()
            }
            // Copies the text fields and approvers into activeParams, joins the image URLs, and
            // submits. If activeParams.params is null, nothing is sent and the screen stays open.
            R.id.btn_leave_submit -> {
                activeParams.activity_name = cv_activeapply_name.value
                activeParams.money = cv_activeapply_money.value
                activeParams.remarks = cv_leave_reamark.text.toString()

                activeParams.shenpiren = personBeanList.map { it.customer_id.toString() }
                var annex: String? = null
                if (datas!!.size > 0) {
                    // The list's toString looks like "[a, b]". Removing the brackets and then
                    // every space turns it into "a,b", the same comma form that initData splits.
                    annex = datas.toString().replace("[", "").replace("]", "")
                    annex = annex.trim().replace(" ", "")
                }
                activeParams.annex = annex
                activeParams.params
                    ?.let {
                        // On success it shows a toast that depends on action and returns result
                        // code 1001 to the caller before finishing.
                        vm.appApplyActivity(it).observe(this, LoadingObserver(this, true) {
                            if (activeParams.action == 0) toast("申请成功") else toast("修改成功")
                            setResult(1001)
                            finish()
                        })
                    }
            }
        }

    }

    private val SELECT_CLIENT = 10086

    // Results that are not RESULT_OK are ignored. Otherwise the request code picks whether the
    // result fills an approver slot, adds uploaded images, or sets the client.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            SELECT_PERSON -> {                                //添加人员
                // The approver picker is expected to return an "info" extra. The non-null
                // assertions throw if either the intent or the extra is missing.
                val bean = data!!.getParcelableExtra<PersonBean.ResultBean>("info")!!
                // With three approvers, a tapped index of 3 or more appends the new person, while
                // index 1 replaces the second entry.
                if (updatePersonIndex >= personBeanList.size) {
                    personBeanList.add(bean)
                } else {
                    personBeanList[updatePersonIndex] = bean
                }
                personAdapter!!.notifyDataSetChanged()

            }
            PictureConfig.CHOOSE_REQUEST -> {                                          //添加图片
                uploadAndShowImage(data!!)
            }
            SELECT_CLIENT -> {
                Log.e("ssss", "-onActivityResult(GoodsApplyActivity.kt:266)>>样品领用")
                val bean = data!!.getParcelableExtra<ClientBean.ResultBean>("info")
                // A missing client bean leaves the current client untouched.
                if (bean == null) {
                    return
                } else {
                    cv_activeapply_client.value = bean.user_name
                    activeParams.cust_id = bean.id.toString()
                    activeParams.cust_username = bean.user_name?.toString()
                }

            }

        }
    }

    //上传图片到服务器
    private fun uploadAndShowImage(data: Intent) {
        // Resolves each picked image to a file path and uploads them all in one batch. The
        // returned URLs, not the local paths, are what get stored in datas.
        val images = PictureSelector.obtainMultipleResult(data)
        val files = mutableListOf<String>()
        images.forEach {
            val file = MyUtils.getPath(it)
            files.add(file)
        }
        UploadUtils.uploadImg(files, object : OnConfirmListener<List<String>?> {                    //图片
            override fun onConfirm(urls: List<String>?) {
                if (urls == null) {
                    // A null URL list shows a short message and adds nothing. Only a non-null list
                    // is added to the images.
                    toast("图片上传失败")
                } else {
                    datas!!.addAll(urls)
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    // datas stays null until initPictureAndPerson runs. After that it holds image URLs, both from
    // uploads and from an edited application's bill string.
    private var datas: MutableList<String>? = null
    private var adapter: ImageAdapter? = null
    private var personAdapter: PersonSelectedAdapter? = null


    override fun getContentView(): Int {
        return R.layout.activity_clientactive_apply

    }


}
