/*
 * Runs the phone login screen, where the user signs in with either a password or an SMS code and
 * can move on to registration or password recovery. A TextWatcher on the three inputs calls
 * setLoginButton on every edit, and the isPwd and isTime flags decide which fields count and
 * whether a code may be requested. A successful login stores the session in MMKV and
 * MyApplication, then starts a city-file download and a permission fetch. The permission callback
 * calls viewCtrol, which saves the company's view settings and only then opens MainActivity and
 * finishes this screen. Status 4014 or 4015, either from the intent extra or from the login reply,
 * shows a reminder dialog instead.
 */
package com.sq.erp.login.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sq.erp.MainActivity;
import com.sq.erp.MyApplication;
import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.wt.base_library.bean.PermissionBean;
import com.wt.base_library.bean.ViewIsShowBean;
import com.sq.erp.retrofit.CityUtil;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.sq.erp.utils.CheckAppInstalledUtil;
import com.wt.base_library.utils.FileUtils;
import com.sq.erp.utils.GoQQUtils;
import com.wt.base_library.utils.MyUtils;
import com.sq.erp.utils.ToastUtils;
import com.sq.erp.views.dialogs.InputCodeDialog;
import com.sq.erp.views.dialogs.MsgCenterDialog;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.utils.BaseUrlConst;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Routed by ARouter at this path; the optional int extra "status" is checked once in onCreateView.
 */
@Route(path = "/login/loginactivity")
public class LoginActivity extends BasicActivity {

