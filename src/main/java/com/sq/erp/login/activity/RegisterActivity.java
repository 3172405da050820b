package com.sq.erp.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sq.erp.MyApplication;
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
 * 注册 (from the login screen): the phone number, the SMS code sent to it (role/verPhone0222 with
 * verType "1"), a password typed twice. regist answers; on success the account still needs its
 * name and company, so PerfectInfoActivity opens with the phone, password and login type.
 */
public class RegisterActivity extends BasicActivity {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private EditText etPwdAgain;
    private TextView tvSendCode;
    private Button btnRegister;
    private CountDownTimer ctd;

    @Override
    public int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("注册");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        etPwdAgain = findViewById(R.id.et_pwd_again);
        tvSendCode = findViewById(R.id.tv_send_code);
        btnRegister = findViewById(R.id.btn_register);
        ctd = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tvSendCode.setEnabled(false);
                tvSendCode.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvSendCode.setEnabled(true);
                tvSendCode.setText("发送验证码");
            }
        };
        tvSendCode.setOnClickListener(v -> sendCode());
        btnRegister.setOnClickListener(v -> register());
    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        if (!MyUtils.isPhone(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile_phone", phone);
        map.put("verType", "1");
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
                        ctd.start();
                    }
                });
    }

    private void register() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        if (!MyUtils.isPhone(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            toast("请输入密码");
            return;
        }
        if (!TextUtils.equals(pwd, etPwdAgain.getText().toString())) {
            toast("两次输入的密码不一致");
            return;
        }
        if (!MyUtils.checkPwd(pwd, this)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile_phone", phone);
        map.put("code", code);
        map.put("password", pwd);
        MyUtils.putRegistSessionId(map);
        NetUtils.getLoginApi(true).regist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common>(this, true) {
                    @Override
                    public void onSuccess(Common common) {
                        toast("注册成功");
                        MMKV mmkv = MMKV.defaultMMKV();
                        mmkv.encode("LOGINPHONE", phone);
                        MyApplication.loginPwd = pwd;
                        mmkv.encode("LOGINTYPE", "pas");
                        MMKV.mmkvWithID("LASTING").encode("PHONE", phone);
                        startActivity(new Intent(RegisterActivity.this, PerfectInfoActivity.class)
                                .putExtra("phone", phone)
                                .putExtra("pwd", pwd)
                                .putExtra("type", "pas"));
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
