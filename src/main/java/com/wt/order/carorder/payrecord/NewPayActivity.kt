/*
 * Collects a new payment entry for a car order and submits it. initView reads the PayRecordBean
 * passed in, prefills the amount with the order's outstanding amount and hides both account rows.
 * initClick wires the amount watcher, the payment-type radios, the time picker, the attachment
 * picker and the submit button. Every input ends up in the one shared PayParamsBean: pay_time
 * comes from initData or the picker, moneys_annex from onActivityResult, and the rest is filled at
 * submit time. The bean is then turned into a map and sent through CarOrderViewModel.addMoney, and
 * the screen closes on success.
 */
package com.wt.order.carorder.payrecord

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.ObjectToMapUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.PickerDateDialog
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.bean.Annex
import com.wt.order.carorder.bean.PayParamsBean
import com.wt.order.carorder.bean.PayRecordBean

class NewPayActivity : BasActivity() {

    /**
     * Request code for the attachment picker; onActivityResult only handles results that carry
     * this code.
     */
    private val ANNEX = 1002
    var vm: CarOrderViewModel = CarOrderViewModel()
    /**
     * Kept for the screen's whole life, so values set earlier, such as pay_time, pay_kind and
     * moneys_annex, stay in it until the submit button is pressed.
     */
    var paramBean: PayParamsBean = PayParamsBean()
    lateinit var detailBean: PayRecordBean

    override fun initLayout(): Int {
        return R.layout.activity_car_new_pay
    }


    override fun initView() {
        // The caller must pass "detailBean"; the !! throws if that extra is missing.
        detailBean = intent.getParcelableExtra<PayRecordBean>("detailBean")!!
        initToolBar("新增收款")
        paramBean.pay_kind="4"

        findViewById<EditText>(R.id.should_money).setText(detailBean.orderInfo?.waitMoney?.toString())
        // Unlike the line above, this uses !! on orderInfo, so a record without order info fails
        // here.
        findViewById<TextView>(R.id.tv_nopay).setText("待付款金额：￥" + MyUtils.moneyFormat(detailBean.orderInfo!!.waitMoney))
        findViewById<CellView>(R.id.cv_payaccount).visibility=View.GONE
        findViewById<CellView>(R.id.cv_receiveraccount).visibility=View.GONE

        initClick()
    }

