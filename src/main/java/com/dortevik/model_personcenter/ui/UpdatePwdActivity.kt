/*
 * Changes the password of the stored user by SMS code. initData prefills the phone from the MMKV
 * user record. The send-code button checks that the phone has 11 characters, then asks one of two
 * endpoints for a code depending on MyUtils.isPro(). A successful send dismisses the code dialog
 * and starts a 60-second countdown that blocks resending. Submit validates the fields in a fixed
 * order, posts the code and new password as JSON, and on success calls MyUtils.exitlogin.
 */
package com.dortevik.model_personcenter.ui

import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tencent.mmkv.MMKV
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.Common
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.Resource
import com.wt.base_library.retrofit.Status
import com.wt.base_library.utils.MyUtils
import com.dortevik.model_personcenter.R
import com.dortevik.model_personcenter.views.BaseInputCodeDialog
import kotlinx.android.synthetic.main.activity_update_pwd.*
import org.json.JSONObject

/**
 * 修改密码
 */
class UpdatePwdActivity : BasActivity() {

    lateinit var vm : MyViewModel
    /**
     * Created in initView by initCtd, before any click can reach sendCode. sendCode calls start
     * through !!, so it must stay non-null.
     */
    private var ctd: CountDownTimer? = null

    /**
     * Its confirm callback calls sendCode with the entered text. sendCode and sendCodeForAgent
     * dismiss it once a code is sent.
     */
    lateinit var dialog : BaseInputCodeDialog

    override fun initLayout(): Int = R.layout.activity_update_pwd

    override fun initView() {
        initToolBar("修改密码")
        initCtd()
        initDialog()
        tv_sendcode.setOnClickListener {
            // Only the length is validated, not the digits. For example, a 10-character entry is
            // rejected and any 11-character entry passes.
            if (TextUtils.isEmpty(et_phone.text.toString()) || et_phone.text.length != 11) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }
            // When isPro() is true the request goes to sendCode; otherwise it goes to the agent
            // endpoint. Both requests use the same parameters.
            if (MyUtils.isPro()) {
                sendCode("")
            }else{
                sendCodeForAgent("")
            }
        }


        tv_submit.setOnClickListener{
            val code = et_code.text.toString()
            val newpwd = et_newpwd.text.toString()
            val confirm = et_confirmpwd.text.toString()

            if (TextUtils.isEmpty(code)){
                toast("请输入验证码")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(newpwd)){
                toast("请输入新密码")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(confirm)){
                toast("请输入确认密码")
                return@setOnClickListener
            }

            // This check shows no toast here, so any message comes from checkPwd itself. It runs
            // before the equality check, so a weak password is reported first even when the two
            // entries differ.
            if (!MyUtils.checkPwd(newpwd,this)){
                return@setOnClickListener
            }

            if (newpwd != confirm){
                toast("两次密码不一致")
                return@setOnClickListener
            }

            // Only the code and the new password are sent, as {"phonecode":…, "newpassword":…}.
            // The confirmation and the phone number are not included.
            val jsonObj = JSONObject()
            jsonObj.put("phonecode", code)
            jsonObj.put("newpassword",newpwd)

            Log.e("UpdatePwdActivity", "initView(UpdatePwdActivity.java:71)")
            vm.updatePassword(jsonObj.toString()).observe(this,LoadingObserver(this,true){
                toast("修改成功")
                MyUtils.exitlogin(this,false)
            })
        }
    }


    private fun initDialog() {
        dialog = BaseInputCodeDialog(this)
        dialog.setOnConfirmListener(object : OnConfirmListener<String> {
            override fun onConfirm(data: String?) {
                Log.e("UpdatePwdActivity", "initDialog(UpdatePwdActivity.kt:86)" + "+收到")
                // The !! throws if the dialog reports null. The entered text is passed to
                // sendCode, which always uses the normal endpoint.
                sendCode(data!!)
            }
        })
    }

    private fun initCtd() {
        // Runs for 60000 ms with a tick every 1000 ms. Each tick shows whole seconds left, so
        // 59999 ms displays "59s", and keeps the button disabled. onFinish restores the colour,
        // the label and the click.
        ctd = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

                tv_sendcode.setTextColor(Color.parseColor("#dedede"))
                tv_sendcode.text = "${millisUntilFinished / 1000}s"
                tv_sendcode.isEnabled = false
            }

            override fun onFinish() {

                tv_sendcode.setTextColor(resources.getColor(R.color.colorAccent))
                tv_sendcode.isEnabled = true
                tv_sendcode.text = "发送验证码"
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun sendCode(verCode : String) {
        val phone = et_phone.text.toString()
        val hashMap = HashMap<String,Any>()
        hashMap["mobile_phone"] = phone
        hashMap["verType"] = "4"
        // Sent along with the phone number and verType "4". The value is read from MMKV under
        // REGISTERSESSIONID.
        hashMap["pictureStr"] = MMKV.defaultMMKV().decodeString("REGISTERSESSIONID", "")
        Log.e("UpdatePwdActivity", "sendCode(UpdatePwdActivity.kt:132)" + "${hashMap.toString()}")
        vm.sendCode(hashMap).observe(this,Observer<Resource<Common<Any>>>{
            // Only SUCCESS resources are acted on. Body status 1 dismisses the dialog, toasts and
            // starts the countdown, while -1 shows the server's msg. Any other status is ignored.
            if (it.status == Status.SUCCESS){
                if (it.data?.status == 1){
                    dialog.dismiss()
                    toast("发送成功")
                    ctd!!.start()
                }else if (it.data?.status == -1){
                    toast(it.data?.msg!!)
                }
            }
        })
    }

    /**
     * 经销商的验证码接口
     */
    private fun sendCodeForAgent(verCode : String) {
        // This mirrors sendCode and differs only in calling vm.sendCodeForAgent.
        val phone = et_phone.text.toString()
        val hashMap = HashMap<String,Any>()
        hashMap["mobile_phone"] = phone
        hashMap["verType"] = "4"
        hashMap["pictureStr"] = MMKV.defaultMMKV().decodeString("REGISTERSESSIONID", "")
        Log.e("UpdatePwdActivity", "sendCode(UpdatePwdActivity.kt:132)" + "${hashMap.toString()}")
        vm.sendCodeForAgent(hashMap).observe(this,Observer<Resource<Common<Any>>>{
            if (it.status == Status.SUCCESS){
                if (it.data?.status == 1){
                    dialog.dismiss()
                    toast("发送成功")
                    ctd!!.start()
                }else if (it.data?.status == -1){
                    toast(it.data?.msg!!)
                }
            }
        })
    }


    override fun initData() {
        vm = ViewModelProviders.of(this!!).get(MyViewModel::class.java)

        // Expects a UserInfoBean stored under USER_INFO. Its mobile_phone fills the phone field,
        // which the send-code click later validates.
        val userInfoBean = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean::class.java)
        et_phone.setText(userInfoBean.mobile_phone)
    }

}
