/*
 * Runs password recovery as two panels on one screen. sendCode requests an SMS code and starts a
 * 60-second lock on its button. verify checks the phone and code; on success it stores them in
 * fields and swaps the panels. reset sends those stored values with the new password, so it relies
 * on verify having succeeded first. The last phone is read from and written back to the MMKV store
 * "LASTING" under "PHONE".
 */
package com.sq.erp.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 忘记密码, in two steps: the phone number and the SMS code sent to it (verType "2") are checked by
 * findPassword; then the new password, typed twice, is set by resetPassword (with the same phone
 * and code) and the login screen gets the phone back.
 */
public class ForgetPwdActivity extends BasicActivity {

    private LinearLayout llStep1;
    private LinearLayout llStep2;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private EditText etPwdAgain;
    private TextView tvSendCode;
    /**
     * Created in onCreateView and cancelled in onDestroy, so no tick touches the views after the
     * screen is gone.
     */
    private CountDownTimer ctd;
    /**
     * Set only when verify succeeds, so reset sends exactly what the server accepted, even if the
     * inputs were edited since.
     */
    private String phone;
    private String code;

    @Override
    public int getContentView() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("忘记密码");
        llStep1 = findViewById(R.id.ll_step1);
        llStep2 = findViewById(R.id.ll_step2);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        etPwdAgain = findViewById(R.id.et_pwd_again);
        tvSendCode = findViewById(R.id.tv_send_code);
        // Prefills the phone saved under LASTING/PHONE. A missing or empty value leaves the field
        // blank.
        String lastPhone = MMKV.mmkvWithID("LASTING").decodeString("PHONE");
        if (!TextUtils.isEmpty(lastPhone)) {
            etPhone.setText(lastPhone);
        }
        ctd = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tvSendCode.setEnabled(false);
                // Shows the remaining milliseconds as whole seconds, so 59400 becomes "59s". The
                // view stays disabled until onFinish.
                tvSendCode.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvSendCode.setEnabled(true);
                tvSendCode.setText("发送验证码");
            }
        };
        tvSendCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_next).setOnClickListener(v -> verify());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> reset());
    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        if (!MyUtils.isPhone(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile_phone", phone);
        map.put("verType", "2");
        MyUtils.putRegistSessionId(map);
        NetUtils.getLoginApi(true).sendCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>(this, true) {
                    @Override
                    public void onSuccess(Common<JsonObject> common) {
                        if (common.getData() != null) {
                            MyUtils.getRegistSessionId(common.getData());
                        }
                        toast("发送成功");
                        // The countdown starts only after the server accepts the send, so a failed
                        // request leaves the button usable.
                        ctd.start();
                    }
                });
    }

    /** Step one: the code must belong to the phone. */
    private void verify() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Phone and code are taken from the inputs here and are kept only if findPassword
        // succeeds.
        if (!MyUtils.isPhone(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile_phone", phone);
        map.put("code", code);
        NetUtils.getLoginApi(true).findPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common>(this, true) {
                    @Override
                    public void onSuccess(Common common) {
                        // The local phone and code shadow the fields, so the qualified names are
                        // needed to store them for reset.
                        ForgetPwdActivity.this.phone = phone;
                        ForgetPwdActivity.this.code = code;
                        llStep1.setVisibility(View.GONE);
                        llStep2.setVisibility(View.VISIBLE);
                    }
                });
    }

    /** Step two: the new password. */
    private void reset() {
        // Not trimmed, unlike phone and code, so spaces count as characters and must match in both
        // entries.
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            toast("请输入新密码");
            return;
        }
        if (!TextUtils.equals(pwd, etPwdAgain.getText().toString())) {
            toast("两次输入的密码不一致");
            return;
        }
        // A false result from checkPwd stops the reset without a toast from this method.
        if (!MyUtils.checkPwd(pwd, this)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Phone and code come from the fields set by verify, not from the current inputs.
        map.put("mobile_phone", phone);
        map.put("code", code);
        map.put("password", pwd);
        NetUtils.getLoginApi(false).resetPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common>(this, true) {
                    @Override
                    public void onSuccess(Common common) {
                        toast("密码重置成功");
                        // Saving the phone makes it the prefill the next time this screen opens.
                        MMKV.mmkvWithID("LASTING").encode("PHONE", phone);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        ctd.cancel();
        super.onDestroy();
    }
}
