/*
 * Builds and submits a purchase return order from a form screen. The user picks a source order,
 * goods, a refund method and attachments, and can type a refund amount. Picker activities report
 * back through onActivityResult, which writes into paramsBean and updates the matching CellView
 * labels. The chosen goods live in the shared PurchaseUtils.goodsList, which the goods screens
 * fill. onResume reads it to rebuild paramsBean.goods and recompute the amount owed, and onDestroy
 * clears it. On submit, checkParams validates the form and copies fields into paramsBean, then
 * submit adds the remarks and posts through NewReturnViewModel.
 */
package com.wt.purchase.ui.addreturn

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mmkv.MMKV
import com.wt.base_library.BaseSelectActivity
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.CellView
import com.wt.purchase.R
import com.wt.purchase.bean.Annex
import com.wt.purchase.bean.Good
import com.wt.purchase.bean.NewReturnParamsBean
import com.wt.purchase.bean.PurchaseBean
import com.wt.purchase.ui.other.AnnexActivity
import com.wt.purchase.utils.PurchaseUtils

/**
 * ARouter route under which other modules can open this screen by path instead of by class
 * reference.
 */
@Route(path = "/purchase/NewReturnPurchaseActivity")
class NewReturnPurchaseActivity : BasActivity() {
    /**
     * Created in initView from ViewModelProviders; used only by submit to post the order.
     */
    lateinit var vm: NewReturnViewModel
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the attachment, order and refund-method results apart.
     */
    val ANNEX = 10014
    val ORDER = 10011
    val WAY = 10012
    /**
     * Collects every form value as it becomes known. The pickers, onResume and checkParams each
     * write parts of it before getParams turns it into the request map.
     */
    var paramsBean = NewReturnParamsBean()
    /**
     * Assigned only when an ORDER result arrives. The goods click checks that the order cell is
     * filled before reading it, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var purchase: PurchaseBean
    override fun initLayout(): Int {
        return R.layout.activity_add_returnpurchase
    }

    /**
     * Sets return_way to 1, the id of the bank card option in the refund-method list, so
     * checkParams applies the bank rules until another method is picked. It then prefills the
     * refund person and phone from the logged-in user.
     */
    override fun initView() {
        vm = ViewModelProviders.of(this)[NewReturnViewModel::class.java]
        initToolBar("新增退货单")
        paramsBean.return_way = 1
        initClick()
        // Reads the cached login user stored under "USER_INFO" in MMKV and uses its cust_name and
        // mobile_phone as editable defaults.
        var bean =
            MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean::class.java)
        var cv_returnpurchase_returnperson = findViewById<CellView>(R.id.cv_returnpurchase_returnperson)
        cv_returnpurchase_returnperson.value = bean.cust_name
        var cv_returnpurchase_phone = findViewById<CellView>(R.id.cv_returnpurchase_phone)
        cv_returnpurchase_phone.value = bean.mobile_phone
        Log.e("aaaa","-initView(NewReturnPurchaseActivity.kt:51)>>"+bean.register_phone)
        Log.e("aaaa","-initView(NewReturnPurchaseActivity.kt:51)>>"+bean.mobile_phone)
    }

    /**
     * Wires every tappable cell and the submit button. Pickers that return a value use
     * startActivityForResult, while the goods screens use plain startActivity because they report
     * back through PurchaseUtils.goodsList.
     */
    private fun initClick() {
        iv_head_back.setOnClickListener { finish() }
        var cv_makemoney_return_order = findViewById<CellView>(R.id.cv_returnpurchase_chooseorder)
        cv_makemoney_return_order.setOnClickListener {
            startActivityForResult(Intent(this, ChooseOrderActivity::class.java),ORDER)
        }
        val cv_makemoney_return_goods = findViewById<CellView>(R.id.cv_returnpurchase_goodsinfo)
        cv_makemoney_return_goods.setOnClickListener {
            var cv_makemoney_return_order = findViewById<CellView>(R.id.cv_returnpurchase_chooseorder)
            // Goods can only be chosen for a known order, since both goods screens receive
            // purchase as an extra.
            if (TextUtils.isEmpty(cv_makemoney_return_order.value)) {
                ToastUtils.showShort("请选择订单")
                return@setOnClickListener
            }
            // If goods were already chosen, the ready-goods screen opens so the current selection
            // can be reviewed. Otherwise the choosing screen opens.
            if (PurchaseUtils.goodsList.size!=0) {
                startActivity(Intent(this, ReturnReadyGoodsActivity::class.java).putExtra("purchase",purchase))
            } else {
                startActivity(Intent(this, ReturnChooseGoodsActivity::class.java).putExtra("purchase",purchase))
            }
        }
        var cv_returnpurchase_money = findViewById<CellView>(R.id.cv_returnpurchase_money)
        // Mirrors the typed refund amount into tv_return_realmoney as the user types. This only
        // changes the display: paramsBean.real_return is set in onResume and approve_return in
        // checkParams.
        cv_returnpurchase_money.etValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                Log.e("aaaa", "-initClick(NewPayActivity.kt:64)>>1231232")
                var tv_return_realmoney = findViewById<TextView>(R.id.tv_return_realmoney)
                var cv_returnpurchase_money = findViewById<CellView>(R.id.cv_returnpurchase_money)
                tv_return_realmoney.text ="￥ "+cv_returnpurchase_money.value
            }

        })
        val cv_returnpurchase_type = findViewById<CellView>(R.id.cv_returnpurchase_type)
        cv_returnpurchase_type.setOnClickListener {
            // Option ids are numeric strings that onActivityResult turns into return_way with
            // toInt. Each option's flag is true when it equals the current return_way, so the
            // picker can mark the active method.
            val list: ArrayList<BaseSelectBean> = ArrayList()
            list.add(BaseSelectBean("微信", "2",paramsBean.return_way==2))
            list.add(BaseSelectBean("支付宝", "3",paramsBean.return_way==3))
            list.add(BaseSelectBean("银行卡", "1",paramsBean.return_way==1))
            list.add(BaseSelectBean("现金", "4",paramsBean.return_way==4))
            startActivityForResult(
                Intent(this, BaseSelectActivity::class.java).putParcelableArrayListExtra(
                    "mlist",
                    list
                ).putExtra("title", "退款方式"),WAY
            )
        }
        var cv_returnpurchase_annex = findViewById<CellView>(R.id.cv_returnpurchase_annex)
        cv_returnpurchase_annex!!.setOnClickListener {
            // When attachments already exist, they are passed in so AnnexActivity starts from the
            // current list instead of an empty one.
            if (paramsBean.annex==null){
                Log.e("aaaa","-initView(AddPurchaseActivity.kt:85)>>1")
                startActivityForResult(Intent(this, AnnexActivity::class.java), ANNEX)
            } else{
                Log.e("aaaa","-initView(AddPurchaseActivity.kt:88)>>2")
                startActivityForResult(Intent(this, AnnexActivity::class.java).putParcelableArrayListExtra("annex", paramsBean.annex as ArrayList<Annex>), ANNEX)
            }
        }
        var tv_submit = findViewById<TextView>(R.id.tv_submit)
        // checkParams returns true to block submission; it has already shown a toast for the first
        // missing field.
        tv_submit.setOnClickListener {
            if (checkParams()) {
                return@setOnClickListener
            }
            submit()
        }
    }

    /**
     * Returns true at the first failing field after a toast, and false once everything passes. It
     * writes values into paramsBean as it goes, so a failed check can still leave earlier fields
     * updated. Goods, refund person and phone are always required. Method 1 also needs account,
     * account name and bank. Methods 2 and 3 need only an account. Method 4 matches no branch, so
     * it adds nothing.
     */
    private fun checkParams(): Boolean {
        val cv_makemoney_return_order = findViewById<CellView>(R.id.cv_returnpurchase_chooseorder)
        if (cv_makemoney_return_order.value=="") {
            ToastUtils.showShort("请选择订单")
            return true
        }
        var goodsList = PurchaseUtils.goodsList
        if (goodsList.size==0) {
            ToastUtils.showShort("请选择商品")
            return true
        }
        // Rebuilds paramsBean.goods from goods_id, id and number, with two blank fields, and
        // replaces the list that onResume built.
        val goods: List<Good> = goodsList.map { Good(it.goods_id.toString(), it.id.toString(), "", "", it.number.toString()) }
        paramsBean.goods=goods
        val cv_returnpurchase_money = findViewById<CellView>(R.id.cv_returnpurchase_money)
        // The refund amount is optional. approve_return is set only when the cell has text.
        if (cv_returnpurchase_money.value!="") {
            paramsBean.approve_return = cv_returnpurchase_money.value.toDouble()
        }
        val cv_returnpurchase_returnperson = findViewById<CellView>(R.id.cv_returnpurchase_returnperson)
        if (cv_returnpurchase_returnperson.value=="") {
            ToastUtils.showShort("请输入退款人姓名")
            return true
        }
        paramsBean.return_person=cv_returnpurchase_returnperson.value
        val cv_returnpurchase_phone = findViewById<CellView>(R.id.cv_returnpurchase_phone)
        if (cv_returnpurchase_phone.value=="") {
            ToastUtils.showShort("请输入退款人联系电话")
            return true
        }
        paramsBean.concact=cv_returnpurchase_phone.value
        // The cases follow the option ids from the refund-method picker and the fields
        // setReturnWayView shows for each.
        when(paramsBean.return_way){
            1->{
                val cv_returnpurchase_account = findViewById<CellView>(R.id.cv_returnpurchase_account)
                if (cv_returnpurchase_account.value=="") {
                    ToastUtils.showShort("请输入收款账号")
                    return true
                }
                val cv_returnpurchase_bankname = findViewById<CellView>(R.id.cv_returnpurchase_bankname)
                if (cv_returnpurchase_bankname.value=="") {
                    ToastUtils.showShort("请输入开户名称")
                    return true
                }
                val cv_returnpurchase_bank = findViewById<CellView>(R.id.cv_returnpurchase_bank)
                if (cv_returnpurchase_bank.value=="") {
                    ToastUtils.showShort("请输入开户银行")
                    return true
                }
                paramsBean.account=cv_returnpurchase_account.value
                paramsBean.account_name=cv_returnpurchase_bankname.value
                paramsBean.account_bank=cv_returnpurchase_bank.value
            }
            2->{
                val cv_returnpurchase_account = findViewById<CellView>(R.id.cv_returnpurchase_account)
                if (cv_returnpurchase_account.value=="") {
                    ToastUtils.showShort("请输入收款账号")
                    return true
                }
                paramsBean.account=cv_returnpurchase_account.value
            }
            3->{
                val cv_returnpurchase_account = findViewById<CellView>(R.id.cv_returnpurchase_account)
                if (cv_returnpurchase_account.value=="") {
                    ToastUtils.showShort("请输入收款账号")
                    return true
                }
                paramsBean.account=cv_returnpurchase_account.value
            }
        }
        return false
    }

    /**
     * getParams produces the base map, and remarks are added here because checkParams never copies
     * them. The success callback shows a toast and closes the screen. Closing runs onDestroy,
     * which clears the shared goods list.
     */
    private fun submit() {
        val params = paramsBean.getParams()
        val cv_returnpurchase_remark = findViewById<CellView>(R.id.cv_returnpurchase_remark)
        params.put("remarks",cv_returnpurchase_remark.value)
        vm.addPurchaseReturnOrder(params as HashMap<String, Any>).observe(this, LoadingObserver<Any>(this,true){
            ToastUtils.showShort("新增退货单成功")
            finish()
        })
    }

    /**
     * Runs after returning from the goods screens, so the totals follow whatever they left in
     * PurchaseUtils.goodsList. Example: goods with number 2 at price 10.5 and number 1 at price 4
     * give needReturn 25.0, and the goods cell reports 2 items.
     */
    override fun onResume() {
        super.onResume()
        Log.e("aaaa", "-onResume(NewReturnPurchaseActivity.kt:210)>>" + PurchaseUtils.goodsList.size)
        val gooodsInfoView = findViewById<CellView>(R.id.cv_returnpurchase_goodsinfo)
        if (PurchaseUtils.goodsList.size>0) {
            gooodsInfoView.value = "已选"+PurchaseUtils.goodsList.size + "种"
        } else {
            gooodsInfoView.value=""
        }
        var goods: ArrayList<Good> = ArrayList()
        var needReturn=0.0
        for (bean in PurchaseUtils.goodsList){
            needReturn+=bean.number.toDouble()*bean.goods_price.toDouble()  //应该退款

            // Builds the Good list from id, two blank fields and number.
            goods.add(Good(bean.id.toString(),bean.id.toString(),"","",bean.number.toString()))
        }
        paramsBean.goods=goods
        var tv_allmoney = findViewById<TextView>(R.id.tv_allmoney)
         tv_allmoney.text = "应退金额: ￥"+ MyUtils.moneyFormat(needReturn)
        paramsBean.need_return=needReturn  //应该退款

        var cv_returnpurchase_money = findViewById<CellView>(R.id.cv_returnpurchase_money)
        // With no typed amount, the real refund defaults to the full amount owed, for example
        // "25.0" in the earlier case. Otherwise the typed text is used as is.
        if (cv_returnpurchase_money.value=="") {
            var tv_return_realmoney = findViewById<TextView>(R.id.tv_return_realmoney)
            tv_return_realmoney.text="￥ "+ MyUtils.moneyFormat(needReturn)
            paramsBean.real_return=needReturn.toString()
        } else{
            var tv_return_realmoney = findViewById<TextView>(R.id.tv_return_realmoney)
            tv_return_realmoney.text="￥ "+cv_returnpurchase_money.value
            paramsBean.real_return=cv_returnpurchase_money.value
        }
    }
    override fun initData() {

    }
    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored, so earlier choices
     * stay as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ORDER) {
                // Keeps the whole PurchaseBean for the goods screens, and copies its id and
                // order_sn into paramsBean. A filled order cell is what unlocks the goods picker.
                purchase = data!!.getParcelableExtra<PurchaseBean>("purchase")!!

                var cv_returnpurchase_chooseorder = findViewById<CellView>(R.id.cv_returnpurchase_chooseorder)
                cv_returnpurchase_chooseorder.value =purchase.order_sn
                paramsBean.order_id = purchase.id.toString()
                paramsBean.order_sn = purchase.order_sn

            } else if (requestCode==ANNEX){
                var annexUrl=data?.getParcelableArrayListExtra<Annex>("annexurl")

                // An empty returned list means every attachment was removed. Setting annex to null
                // makes the next tap open AnnexActivity without an "annex" extra. Otherwise the
                // returned list is stored as is and the cell shows the added label.
                if (annexUrl!=null&&annexUrl.size==0){
                    var cv_returnpurchase_annex = findViewById<CellView>(R.id.cv_returnpurchase_annex)
                    cv_returnpurchase_annex!!.value =""
                    paramsBean.annex=null
                }else{
                    paramsBean.annex=annexUrl
                    var cv_returnpurchase_annex = findViewById<CellView>(R.id.cv_returnpurchase_annex)
                    cv_returnpurchase_annex!!.value ="已添加"
                }
            }else if (requestCode==WAY){
                // The selected option's id string sets both return_way and the visible account
                // fields, and its title becomes the cell's label.
                val data = data?.getParcelableExtra<BaseSelectBean>("result")
                paramsBean.return_way=data?.id?.toInt()
                setReturnWayView(data?.id!!)
                val cv_returnpurchase_type = findViewById<CellView>(R.id.cv_returnpurchase_type)
                cv_returnpurchase_type.value=data.title
            }
        }
    }

    /**
     * Shows only the account fields that checkParams requires for each method. Bank card "1" shows
     * account, account name and bank. "2" and "3" show only the account. "4" hides all three.
     * Other values change nothing.
     */
    private fun setReturnWayView(s: String) {
        when(s){
            "1"->{
                val cv_returnpurchase_account = findViewById<CellView>(R.id.cv_returnpurchase_account)
                cv_returnpurchase_account.visibility=View.VISIBLE
                val cv_returnpurchase_bankname = findViewById<CellView>(R.id.cv_returnpurchase_bankname)
                cv_returnpurchase_bankname.visibility= View.VISIBLE
                val cv_returnpurchase_bank = findViewById<CellView>(R.id.cv_returnpurchase_bank)
                cv_returnpurchase_bank.visibility= View.VISIBLE
            }
            "2"->{
                val cv_returnpurchase_account = findViewById<CellView>(R.id.cv_returnpurchase_account)
                cv_returnpurchase_account.visibility= View.VISIBLE
                val cv_returnpurchase_bankname = findViewById<CellView>(R.id.cv_returnpurchase_bankname)
                cv_returnpurchase_bankname.visibility= View.GONE
                val cv_returnpurchase_bank = findViewById<CellView>(R.id.cv_returnpurchase_bank)
                cv_returnpurchase_bank.visibility= View.GONE
            }
            "3"->{
                val cv_returnpurchase_account = findViewById<CellView>(R.id.cv_returnpurchase_account)
                cv_returnpurchase_account.visibility= View.VISIBLE
                val cv_returnpurchase_bankname = findViewById<CellView>(R.id.cv_returnpurchase_bankname)
                cv_returnpurchase_bankname.visibility= View.GONE
                val cv_returnpurchase_bank = findViewById<CellView>(R.id.cv_returnpurchase_bank)
                cv_returnpurchase_bank.visibility= View.GONE
            }
            "4"->{
                val cv_returnpurchase_account = findViewById<CellView>(R.id.cv_returnpurchase_account)
                cv_returnpurchase_account.visibility= View.GONE
                val cv_returnpurchase_bankname = findViewById<CellView>(R.id.cv_returnpurchase_bankname)
                cv_returnpurchase_bankname.visibility= View.GONE
                val cv_returnpurchase_bank = findViewById<CellView>(R.id.cv_returnpurchase_bank)
                cv_returnpurchase_bank.visibility= View.GONE
            }

        }
    }

    /**
     * PurchaseUtils.goodsList is shared with the goods screens and outlives this activity.
     * Clearing it here keeps the next return order from starting with this one's goods.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e("aaaa","-onDestroy(NewReturnPurchaseActivity.kt:286)>>+销毁")
        PurchaseUtils.goodsList.clear()
    }
}