    @BindView(R.id.iv_code_line)
    ImageView ivCodeLine;
    @BindView(R.id.ll_pwd_login)
    LinearLayout llPwdLogin;
    @BindView(R.id.iv_pwd_line)
    ImageView ivPwdLine;
    @BindView(R.id.ll_code_login)
    LinearLayout llCodeLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.cb_see_pwd)
    CheckBox cbSeePwd;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_pwd_text)
    TextView tvPwdText;
    @BindView(R.id.tv_code_text)
    TextView tvCodeText;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.btn_register)
    Button btnRegister;
    TextWatcher textWatcher; //用来判断登录按钮状态是否可以点击
    /**
     * Sixty-second resend countdown, built once in initCtd and restarted after each successful
     * code request.
     */
    private CountDownTimer ctd;
    /**
     * Intent extra "status", 0 when absent; only 4014 and 4015 have an effect in checkStatus.
     */
    private int status;
    /**
     * True from a successful sendCode until the countdown finishes; while true, setLoginButton
     * keeps the send-code text disabled even for a valid phone.
     */
    private boolean isTime;

    private boolean isPwd = true; //是不是密码登录
    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Disabled before any listener exists, so the button stays off until an edit goes through
        // setLoginButton.
        hideToolBar();
        btnLogin.setEnabled(false);
        //关于app
        View ivLogo=findViewById(R.id.iv_logo);
        // Returns false, so the long press is not reported as consumed.
        ivLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toast("1.0.0hot .0");
                return false;
            }
        });
        // Order matters: initData fills the saved phone before registerListener attaches the
        // watcher, so that prefill does not go through setLoginButton; initCtd then greys the
        // send-code text.
        status=getIntent().getIntExtra("status",0);
        initData();
        registerListener();
        initCtd();
        checkStatus(status);
    }

    /**
     * Both handled codes show the same kind of dialog with a different message resource; confirm
     * opens GoQQUtils.goQQ and cancel does nothing. Any other value does nothing.
     */
    private void checkStatus(int status) {
        if (status==4014){
            MsgCenterDialog.show(this, getResources().getString(R.string.remind), getResources().getString(R.string.outtime_remind), getResources().getString(R.string.notrelated),
                    getResources().getString(R.string.customer_service), new MsgCenterDialog.MsgClickListener() {
                        @Override
                        public void confirm() {
                            GoQQUtils.goQQ(LoginActivity.this);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        } else if (status==4015) {
            MsgCenterDialog.show(this, getResources().getString(R.string.remind), getResources().getString(R.string.outdatemsg), getResources().getString(R.string.notrelated), getResources().getString(R.string.customer_service), new MsgCenterDialog.MsgClickListener() {
                @Override
                public void confirm() {
                    GoQQUtils.goQQ(LoginActivity.this);
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    private void initData() {
       // The "LASTING" MMKV store keeps the phone written after the last successful login, so it
       // is refilled here with the cursor at its end.
       String phone= MMKV.mmkvWithID("LASTING").decodeString("PHONE");
       if (!TextUtils.isEmpty(phone)){
           etPhone.setText(phone);
           etPhone.setSelection(phone.length());
       }
    }

    private void initCtd() {
        // Send-code starts greyed and disabled; setLoginButton or changeLoginType enable it once
        // the phone passes MyUtils.isPhone.
        tvSendCode.setTextColor(Color.parseColor("#dedede"));
        tvSendCode.setEnabled(false);
        // 60000 ms total with a tick each 1000 ms; onTick shows whole seconds left by integer
        // division, e.g. 42500 ms gives "42s".
        ctd = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tvSendCode.setTextColor(Color.parseColor("#dedede"));
                tvSendCode.setText(l / 1000 + "s");
                tvSendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Clearing isTime lets setLoginButton enable sending again after the countdown
                // ends.
                isTime=false;
                tvSendCode.setTextColor(getResources().getColor(R.color.colorAccent));
                tvSendCode.setEnabled(true);
                tvSendCode.setText("发送验证码");
            }
        };
    }

    private void registerListener() {
        // Checked shows the password in plain text, unchecked masks it; the cursor is moved to the
        // end because swapping the transformation method can reset it.
        cbSeePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            if (etPwd.length() > 0) etPwd.setSelection(etPwd.length());
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // All three fields share this watcher, so any edit re-evaluates the login and
                // send-code states.
                setLoginButton();
            }
        };
        etPhone.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
    }

    /**
     * Password mode needs a phone accepted by MyUtils.isPhone plus a non-empty password; code mode
     * needs the phone plus a non-empty code. A disabled button is drawn at half alpha.
     */
    private void setLoginButton() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        String code = etCode.getText().toString();
        if (isPwd) {
            if (MyUtils.isPhone(phone) && !TextUtils.isEmpty(pwd)) {
                btnLogin.setEnabled(true);
                btnLogin.setAlpha(1.0f);
            } else {
                btnLogin.setEnabled(false);
                btnLogin.setAlpha(0.5f);
            }
        } else {
            if (MyUtils.isPhone(phone) && !TextUtils.isEmpty(code)) {
                btnLogin.setEnabled(true);
                btnLogin.setAlpha(1.0f);
            } else {
                btnLogin.setEnabled(false);
                btnLogin.setAlpha(0.5f);
            }
             // Only in code mode: send-code is enabled when the phone is valid and no countdown is
             // running.
             if (MyUtils.isPhone(phone)&&!isTime){
                tvSendCode.setTextColor(getResources().getColor(R.color.colorAccent));
                tvSendCode.setEnabled(true);
            }else {
                 tvSendCode.setTextColor(Color.parseColor("#dedede"));
                 tvSendCode.setEnabled(false);
            }
        }
    }

    /**
     * Single ButterKnife handler for six views, dispatched by view id.
     */
    @OnClick({R.id.tv_forget_pwd, R.id.btn_register, R.id.ll_pwd_login, R.id.ll_code_login, R.id.tv_send_code, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.btn_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.ll_pwd_login:
                // Switching mode only changes isPwd and the visible panel; the login button is
                // re-evaluated on the next text edit.
                isPwd = true;
                changeLoginType();
                break;
            case R.id.ll_code_login:
                isPwd = false;
                changeLoginType();
                break;
            case R.id.tv_send_code:
                getVerImg();
                break;
            case R.id.btn_login:
                loginParamsCheck();
                break;
        }
    }

    private void getVerImg() {
        // Only checks that the phone is non-empty; sendCode is then called with an empty string.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            toast("请输入注册手机号");
            return;
        }
        sendCode("");
    }

    /*图像验证码*/
    private void initDialog() {
        // Created lazily and once; its confirm listener passes the entered string to sendCode.
        if (dialog == null) {
            dialog = new InputCodeDialog(context);
            dialog.setOnConfirmListener((OnConfirmListener<String>) this::sendCode);
        }
    }

    private InputCodeDialog dialog;

    private void sendCode(String verCode) {
        String phone = etPhone.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        // verType "3" is sent with the phone, and MyUtils.putRegistSessionId adds its session
        // entry to the same map.
        map.put("mobile_phone", phone);
        map.put("verType", "3");
        MyUtils.putRegistSessionId(map);
        NetUtils.getLoginApi(true).sendCode(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>(this, true) {
                    @Override
                    public void onSuccess(Common<JsonObject> common) {
                        // Dismisses the image-code dialog only if it was ever created.
                        if (dialog!=null)
                            dialog.dismiss();
                        ToastUtils.showToast("发送成功");
                        // isTime is set before the countdown starts, so edits made while it runs
                        // cannot re-enable sending.
                        isTime = true;
                        ctd.start();
                    }

                    @Override
                    public void onFail(Common<JsonObject> common) {
                        // On failure the countdown is not started and sending stays available.
                        toast(common.getMsg());
                    }
                });
    }

    /**
     * Gives a toast for the first missing input and stops; only the field of the current mode is
     * checked, and phone format is not checked here.
     */
    private void loginParamsCheck() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入注册手机号");
            return;
        }
        if (isPwd) {
            if (TextUtils.isEmpty(pwd)) {
                toast("请输入密码");
                return;
            }
        } else {
            if (TextUtils.isEmpty(code)) {
                toast("请输入验证码");
                return;
            }
        }
        login();
    }

    private void login() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        String code = etCode.getText().toString();

        HashMap<String, String> map = new HashMap<>();
        // The same "password" key carries either the password or the SMS code; "type" ("pas" or
        // "ver") tells them apart.
        map.put("password", isPwd ? pwd : code);
        map.put("mobile_phone", phone);
        map.put("type", isPwd ? "pas" : "ver");
        // Phone, login type and secret are stored before the request, so they are set even if the
        // login fails.
        MMKV json = MMKV.mmkvWithID("LASTING");
        json.encode("SNAPPHONE", phone);
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("LOGINPHONE", phone);
        MyApplication.loginPwd = !isPwd ? code : pwd;
        mmkv.encode("LOGINTYPE", !isPwd ? "ver" : "pas");
        NetUtils.getLoginApi(true).login(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<LoginBean>>(this, true) {
                    @Override
                    public void onSuccess(Common<LoginBean> common) {
                        // 1111 opens another installed app by package name; 4014 and 4015 reuse
                        // checkStatus; any other status counts as success.
                        if (common.getStatus()==1111){
                            CheckAppInstalledUtil.openApp(LoginActivity.this,"com.chinawutong.agent");
                        }else if (common.getStatus()==4014||common.getStatus()==4015){
                            checkStatus(common.getStatus());
                        }else {
                            toast("登录成功");
                            MMKV backup = MMKV.mmkvWithID("LASTING");
                            // The phone saved in "LASTING" is what initData prefills on the next
                            // launch.
                            backup.encode("PHONE", phone);
                            MyApplication.getPublicKey().setQiniutoken(common.getData().getCityFile().getQiniutoken());
                            MMKV json = MMKV.defaultMMKV();
                            json.encode("QINIUTOKEN", common.getData().getCityFile().getQiniutoken());
                            json.encode("USERNAME", common.getData().getUserInfo().getCust_name());
                            json.encode("USER_INFO", common.getData().getUserInfo());
                            json.encode("token", common.getData().getUserInfo().getToken());
                            json.encode("APP", "pro");
                            // User info must be set in MyApplication before getPermission, because
                            // viewCtrol reads the company id from MyApplication.getUserInfo.
                            MyApplication.getPublicKey().setUser(common.getData());
                            MyApplication.setUserInfo(common.getData().getUserInfo());
                            // The download runs on its own, so MainActivity can open before the
                            // city file has been written.
                            download(common.getData().getCityFile());
                            getPermission();
                        }
                    }
                });
    }

    private void viewCtrol() {

        // Fetches per-company view settings and stores as JSON the entry whose company_id matches
        // the logged-in user; if several match, the last one wins.
        NetUtils.getLoginApi(false).getappCustom().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ViewIsShowBean>() {

            @Override
            public void onNext(ViewIsShowBean viewIsShowBean) {
                MMKV json = MMKV.defaultMMKV();
                Log.e("sssss","(LoginActivity.java:411)=====>>"+MyApplication.getUserInfo().getCompany_id());

                // MainActivity is opened only for a non-null reply with status 1; otherwise, and
                // on error, the user stays on this screen.
                if (viewIsShowBean!=null&&viewIsShowBean.getStatus()==1){
                    for (ViewIsShowBean.DataBean data:viewIsShowBean.getData()) {
                        if (data.getCompany_id()==MyApplication.getUserInfo().getCompany_id()){
                            json.encode("VIEWCONTROL",new Gson().toJson(data));
                        }
                    }

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {

                Log.e("sssss","(LoginActivity.java:430)=====>>"+e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Public; stores the permission tree as JSON under USER_PERMISSION and then chains into
     * viewCtrol, so permissions are saved before MainActivity opens.
     */
    public void getPermission() {
        NetUtils.getLoginApi(false).getPermissiontree()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<List<PermissionBean>>>(LoginActivity.this) {
            @Override
            public void onSuccess(Common<List<PermissionBean>> permissionBeanCommon) {
               String permission=new Gson().toJson(permissionBeanCommon.getData());
               MMKV.defaultMMKV().encode("USER_PERMISSION",permission);
               viewCtrol();
            }
             });
    }
    /**
     * Downloads only when the server MD5 differs from the one stored in "LASTING";
     * TextUtils.equals treats two nulls as equal, so a null MD5 with nothing stored skips the
     * download.
     */
    private void download(LoginBean.CityFileBean cityFile) {
        String md5 = cityFile.getCityMd5();
        String lastMd5 = MMKV.mmkvWithID("LASTING").decodeString("CITY_FILE_MD5");
        if (!TextUtils.equals(lastMd5, md5)) { //表示文件更新了
            // The local name is derived from the full URL (BaseUrlConst.DOMAIN plus the relative
            // path), while the request itself uses the relative path.
            String fileName = FileUtils.getFileName(BaseUrlConst.DOMAIN + cityFile.getCityUrl());
            File targetFile = new File(FileUtils.getDownloadFile(), fileName);
            NetUtils.getLoginApi(false).downLoadCityFile(cityFile.getCityUrl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            // onNext is delivered on the main thread by observeOn, so writing the
                            // body to disk is moved to a new thread.
                            new Thread(() -> {
                                CityUtil.writeToCityJson(response, targetFile);
                            }).start();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Each colour and visibility follows isPwd; the password underline becomes INVISIBLE and keeps
     * its space, while the code underline becomes GONE.
     */
    private void changeLoginType() {
        tvPwdText.setTextColor(getResources().getColor(isPwd ? R.color.colorAccent : R.color.color666));
        ivPwdLine.setVisibility(isPwd ? View.VISIBLE : View.INVISIBLE);
        llPwd.setVisibility(isPwd ? View.VISIBLE : View.GONE);

        tvCodeText.setTextColor(getResources().getColor(!isPwd ? R.color.colorAccent : R.color.color666));
        ivCodeLine.setVisibility(isPwd ? View.GONE : View.VISIBLE);
        llCode.setVisibility(!isPwd ? View.VISIBLE : View.GONE);

        // Here send-code depends on the phone format alone.
        if (MyUtils.isPhone(etPhone.getText().toString())){
            tvSendCode.setTextColor(getResources().getColor(R.color.colorAccent));
            tvSendCode.setEnabled(true);
        }else {
            tvSendCode.setTextColor(Color.parseColor("#dedede"));
            tvSendCode.setEnabled(false);
        }
    }
}
