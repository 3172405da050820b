/*
 * Runs a form screen that creates or edits a reimbursement application and submits it through
 * ApproveViewModel. onCreateView runs its steps in a fixed order. initView sets action 0 and
 * today's date, initPictureAndPerson creates the person and image lists with their adapters, and
 * initViewModel loads the reimbursement types. When an "updateBean" extra is present, initData
 * then overwrites these values with the stored record. Pickers for approver, type and pictures
 * report back through onActivityResult, keyed by request code. On submit, onClick copies view
 * values into leaveApplyParams, and submit sends them and closes with result 1001.
 */
package com.sq.erp.approve.ui

import com.luck.picture.lib.config.PictureConfig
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
import com.sq.erp.activitys.PublicSelectActivity
import com.sq.erp.approve.PersonSelectedAdapter
import com.sq.erp.approve.model.AccountApplyParams
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.approve.viewmodel.ApproveViewModel
import com.sq.erp.beans.PersonBean
import com.sq.erp.beans.PublicSelectBean
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.CellView

class AccountApplyActivity : BasicActivity(), View.OnClickListener {

    override fun getContentView() = R.layout.activity_account_apply
    /**
     * Assigned in initViewModel, which must run before reqType or any submit uses it.
     */
    lateinit var vm: ApproveViewModel
    /**
     * Collects every request field; action 0 means a new application and 1 an edit, and submit
     * picks its success message from it.
     */
    var leaveApplyParams = AccountApplyParams()
    private val SELECT_PERSON = 10085;
    private var personAdapter: PersonSelectedAdapter? = null
    /**
     * The same list instance backs personAdapter, so it is mutated in place and the adapter is
     * notified; each entry's customer_id becomes a shenpiren entry.
     */
    private var personBeanList = mutableListOf<PersonBean.ResultBean>();
    /**
     * Position tapped in the person grid; onActivityResult replaces that entry, or appends when
     * the index is at or past the list size.
     */
    private var updatePersonIndex = 0;
    private var adapter: ImageAdapter? = null
    /**
     * Image URLs shown by adapter; it stays null until initPictureAndPerson runs, so initData and
     * onClick rely on that call coming first.
     */
    private var datas: MutableList<String>? = null;

    override fun onCreateView(savedInstanceState: Bundle?) {
        initView()
        initPictureAndPerson()
        initViewModel()
        // The presence of this extra alone switches the screen into edit mode.
        if (intent.getParcelableExtra<Parcelable>("updateBean") != null) {
            initToolBar("修改报销申请")
            val approveDetailBean: ApproveDetailBean = intent.getParcelableExtra("updateBean")!!
            initData(approveDetailBean)
        } else {
            initToolBar("新增报销申请")
        }

    }


    /**
     * Filled asynchronously by reqType and handed to PublicSelectActivity; opening the picker
     * before the response arrives passes whatever has arrived so far.
     */
    private val reimburseType = mutableListOf<PublicSelectBean>()
    private fun reqType() {
        vm.reimburseTypeList()
            .observe(this, LoadingObserver(this, true) {
                // Appends rather than replaces, so each call adds the returned types to the list.
                reimburseType.addAll(it)
            })
    }


    private fun initData(approveDetailBean: ApproveDetailBean) {
        val detailsMap = approveDetailBean.result.detailsMap;
        // Marks an edit so submit shows the edit message and sends the existing id.
        leaveApplyParams.action = 1
        leaveApplyParams.id = detailsMap.id
        leaveApplyParams.applyType = "${detailsMap.type}"
        leaveApplyParams.remarks = detailsMap.remarks;
        leaveApplyParams.money = detailsMap.reimbuse_money;
        leaveApplyParams.date = detailsMap.apply_time

        leaveApplyParams.reimbuse_type = detailsMap.reimbuse_type;
        leaveApplyParams.reimbuse_title = detailsMap.reimbuse_type;

        findViewById<CellView>(R.id.cv_account_money).setValue(detailsMap.reimbuse_money)
        if (!TextUtils.isEmpty(detailsMap.reimbuse_type)) {
            findViewById<CellView>(R.id.cv_account_type).setValue(detailsMap.reimbuse_type)
        }
        findViewById<CellView>(R.id.cv_leave_time).setValue(detailsMap.apply_time)
        findViewById<EditText>(R.id.et_account_detail).setText(detailsMap.detail)
        findViewById<CellView>(R.id.cv_leave_reamark).setValue(detailsMap.remarks)
        // The bill string is split on commas, so "a.jpg,b.jpg" adds two images; a null bill adds
        // none.
        detailsMap.bill?.split(",")?.forEach {
            datas?.add(it);
        }
        adapter?.notifyDataSetChanged()
        // Set here for completeness, but onClick rebuilds shenpiren from personBeanList before
        // every submit.
        leaveApplyParams.shenpiren = approveDetailBean.result.shenpirenlist.map { "${it.customer_id}" }
        personBeanList.addAll(approveDetailBean.result.shenpirenlist.map { PersonBean.ResultBean(it.company_id, it.cust_name, it.customer_id) })
        personAdapter?.notifyDataSetChanged()


    }

    /**
     * 初始化图片选择
     */
    private fun initPictureAndPerson() {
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
        // The adapter reports the tapped position, which is cast to Int and remembered before
        // opening the approver picker.
        personAdapter!!.setOnConfirmListener(object : OnConfirmListener<Any?> {
            override fun onConfirm(data: Any?) {
                updatePersonIndex = data as Int
                val intent = Intent(this@AccountApplyActivity, ApprovePersonActivity::class.java)
                // The cast holds because mutableListOf creates an ArrayList on the JVM.
                intent.putParcelableArrayListExtra("persons", personBeanList as ArrayList<PersonBean.ResultBean>)
                startActivityForResult(Intent(intent), SELECT_PERSON)
            }
        })

    }

