/*
 * Shows one approval record and lets the approver pass or reject it. onCreateView runs initView,
 * initrv, initClick and initViewModel in that order. It then observes approveDetail after putting
 * the record id into approveDetailParams, and each delivered bean goes to setData. setData picks
 * the toolbar from the list type and the body from apply_kind: either the money or goods include,
 * or a fragment for that kind placed in fl_approve_content. Pass and reject both go through
 * handlerApprove, which posts to applyPass and then returns RESULT_OK and closes the screen.
 */
package com.sq.erp.approve.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.FragmentUtils
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.approve.ApproveGoodsAdapter
import com.sq.erp.approve.ApproveProgressAdapter
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.approve.viewmodel.MyApproveViewModel
import com.sq.erp.retrofit.NetUtils
import com.sq.erp.utils.ImageUtils
import com.wt.base_library.retrofit.LiveDataObserver
import com.sq.erp.views.dialogs.InputDialog
import com.sq.erp.views.dialogs.MsgDialog
import kotlinx.android.synthetic.main.activity_approve_details.*

@Route(path = "/approve/ApproveDetailsActivity")
class ApproveDetailsActivity : BasicActivity() {
    // Read from the "id" extra in initView. It is used as the detail request key, as the extra for
    // the kind 0 edit screen, and as the record key in handlerApprove.
    var id = 0// 审批ID
    // Also read from the intent. 1 allows editing a rejected record, 2 shows approval titles and
    // the ll_handler block, 3 uses a fixed title, and any other value uses the apply title.
    var type = 0// 列表类型，决定标题和操作按钮
    // Holds 0 until setData assigns apply_kind, so the log in initView always prints 0. It also
    // indexes approvetitle and chooses the edit screen and the body view.
    var goodsormoney = 0// 申请类型，对应 titles 的下标（0费用申请，1样品申请）
    lateinit var viewModel: MyApproveViewModel
    // Passed by reference to ApproveProgressAdapter in initrv, so setData appends to this same
    // list and notifies instead of handing the adapter a new one. Entries are appended, not
    // replaced, on every setData call.
    var statsList: MutableList<ApproveDetailBean.ResultBean.StatusListBean> = ArrayList()
    lateinit var approveProgressAdapter: ApproveProgressAdapter
    lateinit var approveGoodsAdapter: ApproveGoodsAdapter
    // Both arrays have seven entries, so they cover apply_kind values 0 to 6.
    var titles = arrayOf("费用申请详情", "样品申请详情", "请假申请详情", "出差申请详情", "外出申请详情", "报销申请详情","客户活动申报详情")
    var approvetitle = arrayOf("费用审批详情", "样品审批详情", "请假审批详情", "出差审批详情", "外出审批详情", "报销审批详情","客户活动审批详情")
    // Each fragment field is assigned only in the setData branch whose apply_kind matches it.
    lateinit var leaveFragment: LeaveFragment
    lateinit var outworkFragment: OutWorkFragment
    lateinit var outGoFragment: OutGoFragment
    lateinit var accountFragment: AccountFragment
    lateinit var activiteDetailFragment: ActiviteDetailFragment
    override fun getContentView(): Int = R.layout.activity_approve_details
    // initrv must run before initViewModel: observing LiveData may call setData at once, and
    // setData uses both adapters.
    override fun onCreateView(savedInstanceState: Bundle?) {
        initView()
        initrv()
        initClick()
        initViewModel()
    }

    private fun initClick() {

        // Rejecting requires a reason: the text confirmed in the dialog is sent as content with
        // ispass -1.
        btn_no_pass.setOnClickListener {
            InputDialog.show(this@ApproveDetailsActivity, "确定审批不通过吗？请输入原因", "请输入不通过原因", InputDialog.OnConfirmClickListener {
                handlerApprove(-1, it!!)
            })

        }
        // Passing asks for confirmation only and sends ispass 1 with an empty reason; cancel does
        // nothing.
        btn_pass.setOnClickListener {
            MsgDialog.show(this, "贴心提醒", "确定要审批通过吗？", object : MsgDialog.MsgClickListener {
                override fun confirm() {
                    handlerApprove(1, "")
                }

                override fun cancel() {

                }

            })
        }
    }

