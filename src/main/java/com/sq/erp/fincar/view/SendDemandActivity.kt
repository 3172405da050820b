/*
 * Collects a freight demand (origin and destination addresses with contacts, goods type, count,
 * weight and unit, transport mode, vehicle need, remark) into one TransGoodsParams object that
 * every handler here mutates. Picker screens are launched with startActivityForResult under
 * distinct request codes, and onActivityResult copies each result into both the views and that
 * shared object. Publishing reads the free-text fields into it and assigns dopParams() to the view
 * model's transGoodsParams; an observer on the view model's result then shows its message and
 * closes the screen. onNewIntent can refill the whole form from a TransGoodsParams carried in the
 * intent.
 */
package com.sq.erp.fincar.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.beans.CityChooseBean
import com.sq.erp.fincar.model.TransGoodsParams
import com.sq.erp.fincar.model.UsedAddrBean
import com.sq.erp.fincar.viewmodel.SendDemandViewModel
import com.wt.base_library.bean.Common
import com.wt.base_library.view.CellView
import kotlinx.android.synthetic.main.senddemand_activity.*
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

class SendDemandActivity : BasicActivity(), View.OnClickListener {
    /**
     * Single dispatcher for every view registered in onCreateView, chosen by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_fromaddress -> {
                startActivityForResult(
                    Intent(this, ChooseAddressActivity::class.java),
                    FROMSELECT
                )
            }
            // The "type" extra is "1" for the origin and "2" for the destination; the chosen
            // UsedAddrBean comes back under "usedaddress" and is handled in onActivityResult.
            R.id.iv_from_contact -> {
                startActivityForResult(
                    Intent(this, UsedAddressActivity::class.java).putExtra(
                        "type",
                        "1"
                    ), FROMCONTACTSELECT
                )
            }
            R.id.tv_to_address -> {
                startActivityForResult(
                    Intent(this, ChooseAddressActivity::class.java),
                    TOSELECT
                )
            }
            R.id.iv_to_contact -> {
                startActivityForResult(
                    Intent(this, UsedAddressActivity::class.java).putExtra(
                        "type",
                        "2"
                    ), TOCONTACTSELECT
                )
            }
            R.id.cv_sd_type -> {
                startActivityForResult(Intent(this, GoodsTypeSelectActivity::class.java), TYPESELECT)
            }
            // The label and the arrow open the same popup. The arrow is flipped up while the popup
            // is open, and the dismiss listener flips it back. The ton option stores huoUnit "1"
            // and the kilogram option stores "0", matching initView, where "0" shows kilograms and
            // any other value shows tons.
            R.id.tv_sd_unit, R.id.iv_sd_unit -> {
                iv_sd_unit.setImageResource(R.drawable.screenup)
                // The popup is anchored to tv_sd_unit, placed bottom and centred horizontally,
                // with a transparent background.
                QuickPopupBuilder.with(context)
                    .contentView(R.layout.unit)
                    .config(QuickPopupConfig().gravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                        .withClick(
                            R.id.tv_ton,
                            View.OnClickListener {
                                tv_sd_unit.text = "吨"
                                tranGoodsParams.huoUnit = "1"
                            },
                            true
                        )
                        .withClick(
                            R.id.tv_kilo,
                            View.OnClickListener {
                                tv_sd_unit.text = "公斤"
                                tranGoodsParams.huoUnit = "0"
                            },
                            true
                        )
                        .backgroundColor(Color.TRANSPARENT)
                        .dismissListener(object :
                            BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {
                                iv_sd_unit.setImageResource(R.drawable.screendown)
                            }
                        })
                    ).show(tv_sd_unit)
            }
            R.id.cv_carneed -> {
                startActivityForResult(Intent(this, SelectCarActivity::class.java), CARSELECT)
            }
            // Only the typed fields are read here. Addresses, goods type, unit, transport type and
            // vehicle choice were already written into tranGoodsParams by the pickers, popup and
            // radio group. Nothing is posted when dopParams() returns null, and dopParams() is
            // called again to produce the posted value.
            R.id.btn_publish -> {
                tranGoodsParams.fname = et_from_name.text.toString()
                tranGoodsParams.ftel = et_from_phone.text.toString()
                tranGoodsParams.sname = et_to_name.text.toString()
                tranGoodsParams.stel = et_to_phone.text.toString()
                tranGoodsParams.huoNum = cv_sd_number.getValue()
                tranGoodsParams.weight = et_sd_weight.text.toString()
                tranGoodsParams.size = et_sd_body.text.toString()
                tranGoodsParams.message = cv_sd_remark.getValue()
                if (tranGoodsParams.dopParams() != null) {
                    sendDemandViewModel.transGoodsParams.value = tranGoodsParams.dopParams()
                }
            }
        }
    }

    /**
     * Created in onCreateView and replaced wholesale in initView. Every handler writes into
     * whichever instance is current, so publishing sends the merged state.
     */
    lateinit var tranGoodsParams: TransGoodsParams
    /**
     * Request codes that tell onActivityResult which picker returned; they must stay distinct from
     * one another.
     */
    val TYPESELECT = 1001
    val FROMSELECT = 1002
    val TOSELECT = 1003
    val CARSELECT = 1004
    val FROMCONTACTSELECT = 1005
    val TOCONTACTSELECT = 1006
    /**
     * sendDemandViewModel is set at the end of this method, before any click can reach the publish
     * branch that uses it.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        setRightImg(R.drawable.fincar_history, null)
        initToolBar("发布需求", "历史记录", View.OnClickListener {
            startActivity(Intent(this, DemandHistoryActivity::class.java))
        })
        tranGoodsParams = TransGoodsParams()
        tv_fromaddress.setOnClickListener(this)
        iv_from_contact.setOnClickListener(this)
        tv_to_address.setOnClickListener(this)
        iv_to_contact.setOnClickListener(this)
        cv_sd_type.setOnClickListener(this)
        tv_sd_unit.setOnClickListener(this)
        iv_sd_unit.setOnClickListener(this)
        cv_carneed.setOnClickListener(this)
        btn_publish.setOnClickListener(this)
        // Whole-vehicle mode stores transport_type "0" and shows the vehicle-need cell. Single
        // mode stores "1" and hides it. The group background is swapped to match the selected
        // side.
        rg_sd.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_allcar -> {
                    rg_sd.background = getDrawable(R.drawable.findcar_sd_bgleft)
                    cv_carneed.visibility = View.VISIBLE
                    tranGoodsParams.transport_type = "0"
                }
                R.id.rb_single -> {
                    rg_sd.background = getDrawable(R.drawable.findcar_sd_bgright)
                    cv_carneed.visibility = View.GONE
                    tranGoodsParams.transport_type = "1"
                }
            }
        }
        // A reported soft-keyboard height of 0 means the keyboard closed; clearing focus on the
        // root layout then takes focus off whichever field held it.
        KeyboardUtils.registerSoftInputChangedListener(
            this,
            KeyboardUtils.OnSoftInputChangedListener {
                Log.e("aaaa", "-onCreateView(SendDemandActivity.kt:146)>>" + it)
                if (it == 0) {
                    constl.clearFocus()
                }
            })
        initViewModel()
    }

    lateinit var sendDemandViewModel: SendDemandViewModel
    /**
     * Each result emission toasts its msg and finishes the activity, with no check of the result's
     * content.
     */
    private fun initViewModel() {
        sendDemandViewModel =
            ViewModelProviders.of(this).get(SendDemandViewModel::class.java)
        sendDemandViewModel.result.observe(this, object : Observer<Common<JsonObject>> {
            override fun onChanged(t: Common<JsonObject>?) {
                toast(t!!.msg)
                finish()
            }

        })
    }

