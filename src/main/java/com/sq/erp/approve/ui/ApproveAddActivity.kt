/*
 * Drives the expense-application form. onCreateView wires the views, the approver and picture
 * grids and the category picker, then either stays a new application (action 0) or fetches the
 * existing one and switches params to edit mode. Category, client, approvers and uploaded pictures
 * go into params or the backing lists as they are chosen. Amount, remark, approvers and bill are
 * copied into params only in submit, which lets params build and check the body before the view
 * model posts it. onActivityResult sends each picker's result to the right handler by request
 * code.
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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.PictureSelector
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.approve.PersonSelectedAdapter
import com.sq.erp.approve.fragment.BaseApproveViewModel
import com.sq.erp.approve.model.ApproveInfoBean
import com.sq.erp.approve.model.ApproveTypeBean
import com.sq.erp.approve.model.ExpenseApplyParams
import com.sq.erp.beans.PersonBean
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.Common
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.MDefaultObserver
import com.wt.base_library.utils.ClientSelectUtils
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.PickerDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Form for a client expense application (客户费用申请): expense category, amount, the client it is
 * for, remark, invoice pictures and up to three approvers. Extras: "id" above 0 opens that
 * application for editing (it is loaded again from the server); "client" (ClientBean.ResultBean)
 * fixes the client and "signin_id" ties the application to the visit it is made from. On success
 * the caller gets result code 1001. Reached from the approvals menu, from a rejected application's
 * detail, and from a visit by its route.
 */