    private fun initView() {
        // A missing extra falls back to 0 for both id and type.
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        Log.e("ssss", "-initView(ApproveDetailsActivity.kt:84)>>" + type + "===" + goodsormoney)
        // The goods block stays hidden until setData knows the kind.
        include_goods.visibility = View.GONE
    }


    private fun initViewModel() {
        // The view model is scoped to this activity, so it outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(MyApproveViewModel::class.java)
        viewModel.approveDetailParams["id"] = id
        viewModel.approveDetail.observe(this, LiveDataObserver<ApproveDetailBean>(this) { setData(it) })
    }


    private fun setData(data: ApproveDetailBean?) {

        // The non-null assertion throws if result, detailsMap or apply_kind is null. A kind
        // outside 0 to 6 then fails on the titles lookup.
        goodsormoney = data?.result?.detailsMap?.apply_kind!!
        val s = titles[data?.result?.detailsMap?.apply_kind!!]
        Log.e("aaaa", "setData(ApproveDetailsActivity.kt:105)-->>" + s+"===="+goodsormoney)
        Log.e("aaaa", "setData(ApproveDetailsActivity.kt:105)-->>" + type)
        when (type) {
            1 -> {
                // The edit button appears only when status equals the rejected text exactly; other
                // statuses get a plain toolbar.
                if (data?.result?.detailsMap?.status =="已驳回"){
                    initToolBar(s, "修改", object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val intent = Intent()
                            // Kind 0 passes only the id, and its editor works from that. Kinds 1
                            // to 6 cast the data field of the current LiveData value to Parcelable
                            // and pass it as "updateBean"; a non-Parcelable value throws
                            // ClassCastException.
                            when (goodsormoney) {
                                0 -> {
                                    intent.setClass(this@ApproveDetailsActivity, ApproveAddActivity::class.java)
                                    intent.putExtra("id", id)

                                }
                                1 -> {
                                    intent.setClass(this@ApproveDetailsActivity, GoodsApplyActivity::class.java)
                                    intent.putExtra("updateBean", viewModel.approveDetail.value!!.data as Parcelable)
                                }
                                2 -> {
                                    intent.setClass(this@ApproveDetailsActivity, LeaveApplyActivity::class.java)
                                    intent.putExtra("updateBean", viewModel.approveDetail.value!!.data as Parcelable)
                                }
                                3 -> {
                                    intent.setClass(this@ApproveDetailsActivity, OutWorkApplyActivity::class.java)
                                    intent.putExtra("updateBean", viewModel.approveDetail.value!!.data as Parcelable)
                                }
                                4 -> {
                                    intent.setClass(this@ApproveDetailsActivity, OutGoApplyActivity::class.java)
                                    intent.putExtra("updateBean", viewModel.approveDetail.value!!.data as Parcelable)
                                }
                                5 -> {
                                    intent.setClass(this@ApproveDetailsActivity, AccountApplyActivity::class.java)
                                    intent.putExtra("updateBean", viewModel.approveDetail.value!!.data as Parcelable)
                                }
                                6 -> {
                                    intent.setClass(this@ApproveDetailsActivity, ClientActiveApplyActivity::class.java)
                                    intent.putExtra("updateBean", viewModel.approveDetail.value!!.data as Parcelable)
                                }
                            }

                            // Finishing here means that returning from the editor does not land on
                            // this stale detail.
                            startActivity(intent)
                            finish()
                        }

                    })
                }else{
                    initToolBar(s)
                }
            }
            2 -> {
                // This branch uses approvetitle and reveals ll_handler.
                initToolBar(approvetitle[goodsormoney])
                ll_handler.visibility = View.VISIBLE
            }
            3 -> initToolBar("全部申请")
            else -> initToolBar(s)
        }
        // Kinds 0 and 1 use the two included layouts. Kinds 2 to 6 hide both and add a fragment,
        // built from the whole bean, to fl_approve_content; every setData call adds another
        // fragment instance.
        when (goodsormoney) {
            0 -> {
                include_money.visibility = View.VISIBLE
                include_goods.visibility = View.GONE

            }
            1 -> {
                include_money.visibility = View.GONE
                include_goods.visibility = View.VISIBLE

            }

            2 -> {
                Log.e("aaaa", "setData(ApproveDetailsActivity.kt:169)-->>+请假")
                include_money.visibility = View.GONE
                include_goods.visibility = View.GONE
                leaveFragment = LeaveFragment.newInstance(data, "")
                FragmentUtils.add(supportFragmentManager, leaveFragment, R.id.fl_approve_content)
                FragmentUtils.show(leaveFragment)
            }
            3 -> {
                include_money.visibility = View.GONE
                include_goods.visibility = View.GONE
                outworkFragment = OutWorkFragment.newInstance(data, "")
                FragmentUtils.add(supportFragmentManager, outworkFragment, R.id.fl_approve_content)
                FragmentUtils.show(outworkFragment)
            }
            4 -> {
                include_money.visibility = View.GONE
                include_goods.visibility = View.GONE
                outGoFragment = OutGoFragment.newInstance(data, "")
                FragmentUtils.add(supportFragmentManager, outGoFragment, R.id.fl_approve_content)
                FragmentUtils.show(outGoFragment)
            }

            5 -> {
                include_money.visibility = View.GONE
                include_goods.visibility = View.GONE
                accountFragment = AccountFragment.newInstance(data, "")
                FragmentUtils.add(supportFragmentManager, accountFragment, R.id.fl_approve_content)
                FragmentUtils.show(accountFragment)
            }

            6 -> {
                include_money.visibility = View.GONE
                include_goods.visibility = View.GONE
                activiteDetailFragment = ActiviteDetailFragment.newInstance(data, "")
                FragmentUtils.add(supportFragmentManager, activiteDetailFragment, R.id.fl_approve_content)
                FragmentUtils.show(activiteDetailFragment)

            }
        }
        // Asserted non-null again; the money and goods fillers read every field from this object.
        val personInfo: ApproveDetailBean.ResultBean.DetailsMapBean = data?.result?.detailsMap!!
        val goodsList = data!!.result.goodslist
        val status = data.result.statusList
        // Only kinds 0 and 1 are filled here; the other kinds display through their fragment.
        when (goodsormoney) {
            0 -> {
                initMoneyApprove(personInfo, status, data)
            }
            1 -> {
                initGoodsApprove(personInfo, goodsList, status, data)
            }
        }

        // The progress list is filled for every kind, and the adapter also gets the record's
        // content text.
        statsList.addAll(status)
        approveProgressAdapter.setContent(data.result.detailsMap.content)
        approveProgressAdapter.notifyDataSetChanged()
    }

    private fun initGoodsApprove(personInfo: ApproveDetailBean.ResultBean.DetailsMapBean, goodsList: List<ApproveDetailBean.ResultBean.GoodslistBean>, status: List<ApproveDetailBean.ResultBean.StatusListBean>, data: ApproveDetailBean?) {

        // An empty cust_name hides both the client and address rows. Otherwise the address line is
        // built without separators between region parts: shipping_user "A", phone "123", province
        // "P", city "C", district "D", address "X" give "A 123" then "PCDX" on a second line.
        if (TextUtils.isEmpty(personInfo.cust_name)){
            ll_addrss.visibility= View.GONE
            ll_client.visibility= View.GONE
        }else{
            tv_approvedetail_person.text = personInfo.cust_name
            tv_address.text = personInfo.shipping_user + " " + personInfo.mobile_phone + "\n" + personInfo.province + personInfo.city + personInfo.district + personInfo.address
        }

        // The goods list replaces the adapter's data rather than being added to it.
        approveGoodsAdapter.setNewData(goodsList)
        tv_approvedetail_time.text = personInfo.apply_time //申请时间
        tv_approvegoods_cust.text = personInfo.apply_name
        // Each optional row hides when its text is empty and stays in its layout default
        // otherwise.
        if (TextUtils.isEmpty(personInfo.remarks)) {
            ll_goods_remark.visibility = View.GONE
        } else {
            tv_goods_remark.text = personInfo.remarks
        }
        // bill is passed as is to ImageUtils.setImageRv, which fills the image list.
        if (TextUtils.isEmpty(personInfo.bill)) {
            ll_img.visibility = View.GONE
        } else {
            ll_img.visibility = View.VISIBLE
            ImageUtils.setImageRv(context, personInfo.bill, rv_approvedetail_imgs, false)
        }

    }

    private fun initMoneyApprove(personInfo: ApproveDetailBean.ResultBean.DetailsMapBean, status: List<ApproveDetailBean.ResultBean.StatusListBean>, data: ApproveDetailBean?) {
        tv_approvemoney_costname.text = personInfo.apply_name

        // 取“>”后的部分，没有“>”时显示整串
        personInfo.apply_type?.split(">")?.let {
            // Only the second segment is shown: "A>B" gives "B", "A>B>C" also gives "B", and "A"
            // stays "A". A null apply_type leaves the text unchanged.
            tv_approvemoney_name.text = if (it.size > 1) {
                it[1]
            } else {
                it[0]
            }
        }//申请分类
        tv_approvemoney_person.text = personInfo.cust_name //申请人
        tv_approvemoney_time.text = personInfo.apply_time //申请时间
        // The amount is shown as plain string concatenation with the yuan suffix, so 12.5 is shown
        // as "12.5元".
        tv_approvemoney_money.text = "" + personInfo.apply_money + "元"//费用金额
        if (TextUtils.isEmpty(personInfo.remarks)) {
            ll_money_remark.visibility = View.GONE
        } else {
            tv_approvemoney_remark.text = personInfo.remarks //备注
        }
        if (TextUtils.isEmpty(personInfo.bill)) {
            ll_money_img.visibility = View.GONE  //发票图片
        } else {
            ll_money_img.visibility = View.VISIBLE  //发票图片
            ImageUtils.setImageRv(context, personInfo.bill, rv_approvemoney_imgs, false)
        }

        // The associated-customer row shows only when cust_username is non-empty.
        if (TextUtils.isEmpty(personInfo.cust_username)) {
            ll_client_money.visibility = View.GONE
        } else {
            ll_client_money.visibility = View.VISIBLE
            tv_approvemoney_cust.text = personInfo.cust_username //关联客户/供应商
        }
    }

    // Both lists use a vertical LinearLayoutManager. The goods adapter starts empty, and the
    // progress adapter shares statsList.
    private fun initrv() {

        approveGoodsAdapter = ApproveGoodsAdapter()
        rv_approvedetail_goods.layoutManager = LinearLayoutManager(this)
        rv_approvedetail_goods.adapter = approveGoodsAdapter

        approveProgressAdapter = ApproveProgressAdapter(statsList)
        rv_approve_process.layoutManager = LinearLayoutManager(this)
        rv_approve_process.adapter = approveProgressAdapter

    }

    // ispass is 1 for pass and -1 for reject, sent as "type" next to the record id and the reason.
    // When the LiveDataObserver callback runs, it shows a toast, sets RESULT_OK for the caller and
    // closes this screen.
    fun handlerApprove(ispass: Int, content: String) {

        val map = HashMap<String, Any>()
        map["id"] = id
        map["type"] = ispass
        map["content"] = content
        NetUtils.getApproveApi(false).applyPass(map).observe(this, LiveDataObserver<Any>(this) {
            toast("审批成功")
            setResult(RESULT_OK)
            finish()
        })
    }
}