    private fun initViewModel() {
        vm = ApproveViewModel()
        reqType()
    }

    private fun submit() {
        // Submits only when the params map is non-null; otherwise the tap does nothing.
        if (leaveApplyParams.params != null) {
            val params: HashMap<String, Any> = leaveApplyParams.params;
            vm.submitAccountApply(params)
                .observe(this, LoadingObserver(this, true) {
                    if (leaveApplyParams.action == 0) {
                        toast("新增报销申请成功")
                    } else {
                        toast("修改报销申请成功")
                    }
                    // Result code 1001 tells the calling screen that a save succeeded.
                    setResult(1001)
                    finish()
                })
        }
    }

    private fun initView() {
        leaveApplyParams.action = 0;
        // The time cell defaults to the current moment, and that text is copied into date.
        findViewById<CellView>(R.id.cv_leave_time).setValue(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"))
        leaveApplyParams.date = findViewById<CellView>(R.id.cv_leave_time).value
        findViewById<Button>(R.id.btn_leave_submit).setOnClickListener(this)
        findViewById<CellView>(R.id.cv_account_type).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_voice).setOnClickListener {
            // Recognized speech is appended to the existing detail text rather than replacing it.
            MyUtils.vioceInput(this, OnConfirmListener<String?> { result ->
                findViewById<EditText>(R.id.et_account_detail).setText(
                    findViewById<EditText>(R.id.et_account_detail).getText()
                        .toString() + result
                )
            })
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_leave_submit -> {
                leaveApplyParams.detail = findViewById<EditText>(R.id.et_account_detail).text.toString()
                // The cell's displayed value overrides any name stored earlier from the type
                // picker or initData.
                leaveApplyParams.reimbuse_type = findViewById<CellView>(R.id.cv_account_type).value.toString();
                leaveApplyParams.reimbuse_title = findViewById<CellView>(R.id.cv_account_type).value.toString();
                leaveApplyParams.money = findViewById<CellView>(R.id.cv_account_money).value.toString();
                leaveApplyParams.remarks = findViewById<CellView>(R.id.cv_leave_reamark).value
                leaveApplyParams.shenpiren = personBeanList.map { "${it.customer_id}" }
                var imgStr: String? = null;
                // List toString gives "[a, b]"; removing the brackets and every space yields
                // "a,b". With no images annex stays null.
                if (datas!!.size > 0) {
                    imgStr = "${datas}"
                    imgStr = imgStr.replace("[", "")
                    imgStr = imgStr.replace("]", "")
                    imgStr = imgStr.trim()
                    imgStr = imgStr.replace(" ", "")
                }
                leaveApplyParams.annex = imgStr;
                submit()
            }
            R.id.cv_account_type -> {
                initType()
            }
        }
    }

    private fun initType() {
        // Request code 1000 routes the chosen item back to onActivityResult; the current cell
        // value is sent as "curr".
        val intent: Intent = Intent(this, PublicSelectActivity::class.java).putExtra("title", "请假类型")
            .putParcelableArrayListExtra("lists", reimburseType as ArrayList<PublicSelectBean>)
            .putExtra("curr", findViewById<CellView>(R.id.cv_account_type).value);
        startActivityForResult(intent, 1000)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. PictureConfig.CHOOSE_REQUEST results are read as picture
        // selections.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PERSON) {
                val bean: PersonBean.ResultBean = data!!.getParcelableExtra("info")!!
                // With two approvers, index 2 appends a third, while index 0 replaces the first.
                if (updatePersonIndex >= personBeanList.size) {
                    personBeanList.add(bean)
                } else {
                    personBeanList[updatePersonIndex] = bean
                }

                // Hides the add icon once three approvers exist; nothing here shows it again.
                if (personBeanList.size >= 3) {
                    findViewById<ImageView>(R.id.iv_leave_person).visibility = View.GONE
                }
                personAdapter!!.notifyDataSetChanged()
            } else if (requestCode == 1000) {
                // With null data the name is null and applyType becomes the text "null" through
                // the string template.
                val selectBean = data?.getParcelableExtra<PublicSelectBean>("item")
                findViewById<CellView>(R.id.cv_account_type).setValue(selectBean?.name)
                leaveApplyParams.applyType = "${selectBean?.id}"
                leaveApplyParams.reimbuse_type = selectBean?.name
                leaveApplyParams.reimbuse_title = selectBean?.name
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                uploadAndShowImage(data!!)
            }
        }
    }

    private fun uploadAndShowImage(data: Intent) {
        // Each selected media item is converted to a local path, and all the paths are uploaded in
        // one call.
        val selectList = PictureSelector.obtainMultipleResult(data)
        val imgStr = ArrayList<String>()
        for (localMedia in selectList) {
            val path = MyUtils.getPath(localMedia)
            imgStr.add(path)

        }
        UploadUtils.uploadImg(imgStr, object : OnConfirmListener<List<String>?> {
            override fun onConfirm(imgList: List<String>?) {
                // A null upload result shows a short message and adds nothing. Only a non-null
                // list is appended to the images.
                if (imgList == null) {
                    toast("图片上传失败")
                    return
                }
                // Uploaded URLs are appended after any existing images, so the order in which they
                // are added is the order of the annex string.
                datas!!.addAll(imgList)
                adapter!!.notifyDataSetChanged()
            }
        })
    }

}