@Route(path = "/approve/ApproveAddActivity")
class ApproveAddActivity : BasicActivity(), View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart by these
     * codes, so they must differ from each other and from PictureConfig.CHOOSE_REQUEST.
     */
    private val SELECT_PERSON = 10085
    private val SELECT_CLIENT = 10086

    private lateinit var viewModel: BaseApproveViewModel
    private lateinit var typePicker: PickerDialog
    /**
     * Holds the request for the whole life of the screen; initView sets action 0 and initData
     * switches it to 1.
     */
    var params = ExpenseApplyParams()
    /**
     * Kept in the same order as the picker's entries, so a picked position indexes the matching
     * bean.
     */
    private val typeBeans = mutableListOf<ApproveTypeBean>()

    /**
     * The image names of uploaded pictures. ImageAdapter is given this same list, so it is changed
     * in place and never reassigned.
     */
    private val datas: MutableList<String> = mutableListOf()
    private var adapter: ImageAdapter? = null
    private val personBeanList: MutableList<PersonBean.ResultBean> = mutableListOf()
    private var personAdapter: PersonSelectedAdapter? = null
    /**
     * The grid position last tapped; a value at or past the end of personBeanList means a new
     * approver is appended.
     */
    private var updatePersonIndex = 0

    override fun getContentView(): Int = R.layout.activity_approve_add

    override fun onCreateView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(BaseApproveViewModel::class.java)
        initView()
        initPictureAndPerson()
        initTypes()
        // A missing extra reads as 0, which means a new application.
        val id = intent.getIntExtra("id", 0)
        if (id > 0) {
            initToolBar("修改费用申请")
            loadInfo(id)
        } else {
            initToolBar("新增费用申请")
        }
    }

    private fun initView() {
        params.action = 0
        params.signin_id = intent.getStringExtra("signin_id")
        // The apply time defaults to now, to the second; when editing, initData replaces it only
        // if the server sends a non-empty value.
        findViewById<CellView>(R.id.cv_leave_time).value = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
        params.apply_time = findViewById<CellView>(R.id.cv_leave_time).value
        // A client handed in by the caller fills params at once, before any edit data arrives.
        val client = intent.getParcelableExtra<ClientBean.ResultBean>("client")
        if (client != null) {
            setClient(client)
        }
        findViewById<CellView>(R.id.cv_expense_type).setOnClickListener(this)
        findViewById<CellView>(R.id.cv_expense_client).setOnClickListener(this)
        findViewById<Button>(R.id.btn_leave_submit).setOnClickListener(this)
    }

    private fun setClient(client: ClientBean.ResultBean) {
        params.cust_id = client.id.toString()
        params.cust_username = client.user_name
        findViewById<CellView>(R.id.cv_expense_client).value = client.user_name
    }

    /**
     * The expense categories (applyType/applyTypeList) fill the category picker.
     */
    private fun initTypes() {
        typePicker = PickerDialog(this)
        // The position indexes typeBeans: its id goes into params.type, and its type text goes
        // into apply_type and is shown in the cell.
        typePicker.setOnPickListener { position, name ->
            val bean = typeBeans[position]
            params.type = bean.id
            params.apply_type = bean.type
            findViewById<CellView>(R.id.cv_expense_type).value = name
        }
        viewModel.typeList.observe(this, LiveDataObserver<List<ApproveTypeBean>>(this) { list ->
            typeBeans.clear()
            typeBeans.addAll(list)
            typePicker.setData(typeBeans.map { it.type })
        })
    }

    private fun initPictureAndPerson() {
        val rvPerson = findViewById<RecyclerView>(R.id.rv_person)
        rvPerson.layoutManager = GridLayoutManager(this, 3)
        personAdapter = PersonSelectedAdapter(personBeanList)
        rvPerson.adapter = personAdapter
        // The current approvers go along as "persons" for the selection screen; the chosen one
        // comes back under SELECT_PERSON.
        personAdapter!!.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(position: Any?) {
                updatePersonIndex = position as Int
                val intent = Intent(this@ApproveAddActivity, ApprovePersonActivity::class.java)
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

    /**
     * Loads the application to edit and fills the form with it.
     */
    private fun loadInfo(id: Int) {
        NetUtils.getApproveApi(false).getExpenseDetails(hashMapOf("id" to id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<ApproveInfoBean>>(this, true) {
                override fun onSuccess(responseBody: Common<ApproveInfoBean>) {
                    // A response with no data or no result leaves the form as a new application,
                    // with action still 0.
                    responseBody.data?.result?.let { initData(it) }
                }
            })
    }

    private fun initData(info: ApproveInfoBean.ResultBean) {
        params.action = 1
        params.id = info.id
        params.type = info.type.toString()
        params.apply_type = info.apply_type
        // The amount goes through MyUtils.decimalToInt once, and the same text is both stored and
        // shown, so the field and params start out equal.
        params.apply_money = MyUtils.decimalToInt(info.apply_money.toString())
        if (!TextUtils.isEmpty(info.apply_time)) {
            params.apply_time = info.apply_time
            findViewById<CellView>(R.id.cv_leave_time).value = info.apply_time
        }
        if (!TextUtils.isEmpty(info.signin_id)) {
            params.signin_id = info.signin_id
        }
        // A cust_id of 0 means the application has no client, and any client set from the intent
        // is kept.
        if (info.cust_id != 0) {
            params.cust_id = info.cust_id.toString()
            params.cust_username = info.cust_username
            findViewById<CellView>(R.id.cv_expense_client).value = info.cust_username
        }
        params.remarks = info.remarks
        findViewById<CellView>(R.id.cv_expense_type).value = info.apply_type
        findViewById<CellView>(R.id.cv_expense_money).value = params.apply_money
        findViewById<CellView>(R.id.cv_leave_reamark).value = info.remarks
        datas.clear()
        // bill is split on commas and blank pieces are dropped, so "a.jpg,,b.jpg" gives two
        // images; a null bill leaves the grid empty.
        info.bill?.split(",")?.filter { it.isNotBlank() }?.forEach { datas.add(it) }
        adapter?.notifyDataSetChanged()
        // The approver list is rebuilt from shenpirenlist, replacing whatever was there.
        personBeanList.clear()
        personBeanList.addAll(info.shenpirenlist.map {
            PersonBean.ResultBean(it.company_id, it.cust_name, it.customer_id)
        })
        personAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cv_expense_type -> {
                if (typeBeans.isEmpty()) {
                    toast("暂无申请分类")
                } else {
                    typePicker.show()
                }
            }
            R.id.cv_expense_client -> {
                // An application made during a visit stays with that visit's client.
                if (!TextUtils.isEmpty(params.signin_id)) return
                // The picked client comes back to onActivityResult under SELECT_CLIENT.
                ClientSelectUtils.toClientSelect(this, 7, "crmCustom/app/appAllList", SELECT_CLIENT)
            }
            R.id.btn_leave_submit -> submit()
        }
    }

    private fun submit() {
        // Amount and remark are read from the views only at submit time, so typing in them needs
        // no listeners.
        params.apply_money = findViewById<CellView>(R.id.cv_expense_money).value
        params.remarks = findViewById<CellView>(R.id.cv_leave_reamark).value
        // Approver ids are sent as strings, in grid order.
        params.shenpiren = personBeanList.map { it.customer_id.toString() }
        // Names are trimmed and joined with commas; with no pictures, bill is an empty string.
        params.bill = datas.joinToString(",") { it.trim() }
        // A null body means params rejected the form, and nothing is sent.
        val body = params.params ?: return
        viewModel.addOrUpdateExpense(params.url, body).observe(this, LoadingObserver(this, true) {
            toast(if (params.action == 0) "新增费用申请成功" else "修改费用申请成功")
            setResult(1001)
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            SELECT_PERSON -> {
                val person = data.getParcelableExtra<PersonBean.ResultBean>("info") ?: return
                // With two approvers, tapping position 2 appends a third, while tapping position 0
                // replaces the first.
                if (updatePersonIndex >= personBeanList.size) {
                    personBeanList.add(person)
                } else {
                    personBeanList[updatePersonIndex] = person
                }
                personAdapter!!.notifyDataSetChanged()
            }
            SELECT_CLIENT -> {
                val client = data.getParcelableExtra<ClientBean.ResultBean>("info") ?: return
                setClient(client)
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
                // A null result means the upload failed, so nothing is added and names already
                // uploaded stay.
                if (names == null) {
                    toast("图片上传失败")
                    return
                }
                // New names go after the existing ones, so the bill keeps the order of upload.
                datas.addAll(names)
                adapter!!.notifyDataSetChanged()
            }
        })
    }
}