    private fun initClick() {
        findViewById<EditText>(R.id.should_money).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty field returns early, so clearing the amount is allowed and is only
                // rejected at submit.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.should_money).text.toString())) {
                    //do nothing
                    return
                }
                // 如果第一个字符是"."，自动补0
                if(findViewById<EditText>(R.id.should_money).text.startsWith(".")){
                    // Calling setText inside afterTextChanged runs this watcher again; the second
                    // pass sees text that no longer starts with ".", so it does not loop.
                    findViewById<EditText>(R.id.should_money).setText("0" + findViewById<EditText>(R.id.should_money).text.toString())
                    findViewById<EditText>(R.id.should_money).setSelection(findViewById<EditText>(R.id.should_money).text.length)
                }
// 防止最多两位小数的没写,当输入第三位小数时,截取掉
                if(findViewById<EditText>(R.id.should_money).text.toString().contains(".")) {
                    // Counts the digits beyond two after the last dot. For "12.345": 6 - 2 - 3 =
                    // 1, so one character is cut, leaving "12.34". For "12.3": 4 - 2 - 3 = -1, so
                    // nothing is cut.
                    var index = findViewById<EditText>(R.id.should_money).text.toString().length -
                            findViewById<EditText>(R.id.should_money).text.toString().lastIndexOf(".") - 3
                    if(index > 0) {
                        toast("输入小数最多为两位哦")
                        findViewById<EditText>(R.id.should_money).setText(
                            findViewById<EditText>(R.id.should_money).text.toString()
                                .substring(0, findViewById<EditText>(R.id.should_money).text.toString().length - index)
                        );
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        findViewById<RadioGroup>(R.id.rg_paytype).setOnCheckedChangeListener { group, checkedId ->
            if(checkedId==R.id.rb_cash){
                findViewById<CellView>(R.id.cv_payaccount).visibility=View.GONE
                findViewById<CellView>(R.id.cv_receiveraccount).visibility=View.GONE
            }else{
                findViewById<CellView>(R.id.cv_receiveraccount).visibility=View.VISIBLE
                findViewById<CellView>(R.id.cv_payaccount).visibility=View.VISIBLE
            }
            // Both account values are cleared on every switch, so an account typed for one payment
            // type is never sent with another.
            findViewById<CellView>(R.id.cv_payaccount).value=""
            findViewById<CellView>(R.id.cv_receiveraccount).value=""
        }

        findViewById<CellView>(R.id.cv_paytime).setOnClickListener {
            PickerDateDialog.show(this, 1, object : OnConfirmListener<Any> {
                override fun onConfirm(o: Any) {
                    findViewById<CellView>(R.id.cv_paytime).value = o.toString()
                    paramBean.pay_time=o.toString()
                }
            })
        }

        findViewById<CellView>(R.id.cv_payannex).setOnClickListener {
            // Rebuilds the earlier selection from the stored URLs so the picker opens with it; 1
            // is passed under "max".
            var list = urlImge.map { Annex(it, 0, it) }
            startActivityForResult(Intent(this, AnnexActivity::class.java)
                .putParcelableArrayListExtra("annex", ArrayList(list))
                .putExtra("max",1),
                ANNEX)
        }

        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            paramBean.relate_sn=detailBean.orderInfo?.order_sn
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.should_money).text.toString())){
                ToastUtils.showShort("付款金额不能为0")
                return@setOnClickListener
            }

            // Compares the typed amount, parsed as a Double, with the order's outstanding amount.
            // An amount equal to it passes; a larger one is rejected before paramBean.amount is
            // set.
            if(findViewById<EditText>(R.id.should_money).text.toString().toDouble()>detailBean.orderInfo?.waitMoney!!){
                toast("金额不能大于待付金额")
                return@setOnClickListener
            }else{
                paramBean.amount=findViewById<EditText>(R.id.should_money).text.toString()
            }

            // A payment account is required only when a non-cash type is checked; with cash the
            // empty row is accepted.
            if(TextUtils.isEmpty(findViewById<CellView>(R.id.cv_payaccount).value)){
                if(!findViewById<RadioButton>(R.id.rb_cash).isChecked){
                    ToastUtils.showShort("请选择付款账号")
                    return@setOnClickListener
                }
            }
            // Sets pay_kind from the checked radio ("2", "3", "1" or "4"). If no radio is checked,
            // no branch runs, and pay_kind and pay_number keep whatever they held before, starting
            // from "4" set in initView.
            when(findViewById<RadioGroup>(R.id.rg_paytype).checkedRadioButtonId){
                R.id.rb_wx->{
                    paramBean.pay_kind="2"
                    paramBean.pay_number=findViewById<CellView>(R.id.cv_payaccount).value
                }
                R.id.rb_ali-> {
                    paramBean.pay_kind = "3"
                    paramBean.pay_number = findViewById<CellView>(R.id.cv_payaccount).value
                }
                R.id.rb_card-> {
                    paramBean.pay_kind = "1"
                    paramBean.pay_number = findViewById<CellView>(R.id.cv_payaccount).value
                }
                R.id.rb_cash-> {
                    paramBean.pay_kind = "4"
                    paramBean.pay_number =""
                }
            }
            // Read whatever the type, so with cash this sends the value cleared at the last type
            // switch.
            paramBean.rc_number=findViewById<CellView>(R.id.cv_receiveraccount).value
            paramBean.remark=findViewById<CellView>(R.id.cv_remark).value
            // The whole bean, including the attachments and time set earlier, goes out as one map.
            // The observer's block shows a toast and closes the screen.
            var mapParam = ObjectToMapUtils.objectToMap(paramBean)
            vm.addMoney(mapParam)
                .observe(this, LoadingObserver(this,true) {
                    ToastUtils.showShort("新增付款成功")
                    finish()
                })
        }


    }

    override fun initData() {
        // Prefills the time with the current moment and copies it into pay_time, so a submit
        // without opening the picker still sends a time.
        findViewById<CellView>(R.id.cv_paytime).value = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
        paramBean.pay_time=findViewById<CellView>(R.id.cv_paytime).value
    }

     /**
      * File URLs of the currently chosen attachments, kept only to reopen the picker with the same
      * selection.
      */
     var urlImge: MutableList<String> = ArrayList()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ANNEX -> {//当选择了有效的图片后，取path
                    findViewById<CellView>(R.id.cv_payannex).value = "已选" + data?.getParcelableArrayListExtra<Annex>("annexurl")?.size + "张图片"
                    Log.e("aaaa","-onActivityResult(NewPayActivity.kt:167)>>"+ data?.getParcelableArrayListExtra<Annex>("annexurl")?.size)
                    // Replaces the earlier selection rather than adding to it. The same "annexurl"
                    // list also goes into moneys_annex below, so the list shown and the list
                    // submitted match.
                    urlImge=data?.getParcelableArrayListExtra<Annex>("annexurl")?.map { it.fileUrl } as MutableList<String>
                    paramBean.moneys_annex=data?.getParcelableArrayListExtra<Annex>("annexurl") as ArrayList<Annex>

                }

            }

        }
    }
}
