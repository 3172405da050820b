/*
 * Collects a name, a company and an optional position for the account named by the intent extras.
 * submit posts them to appregistInf together with the phone, password and login type. On success
 * it remembers the phone and returns to the login screen. The three extras read in onCreateView
 * are the only state kept between calls.
 */
package com.sq.erp.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 完善信息: an account that has no name and company yet (just registered, or a login answered with
 * status 4013) enters them here. The extras "phone", "pwd" and "type" (pas / ver) say whose account
 * it is; appregistInf stores the name, company and position, after which the user logs in again
 * (the login screen opens with the phone filled in).
 */
public class PerfectInfoActivity extends BasicActivity {

    private EditText etName;
    private EditText etCompany;
    private EditText etPosition;
    private String phone;
    private String pwd;
    private String type;

    @Override
    public int getContentView() {
        return R.layout.activity_perfect_info;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("完善信息");
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        type = getIntent().getStringExtra("type");
        etName = findViewById(R.id.et_name);
        etCompany = findViewById(R.id.et_company);
        etPosition = findViewById(R.id.et_position);
        TextView tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(phone);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String company = etCompany.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(company)) {
            toast("请输入公司名称");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Missing extras are sent as empty strings, so the map never holds a null value.
        map.put("mobile_phone", phone == null ? "" : phone);
        map.put("password", pwd == null ? "" : pwd);
        // A missing or empty type falls back to "pas", the same value RegisterActivity passes.
        map.put("type", TextUtils.isEmpty(type) ? "pas" : type);
        map.put("cust_name", name);
        map.put("company_name", company);
        // Position is optional, so an empty input is sent as an empty string.
        map.put("position", etPosition.getText().toString().trim());
        NetUtils.getLoginApi(false).appregistInf(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common>(this, true) {
                    @Override
                    public void onSuccess(Common common) {
                        toast("提交成功，请登录");
                        if (!TextUtils.isEmpty(phone)) {
                            MMKV.mmkvWithID("LASTING").encode("PHONE", phone);
                        }
                        // CLEAR_TOP finishes any activities above a LoginActivity already in the
                        // task instead of stacking another login screen on top.
                        startActivity(new Intent(PerfectInfoActivity.this, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                });
    }
}
