package com.sq.erp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.BaseApplication;
import com.wt.base_library.bean.LoginBean;

/**
 * The app's Application: sets up what every module needs (MMKV, ARouter, the base library's
 * context) and keeps the signed-in user.
 */
public class MyApplication extends BaseApplication {
    private static MyApplication instance;
    private static LoginBean.UserInfoBean userInfo;
    private static final PublicKey publicKey = new PublicKey();
    /** Unread messages, as Home last counted them. */
    public static int unReadMsgCount;
    /**
     * The password (or SMS code) of the last login or registration, kept for this process only
     * and never stored: the profile step after status 4013 signs in with it.
     */
    public static String loginPwd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // utilcode's own start (its UtilsFileProvider does it on a device): it tracks the
        // activities that ActivityUtils finishes at log out
        Utils.init(this);
        MMKV.initialize(this);
        MMKV.defaultMMKV().encode("APP", "pro");
        ARouter.init(this);
        setContext(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /** The signed-in user: the one login set, else the one stored by an earlier login. */
    public static LoginBean.UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
        }
        return userInfo;
    }

    public static void setUserInfo(LoginBean.UserInfoBean userInfo) {
        MyApplication.userInfo = userInfo;
    }

    public static PublicKey getPublicKey() {
        return publicKey;
    }

    /** What the last login handed out for the whole app. */
    public static class PublicKey {
        private String qiniutoken;
        private LoginBean user;

        public void setQiniutoken(String qiniutoken) {
            this.qiniutoken = qiniutoken;
        }

        public void setUser(LoginBean user) {
            this.user = user;
        }
    }
}
