package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevik.model_personcenter.ui.SettingActivity;
import com.google.gson.JsonObject;
import com.sq.erp.activitys.SplashActivity;
import com.sq.erp.login.activity.ForgetPwdActivity;
import com.sq.erp.login.activity.LoginActivity;
import com.sq.erp.login.activity.PerfectInfoActivity;
import com.sq.erp.login.activity.RegisterActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * SMS code login, register and forgotten password, 完善信息 after status 4013, log
 * out, the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses a view, then lets the main looper run (ButterKnife takes one click a frame). */
    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses "发送验证码" and waits for the code the replacement sent to the phone. */
    private String sendCode(Activity activity, String phone) {
        press(activity, R.id.tv_send_code);
        waitFor(() -> backend.store().lastCode(phone) != null);
        waitFor(() -> "发送成功".equals(lastToast()));
        return backend.store().lastCode(phone);
    }

    /** Login on its code tab with the phone typed in. */
    private static LoginActivity codeTab(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, R.id.ll_code_login);
        type(login, R.id.et_phone, phone);
        return login;
    }

    private static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        press(login, R.id.btn_login);
        return login;
    }

    /** Main, opened by the splash with the staff member's stored token. */
    private MainActivity main(String phone) {
        MMKV.mmkvWithID("LASTING").encode("IS_FIRST", false);
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor(phone));
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        waitFor(() -> MMKV.defaultMMKV().decodeString("USER_PERMISSION") != null);
        return main;
    }

    private static void noScreenOpened() {
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- SMS code login ----

    @Test
    public void theCodeSentByTextLogsIn() {
        LoginActivity login = codeTab("13800000002");
        String code = sendCode(login, "13800000002");
        assertEquals("13800000002", backend.store().rows("sms").get(0).get("mobile_phone").getAsString());
        assertFalse(login.findViewById(R.id.tv_send_code).isEnabled()); // the 60 s countdown
        type(login, R.id.et_code, code);
        press(login, R.id.btn_login);
        next(MainActivity.class);
        assertEquals("登录成功", lastToast());
        assertEquals("ver", MMKV.defaultMMKV().decodeString("LOGINTYPE"));
        assertNull(backend.store().lastCode("13800000002")); // used up
    }

    @Test
    public void aWrongOrUsedCodeStaysOnLogin() {
        LoginActivity login = codeTab("13800000003");
        String code = sendCode(login, "13800000003");
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        press(login, R.id.btn_login);
        waitFor(() -> "验证码错误或已失效".equals(lastToast()));
        noScreenOpened();

        type(login, R.id.et_code, code);
        press(login, R.id.btn_login);
        next(MainActivity.class);
        ShadowToast.reset();
        LoginActivity again = codeTab("13800000003");
        type(again, R.id.et_code, code);
        press(again, R.id.btn_login);
        waitFor(() -> "验证码错误或已失效".equals(lastToast()));
        noScreenOpened();
    }

    // ---- register and forgotten password ----

    @Test
    public void aNewAccountIsRegisteredAndAskedForItsProfile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, R.id.btn_register);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_phone, "13900000009");
        String code = sendCode(register, "13900000009");
        type(register, R.id.et_code, code);
        type(register, R.id.et_pwd, "abc135");
        type(register, R.id.et_pwd_again, "abc135");
        press(register, R.id.btn_register);
        PerfectInfoActivity perfect = next(PerfectInfoActivity.class);
        assertEquals("注册成功", lastToast());
        assertNull(MMKV.defaultMMKV().decodeString("LOGINPWD")); // the password is not stored
        assertTrue(register.isFinishing());
        JsonObject staff = backend.store().rowWhere("staff", "mobile_phone", "13900000009");
        assertEquals("abc135", staff.get("password").getAsString());
        assertFalse(staff.has("code"));
        assertEquals("13900000009", text(perfect, R.id.tv_phone));
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        type(forget, R.id.et_phone, "13800000003");
        type(forget, R.id.et_code, sendCode(forget, "13800000003"));
        press(forget, R.id.btn_next);
        waitFor(() -> forget.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE);
        type(forget, R.id.et_pwd, "xyz246");
        type(forget, R.id.et_pwd_again, "xyz246");
        press(forget, R.id.btn_confirm);
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功", lastToast());
        assertEquals("xyz246", backend.store().row("staff", 3).get("password").getAsString());

        passwordLogin("13800000003", "xyz246");
        next(MainActivity.class);
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void registerAndResetRefuseEmptyFieldsAndPasswordsThatDiffer() {
        int sent = backend.served("regist") + backend.served("resetPassword");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13900000009");
        type(register, R.id.et_pwd, "abc135");
        type(register, R.id.et_pwd_again, "abc135");
        press(register, R.id.btn_register);
        assertEquals("请输入验证码", lastToast());
        type(register, R.id.et_code, "123456");
        type(register, R.id.et_pwd_again, "abc136");
        press(register, R.id.btn_register);
        assertEquals("两次输入的密码不一致", lastToast());

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone, "13800000003");
        press(forget, R.id.btn_next);
        assertEquals("请输入验证码", lastToast());
        type(forget, R.id.et_code, sendCode(forget, "13800000003"));
        press(forget, R.id.btn_next);
        waitFor(() -> forget.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE);
        press(forget, R.id.btn_confirm);
        assertEquals("请输入新密码", lastToast());
        type(forget, R.id.et_pwd, "xyz246");
        type(forget, R.id.et_pwd_again, "xyz247");
        press(forget, R.id.btn_confirm);
        assertEquals("两次输入的密码不一致", lastToast());

        assertEquals(sent, backend.served("regist") + backend.served("resetPassword"));
        assertEquals("654321", backend.store().row("staff", 3).get("password").getAsString());
    }

    // ---- 完善信息 ----

    @Test
    public void aLoginWithoutAProfileCompletesItAndThenLogsIn() {
        JsonObject registered = new JsonObject();
        registered.addProperty("mobile_phone", "13900000008");
        registered.addProperty("password", "abc135");
        backend.store().insert("staff", registered);
        passwordLogin("13900000008", "abc135");
        PerfectInfoActivity perfect = next(PerfectInfoActivity.class);
        assertEquals("请先完善个人信息", lastToast());
        assertNull(MMKV.defaultMMKV().decodeString("LOGINPWD"));
        assertEquals("13900000008", text(perfect, R.id.tv_phone));
        type(perfect, R.id.et_name, "赵敏");
        type(perfect, R.id.et_company, "顺达食品贸易有限公司");
        type(perfect, R.id.et_position, "业务员");
        press(perfect, R.id.btn_submit);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("提交成功，请登录", lastToast());
        JsonObject staff = backend.store().rowWhere("staff", "mobile_phone", "13900000008");
        assertEquals("赵敏", staff.get("cust_name").getAsString());
        assertEquals("顺达食品贸易有限公司", staff.get("company_name").getAsString());
        assertEquals("abc135", staff.get("password").getAsString());
        assertEquals("13900000008", text(login, R.id.et_phone));

        type(login, R.id.et_pwd, "abc135");
        press(login, R.id.btn_login);
        next(MainActivity.class);
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void theProfileNeedsANameAndACompany() {
        int sent = backend.served("appregistInf");
        PerfectInfoActivity perfect = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        press(perfect, R.id.btn_submit);
        assertEquals("请输入姓名", lastToast());
        type(perfect, R.id.et_name, "赵敏");
        press(perfect, R.id.btn_submit);
        assertEquals("请输入公司名称", lastToast());
        assertEquals(sent, backend.served("appregistInf"));
    }

    // ---- log out ----

    @Test
    public void loggingOutClosesEverythingAndKeepsOnlyThePhone() {
        MainActivity main = main("13800000002");
        press(main, R.id.rb_main_my);
        waitFor(() -> main.findViewById(R.id.tv_setting) != null);
        press(main, R.id.tv_setting);
        SettingActivity setting = next(SettingActivity.class);
        press(setting, R.id.tv_exit);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertNull(MMKV.defaultMMKV().decodeString("token"));
        assertNull(MMKV.defaultMMKV().decodeString("USER_PERMISSION"));
        assertEquals("13800000002", MMKV.mmkvWithID("LASTING").decodeString("PHONE"));
        assertEquals("13800000002", text(login, R.id.et_phone));
    }

    // ---- the update check ----

    @Test
    public void aNewerVersionShowsTheUpdatePopup() {
        JsonObject newer = new JsonObject();
        newer.addProperty("version_code", "2");
        newer.addProperty("version_content", "新增客户统计");
        backend.store().update("appVersion", 1, newer);
        main("13800000002");
        waitFor(() -> backend.served("app/getAppversion") > 0);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("新增客户统计", ((TextView) popup.getContentView().findViewById(R.id.tv_update_content)).getText().toString());
    }

    @Test
    public void theSameVersionShowsNoPopup() {
        main("13800000002");
        waitFor(() -> backend.served("app/getAppversion") > 0);
        long end = System.currentTimeMillis() + 1000; // the answer's way back to the main looper
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
