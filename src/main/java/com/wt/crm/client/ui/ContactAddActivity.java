/*
 * Shows a form for one contact's name, mobile, telephone, position, QQ, email and WeChat fields.
 * In edit mode the form is prefilled from a ContactBean passed as "info"; in add mode it may be
 * prefilled from a ClientContact passed as "infoEdit". Typing an 11-character mobile number
 * triggers a server check, whose outcome is kept in noPhone and msg. The save button reads noPhone
 * to choose between submitting and reshowing the server's message. Submitting either returns a
 * ClientContact to the caller when the "flag" extra is "1", or posts the fields as JSON and
 * finishes with RESULT_OK once the server accepts them.
 */
package com.wt.crm.client.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.ContactBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.view.CellView;
import com.wt.base_library.view.MsgCenterDialog;
import com.wt.crm.R;
import com.wt.crm.client.beans.ClientContact;
import com.wt.crm.utils.NetClientApi;
import com.wt.crm.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ContactAddActivity extends BasActivity {
    /**
     * Starts true, so saving is allowed until a phone check fails. A later successful check sets
     * it back to true. It keeps its last value while the number has any length other than 11,
     * because no check runs then.
     */
    boolean noPhone = true;
    /**
     * Holds the server's message from the most recent failed phone check, which noPhoneDialog
     * displays. It stays empty until a check fails.
     */
    String msg = "";
    /**
     * 联系人姓名：
     */
    CellView cvName;
    /**
     * 联系电话：
     */
    CellView cvPhone;
    /**
     * 电话：
     */
    CellView cvTel;
    /**
     * 职位：
     */
    CellView cvJob;
    /**
     * Q Q：
     */
    CellView cvQq;
    /**
     * 邮箱：
     */
    CellView cvEmail;
    /**
     * 保存
     */
    Button btnSave;

    CellView cvWchat;

    /**
     * Non-null only in edit mode. It decides the toolbar title, whether id_2 is set, and which
     * "type" is sent on save.
     */
    private ContactBean crmcustContactBean;
    /**
     * Taken from the "user_sn" extra in add mode or from the bean in edit mode, and sent with
     * every save.
     */
    private String user_sn;
    /**
     * Stays null in add mode, so submit sends id "0" and the success toast uses the add wording.
     * In edit mode it holds the bean's numeric id as text.
     */
    private String id_2;

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_contact_add;
    }

    @Override
    protected void initView() {
        // Must run before the prefill below, because the prefill writes into the CellView fields
        // that findView assigns.
        findView();
        crmcustContactBean = getIntent().getParcelableExtra("info");
        if (crmcustContactBean == null) {
            initToolBar("新增联系人");
            user_sn = getIntent().getStringExtra("user_sn");
            // Add mode can still be prefilled from a ClientContact under "infoEdit". When that
            // extra is absent, every field keeps its layout value.
            ClientContact contact = getIntent().getParcelableExtra("infoEdit");
            if (contact != null) {
                cvQq.setValue(contact.getQq());
                cvEmail.setValue(contact.getEmail());
                cvTel.setValue(contact.getCust_telephone());
                cvPhone.setValue(contact.getMobile_phone());
                cvJob.setValue(contact.getPosition());
                cvName.setValue(contact.getContact());
                cvWchat.setValue(contact.getWxcount());
            }

        } else {
            initToolBar("修改联系人");
            Log.d("sssss", "(ContactAddActivity.java:74)=====>>" + crmcustContactBean.getWxcount());
            id_2 = crmcustContactBean.getId() + "";
            user_sn = crmcustContactBean.getUser_sn();
            cvEmail.setValue(crmcustContactBean.getEmail());
            cvJob.setValue(crmcustContactBean.getPosition());
            cvName.setValue(crmcustContactBean.getContact());
            cvQq.setValue(crmcustContactBean.getQq());
            cvPhone.setValue(crmcustContactBean.getMobile_phone());
            cvTel.setValue(crmcustContactBean.getCust_telephone());
            // Maps a null or empty WeChat value to an empty string before setting it.
            cvWchat.setValue(!TextUtils.isEmpty(crmcustContactBean.getWxcount()) ? crmcustContactBean.getWxcount() : "");
        }
        cvPhone.getEtValue().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly 11 characters, such as typing the 11th
                // digit or deleting and retyping one. At 10 or 12 characters no check is made.
                if (cvPhone.getValue().length() == 11) {
                    checkPhone();
                }
            }
        });
    }

    /**
     * Sends the current mobile number on the io scheduler and handles the reply on the main
     * thread. The reply only updates noPhone and msg, and a failure also shows the message at
     * once.
     */
    private void checkPhone() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile_phone", cvPhone.getValue());
        NetClientApi.Companion.getClientApi(false).contactCheckPhone(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>() {
                    @Override
                    public void onSuccess(Common<JsonObject> common) {
                        noPhone = true;
                    }

                    @Override
                    public void onFail(Common<JsonObject> common) {
                        // Records the rejection so the save button shows the message instead of
                        // submitting.
                        noPhone = false;
                        msg = common.getMsg();
                        noPhoneDialog();
                    }
                });
    }

    /**
     * Both buttons are empty, so the dialog only informs and changes no state.
     */
    private void noPhoneDialog() {
        MsgCenterDialog.show(this, "贴心提醒", msg, new MsgCenterDialog.MsgClickListener() {
            @Override
            public void confirm() {
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Validates the phone again with StringUtils.isPhone (the click handler used MyUtils.isPhone),
     * then checks the email format only when an email was entered; an empty email passes.
     */
    private void submit() {
        if (!StringUtils.isPhone(cvPhone.getValue())) {
            ToastUtils.showShort("手机号格式不正确");
            return;
        }
        if (!TextUtils.isEmpty(cvEmail.getValue())) {
            if (!StringUtils.isEmail(cvEmail.getValue())) {
                ToastUtils.showShort("邮箱格式不正确");
                return;
            }
        }
        // With flag "1" nothing is sent to the server. A ClientContact with type "1" is returned
        // under the result extra "contact", and the activity finishes.
        if ("1".equals(getIntent().getStringExtra("flag"))) {
            ClientContact clientContact = new ClientContact();
            clientContact.setContact(cvName.getValue());
            clientContact.setCust_telephone(cvTel.getValue());
            clientContact.setEmail(cvEmail.getValue());
            clientContact.setMobile_phone(cvPhone.getValue());
            clientContact.setQq(cvQq.getValue());
            clientContact.setUser_sn(user_sn);
            clientContact.setType("1");
            clientContact.setWxcount(cvWchat.getValue());
            clientContact.setPosition(StringUtils.ifNull(cvJob.getValue()));
            setResult(RESULT_OK, new Intent().putExtra("contact", clientContact));
            finish();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("contact", cvName.getValue());
        // A new contact is sent with id "0"; an edited one is sent with its existing id.
        map.put("id", TextUtils.isEmpty(id_2) ? "0" : id_2);
        map.put("mobile_phone", cvPhone.getValue());
        map.put("cust_telephone", cvTel.getValue());
        map.put("position", StringUtils.ifNull(cvJob.getValue()));
        map.put("email", cvEmail.getValue());
        map.put("qq", cvQq.getValue());
        map.put("wxcount", cvWchat.getValue());
        // An edited contact keeps its own type, so a default (type 1) stays default; a new one is
        // sent with type "2". The numeric type is turned into text by concatenation.
        if (crmcustContactBean != null) {
            map.put("type", crmcustContactBean.getType() + "");
        } else {
            map.put("type", "2");
        }
        map.put("user_sn", user_sn);
        // Gson serializes the string map into a flat JSON object, which is sent as an
        // application/json body.
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetClientApi.Companion.getClientApi(false).addContact(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>() {

                    @Override
                    public void onSuccess(Common<JsonObject> common) {
                        if (TextUtils.isEmpty(id_2)) {
                            ToastUtils.showShort("添加成功");
                        } else {
                            ToastUtils.showShort("修改成功");
                        }
                        // Returns RESULT_OK with no data. ContactsManagerActivity reloads its list
                        // for request code 10000.
                        setResult(RESULT_OK);
                        finish();
                    }

                });
    }

    private void findView() {
        cvName = (CellView) findViewById(R.id.cv_name);
        cvPhone = (CellView) findViewById(R.id.cv_phone);
        cvTel = (CellView) findViewById(R.id.cv_tel);
        cvJob = (CellView) findViewById(R.id.cv_job);
        cvQq = (CellView) findViewById(R.id.cv_qq);
        cvEmail = (CellView) findViewById(R.id.cv_email);
        btnSave = (Button) findViewById(R.id.btn_save);
        cvWchat = findViewById(R.id.cv_wchat);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save requires a non-empty name and a valid phone, then noPhone decides between
                // submitting and reshowing the failed-check message.
                if (TextUtils.isEmpty(cvName.getValue())) {
                    ToastUtils.showShort("请填写联系人姓名");
                } else if (!MyUtils.isPhone(cvPhone.getValue())) {
                    ToastUtils.showShort("请输入正确的手机号");
                } else {
                    if (noPhone) {
                        submit();
                    } else {
                        noPhoneDialog();
                    }
                }
            }
        });
    }
}