    /**
     * Called only from onNewIntent. Checking a radio button fires the group listener, which sets
     * transport_type and the vehicle-cell visibility again. Address text drops only the "-市辖区"
     * segment, so a stored "P-市辖区-D" shows as "P-D".
     */
    private fun initView(newIntent: Intent) {
        var tranGoods = newIntent?.getParcelableExtra<TransGoodsParams>("transGoodsParams")
        if (tranGoods != null) {
            tranGoodsParams = tranGoods
            Log.e("aaaa", "-initView(SendDemandActivity.kt:160)>>" + tranGoods.toString())
            if (tranGoods.transport_type == "0") {
                rg_sd.check(R.id.rb_allcar)
            } else {
                rg_sd.check(R.id.rb_single)
            }
            tv_fromaddress.text = tranGoods.leave_place.replace("-市辖区", "")
            et_from_name.setText(tranGoods.fname)
            et_from_phone.setText(tranGoods.ftel)
            tv_to_address.text = tranGoods.arrive_place.replace("-市辖区", "")
            // The literal string "null" is shown as an empty field.
            et_to_name.setText(if (TextUtils.equals("null", tranGoods.sname)) "" else tranGoods.sname)
            et_to_phone.setText(if (TextUtils.equals("null", tranGoods.stel)) "" else tranGoods.stel)
            cv_sd_type.setValue(tranGoods.goods_type)
            cv_sd_number.setValue(tranGoods.huoNum)
            et_sd_weight.setText(tranGoods.weight)
            et_sd_body.setText(tranGoods.size)

            if (tranGoods.huoUnit == "0") {
                tv_sd_unit.text = "公斤"
            } else {
                tv_sd_unit.text = "吨"
            }
            // Shows the length with "米" and appends "；" plus the type only when the type is
            // non-empty, e.g. length "4.2" with type T gives "4.2米；T" and with no type gives
            // "4.2米".
            cv_carneed.setValue(
                tranGoods.choose_len + "米" + if (TextUtils.isEmpty(tranGoods.choose_type)) "" else "；" + tranGoods.choose_type
            )
            cv_sd_remark.setValue(tranGoods.message)
        }
    }

