package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sq.erp.login.activity.LoginActivity;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.utils.BaseUrlConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Logging in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private LoginActivity typeIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        return login;
    }

    /** The titles of the menu items that Home shows. */
    private static List<String> menuTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        RecyclerView groups = main.findViewById(R.id.recyclerView);
        groups.measure(0, 0);
        groups.layout(0, 0, 720, 5000);
        for (int i = 0; i < groups.getChildCount(); i++) {
            RecyclerView items = groups.getChildAt(i).findViewById(R.id.recyclerView);
            if (items == null) continue;
            items.measure(0, 0);
            items.layout(0, 0, 720, 2000);
            for (int j = 0; j < items.getChildCount(); j++) {
                titles.add(((TextView) items.getChildAt(j).findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void staffLogInAndHomeShowsWhatTheirPermissionsAllow() {
        typeIn("13800000002", "123456").findViewById(R.id.btn_login).performClick();
        MainActivity main = next(MainActivity.class);
        assertEquals("登录成功", lastToast());
        waitFor(() -> !menuTitles(main).isEmpty());
        assertEquals("[客户管理, 新增客户, 客户拜访, 审批管理, 日志, 考勤打卡]", menuTitles(main).toString());
    }

    @Test
    public void theOtherDomainsGetSendsItsParametersInTheQuery() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", "13800000002");
        params.put("password", "123456");
        params.put("type", "pas");
        JsonObject answer = NetUtils.getDoMainApi(false).get(BaseUrlConst.DOMAIN + "/mfms/role/login0222", params).blockingFirst();
        assertEquals(1, answer.get("status").getAsInt());
    }

    @Test
    public void aWrongPasswordStaysOnLoginWithTheBackendsMessage() {
        typeIn("13800000002", "000000").findViewById(R.id.btn_login).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("密码错误", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        int logins = backend.served("role/login0222");
        LoginActivity login = typeIn("", "123456");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(logins, backend.served("role/login0222"));
    }
}
