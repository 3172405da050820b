/*
 * Launch screen that decides where the app goes next. On first run, meaning the IS_FIRST flag in
 * the LASTING MMKV store is still true, it opens the guide screen and does nothing else. Otherwise
 * it starts a token login when a token is stored and, separately, asks for the start-page banner,
 * whose result picks the ad, main or login screen. A successful login chains three requests: it
 * stores the user data, starts a background city-file check, fetches the permission tree, then
 * fetches view-control settings, and finally posts true on the "haslogin" LiveDataBus channel.
 */
package com.sq.erp.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sq.erp.MainActivity;
import com.sq.erp.MyApplication;
import com.sq.erp.beans.BannerBean;
import com.wt.base_library.bean.PermissionBean;
import com.wt.base_library.bean.ViewIsShowBean;
import com.sq.erp.login.activity.LoginActivity;
import com.sq.erp.retrofit.CityUtil;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.utils.DateUtils;
import com.wt.base_library.utils.FileUtils;
import com.sq.erp.utils.LiveDataBus;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.utils.BaseUrlConst;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

@SuppressLint("CheckResult")
public class SplashActivity extends AppCompatActivity  {
    /**
     * Raw "extras" string from the launching Intent. It is kept so that every later route to
     * MainActivity or AdActivity can pass it on unchanged, and it is null when the Intent carried
     * none.
     */
    private String extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传过来的extras
        extras = getIntent().getStringExtra("extras");
        Log.e("aaaa", "-onCreate(SplashActivity.java:69)>>" + extras);
        // IS_FIRST is kept in the separate LASTING store and defaults to true, so a fresh install
        // with nothing written goes to the guide screen.
        MMKV lasting = MMKV.mmkvWithID("LASTING");
        boolean first = lasting.decodeBool("IS_FIRST", true);
        //获取token.实现自动登录
        String token = MMKV.defaultMMKV().decodeString("token");
        // The token is read before branching but is used only off the first-run path. On first run
        // no request is made, and the activity finishes right after starting the guide.
        if (first) {
            startActivity(new Intent(getApplicationContext(), GuideActivity.class));
            finish();
        } else {
            //起始页广告接口
            if (!TextUtils.isEmpty(token)) {
                // The login request and the banner request run independently, and their callbacks
                // may arrive in either order. Only the banner path finishes this activity and
                // chooses the main route.
                login(token);
            }
            isShowAd(token);
        }
    }


    //起始页广告接口
    private void isShowAd(String token) {
        // The banner response has three outcomes. With no picture URL, the user goes to the login
        // or main screen depending on the token. With a picture URL, the user goes to AdActivity
        // with that URL. A failed request or an exception while reading the data falls back to
        // autoLogin().
        NetUtils.getLoginApi(false).getAppBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Common<BannerBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Common<BannerBean> commonBeanCommon) {
                        // Any exception here, such as a null data object in the response, falls
                        // back to autoLogin(), so the splash screen still moves on.
                        try {
                            BannerBean bannerBean = commonBeanCommon.getData();
                            // A null result and an empty pic_url both mean there is no ad. For
                            // example, with token "" the user goes to LoginActivity; with a
                            // non-empty token the user goes to MainActivity carrying extras.
                            if (bannerBean.getResult() == null || TextUtils.isEmpty(bannerBean.getResult().getPic_url())) {
                                if (TextUtils.isEmpty(token)) {
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                    finish();
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    intent.putExtra("extras", extras);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // The ad screen receives both the forwarded extras and the picture
                                // URL to display.
                                startActivity(new Intent(SplashActivity.this, AdActivity.class)
                                        .putExtra("extras", extras)
                                        .putExtra("pic_url", bannerBean.getResult().getPic_url()));
                                finish();
                            }
                        } catch (Exception e) {
                            autoLogin();
                            finish();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // A failed banner request takes the same fallback as a malformed response,
                        // then finishes.
                        autoLogin();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    //自动登录
    private void autoLogin() {
        // Unlike onCreate, this picks the route from the in-memory user held by MyApplication
        // rather than the MMKV token. A user with a non-empty token gets a fresh login request and
        // MainActivity with extras. With no such user, a first run goes to the guide and every
        // other launch goes to login. Callers finish this activity afterwards.
        Log.e("aaaa", "-autoLogin(SplashActivity.java:138)>>" + extras);
        Intent intent;
        // Re-reads IS_FIRST with the same default of true used in onCreate.
        MMKV kv = MMKV.mmkvWithID("LASTING");
        boolean first = kv.decodeBool("IS_FIRST", true);
        //获取token.实现自动登陆
        if (null != MyApplication.getUserInfo() && !TextUtils.isEmpty(MyApplication.getUserInfo().getToken())) {
            // The login runs in the background; MainActivity is started at once without waiting
            // for its result.
            login(MyApplication.getUserInfo().getToken());
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("extras", extras);
            startActivity(intent);
        } else if (first) {
            startActivity(new Intent(getApplicationContext(), GuideActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Returns true only when date lies strictly between the two bounds, both parsed with the
     * pattern yyyy-MM-dd HH:mm:ss. A date exactly equal to the begin or end instant gives false.
     */
    public static boolean isInDate(Date date, String strDateBegin, String strDateEnd) {
        Date dateBegin = DateUtils.getDateFromString(strDateBegin, "yyyy-MM-dd HH:mm:ss");
        Date dateEnd = DateUtils.getDateFromString(strDateEnd, "yyyy-MM-dd HH:mm:ss");

        if (date.after(dateBegin) && date.before(dateEnd)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 登录
     * 目的：用token获取用户信息
     * 如果成功则保存用户信息并获取权限
     * 如果失败则调到登录页
     */
    public void login(String token) {
        // The request body is a map with the single key "token".
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        NetUtils.getLoginApi(true).login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<LoginBean>>(SplashActivity.this) {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onSuccess(Common<LoginBean> commonBeanCommon) {
                        // Status 4014 or 4015 sends the user to LoginActivity, passing that status
                        // as the "status" extra, and nothing is stored.
                        if (commonBeanCommon.getStatus() == 4014 || commonBeanCommon.getStatus() == 4015) {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            intent.putExtra("status", commonBeanCommon.getStatus());
                            startActivity(intent);
                        } else {
                            // The upload token, user name, user object and refreshed token are
                            // written to the default MMKV store. As a result, the token onCreate
                            // reads on the next launch is the one returned here.
                            LoginBean data = commonBeanCommon.getData();
                            MyApplication.getPublicKey().setQiniutoken(data.getCityFile().getQiniutoken());
                            MMKV mmkv = MMKV.defaultMMKV();
                            mmkv.encode("QINIUTOKEN", data.getCityFile().getQiniutoken());
                            mmkv.encode("USERNAME", data.getUserInfo().getCust_name());
                            mmkv.encode("USER_INFO", data.getUserInfo());
                            mmkv.encode("token", data.getUserInfo().getToken());
                            mmkv.encode("APP", "pro");
                            Log.e("ssss", "-onSuccess(SplashActivity.java:182)>>" + data.getUserInfo().toString());
                            // The same login data is mirrored into MyApplication, which
                            // autoLogin() and viewCtrol() read later.
                            MyApplication.getPublicKey().setUser(data);
                            MyApplication.setUserInfo(data.getUserInfo());
                            // The city-file check runs on a new thread and subscribes its own
                            // download. getPermission() starts the next step without waiting for
                            // it.
                            new Thread(() -> download(data.getCityFile())).start();
                            //获取权限
                            getPermission();
                        }

                    }

                });
    }

    //获取权限树
    public void getPermission() {
        // Second step of the login chain. It stores the whole permission list as one JSON string
        // under USER_PERMISSION, then starts viewCtrol(). Gson turns an empty list into "[]" and a
        // null list into "null", and both cases still continue.
        NetUtils.getLoginApi(false).getPermissiontree()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<List<PermissionBean>>>(SplashActivity.this) {
                    @Override
                    public void onSuccess(Common<List<PermissionBean>> listCommon) {
                        List<PermissionBean> list = listCommon.getData();
                        Gson gson = new Gson();
                        String json = gson.toJson(list);
                        MMKV kv = MMKV.defaultMMKV();
                        kv.encode("USER_PERMISSION", json);
                        viewCtrol();
                    }


                });

    }

    /**
     * Last step of the chain. Only a response with status 1 is scanned. Each entry whose
     * company_id equals the logged-in user's is written to VIEWCONTROL as JSON, so with several
     * matches the last one wins, and with none the earlier value stays.
     */
    private void viewCtrol() {
        NetUtils.getLoginApi(false).getappCustom().
                subscribeOn(Schedulers.io())
                //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                //请求完成后在主线程中执行
                .subscribe(new DefaultObserver<ViewIsShowBean>() {
                    @Override
                    public void onNext(ViewIsShowBean viewIsShowBean) {
                        MMKV mmkv = MMKV.defaultMMKV();
                        if (viewIsShowBean != null && viewIsShowBean.getStatus() == 1) {
                            for (ViewIsShowBean.DataBean bean : viewIsShowBean.getData()) {
                                if (bean.getCompany_id() == MyApplication.getUserInfo().getCompany_id()) {
                                    Gson gson = new Gson();
                                    Log.e("sssss", "(SplashActivity.java:125)=====>>" + bean.toString());
                                    String s = gson.toJson(bean);
                                    Log.e("sssss", "(SplashActivity.java:125)=====>>" + s);
                                    mmkv.encode("VIEWCONTROL", s);
                                }
                            }
                        }
                        Log.e("aaaa", "-onNext(SplashActivity.java:214)>>+发送消息");
                        // The login event is posted even when nothing matched or the response was
                        // null. A failed request reaches onError, which posts nothing.
                        LiveDataBus.get().with("haslogin").setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Downloads only when the server's cityMd5 differs from CITY_FILE_MD5 in the LASTING store.
     * TextUtils.equals treats a missing saved value (null) as unequal to any non-null server
     * value, so a device with no saved value downloads.
     */
    private void download(LoginBean.CityFileBean cityFileBean) {
        //检查城市文件是否需要更新
        String cityMd5 = cityFileBean.getCityMd5();
        MMKV mmkv = MMKV.mmkvWithID("LASTING");
        String cityFileMd5 = mmkv.decodeString("CITY_FILE_MD5");
        if (!TextUtils.equals(cityFileMd5, cityMd5)) {
            //需要更新
            String cityUrl = BaseUrlConst.DOMAIN + cityFileBean.getCityUrl();
            String fileName = FileUtils.getFileName(cityUrl);
            File file = new File(FileUtils.getDownloadFile(), fileName);
            NetUtils.getLoginApi(false)
                    .downLoadCityFile(cityFileBean.getCityUrl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull ResponseBody responseBody) {
                             // onNext runs on the main thread because of observeOn(mainThread), so
                             // writing the body to file is moved onto a new thread.
                             new Thread(() -> CityUtil.writeToCityJson(responseBody, file)).start();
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