    /**
     * Refills the form from the new intent's "transGoodsParams" extra; when that extra is absent,
     * nothing changes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initView(intent!!)
    }

    /**
     * Cancelled or non-OK results are ignored, leaving the form and tranGoodsParams as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPESELECT) {
                var string = data?.getStringExtra("name")
                cv_sd_type.setValue(string)
                tranGoodsParams.goods_type = string
            } else if (requestCode == FROMSELECT) {
                var string = data?.getStringExtra("chooseList")
                Log.e("aaaa", "-onActivityResult(SendDemandActivity.kt:107)>>" + string)
                // "chooseList" is a JSON array of CityChooseBean. Titles are joined two ways: the
                // display string skips "市辖区" and uses no separator, while the stored string keeps
                // every title joined by "-". For titles P, 市辖区, D, the view shows "PD" and
                // leave_place becomes "P-市辖区-D". The separator is skipped for any element equal to
                // list.last().
                var list = Gson().fromJson<List<CityChooseBean<Any>>>(
                    string,
                    object : TypeToken<List<CityChooseBean<Any>>>() {}.type
                ) as MutableList<CityChooseBean<Any>>
                val tvText = StringBuffer()
                var getText = StringBuffer()
                list.map {
                    if (it!!.title.toString() != "市辖区") {
                        tvText.append(it!!.title.toString())
                    }
                    getText.append(it!!.title.toString())
                    if (list.last() != it!!) {
                        getText.append("-")
                    }
                }
                tv_fromaddress.text = tvText
                tranGoodsParams.leave_place = getText.toString()
            } else if (requestCode == TOSELECT) {
                // Same join as the origin branch, writing to the destination view and to
                // arrive_place.
                var string = data?.getStringExtra("chooseList")
                Log.e("aaaa", "-onActivityResult(SendDemandActivity.kt:122)>>" + string)
                var list = Gson().fromJson<List<CityChooseBean<Any>>>(
                    string,
                    object : TypeToken<List<CityChooseBean<Any>>>() {}.type
                ) as MutableList<CityChooseBean<Any>>
                val tvText = StringBuffer()
                var getText = StringBuffer()
                list.map {
                    if (it!!.title.toString() != "市辖区") {
                        tvText.append(it!!.title.toString())
                    }
                    getText.append(it!!.title.toString())
                    if (list.last() != it!!) {
                        getText.append("-")
                    }
                }
                tv_to_address.text = tvText
                Log.e("aaaa", "-onActivityResult(SendDemandActivity.kt:172)>>" + getText.toString())
                tranGoodsParams.arrive_place = getText.toString()
            } else if (requestCode == CARSELECT) {
                val type = data?.getStringExtra("carType")
                val len = data?.getStringExtra("carlength")
                tranGoodsParams.choose_type = type
                tranGoodsParams.choose_len = len
                cv_carneed.setValue(len + "米；" + type)
            } else if (requestCode == FROMCONTACTSELECT) {
                // The place string is stored unchanged. For display, every "-" is removed and then
                // "市辖区", so "P-市辖区-D" shows as "PD". Contact and phone fill the editable fields,
                // which publishing reads back.
                val usedaddress = data?.getParcelableExtra<UsedAddrBean>("usedaddress")
                tranGoodsParams.leave_place = usedaddress?.place
                tv_fromaddress.text = usedaddress?.place?.replace("-", "")?.replace("市辖区", "")
                et_from_name.setText(usedaddress?.contact)
                et_from_phone.setText(usedaddress?.tel)
            } else if (requestCode == TOCONTACTSELECT) {
                // Destination counterpart of the branch above, writing to arrive_place and to the
                // destination name and phone fields.
                val usedaddress = data?.getParcelableExtra<UsedAddrBean>("usedaddress")
                tranGoodsParams.arrive_place = usedaddress?.place
                tv_to_address.text = usedaddress?.place?.replace("-", "")?.replace("市辖区", "")
                et_to_name.setText(usedaddress?.contact)
                et_to_phone.setText(usedaddress?.tel)
            }
        }
    }

    /**
     * Layout whose view ids back the synthetic properties used throughout this class.
     */
    override fun getContentView(): Int {
        return R.layout.senddemand_activity
    }
}
