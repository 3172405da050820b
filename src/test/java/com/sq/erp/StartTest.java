/*
 * Tests the two ways SplashActivity routes on launch. On first launch, when the LASTING MMKV store
 * has no IS_FIRST flag, it goes through the guide to login and the flag is cleared. When IS_FIRST
 * is false and the stored token is one the backend accepts, it goes straight to Main, which stores
 * the user's info and permissions.
 */
package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.sq.erp.activitys.GuideActivity;
import com.sq.erp.activitys.SplashActivity;
import com.sq.erp.login.activity.LoginActivity;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstLaunchGoesThroughTheGuideToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        GuideActivity guide = next(GuideActivity.class);
        Button enter = guide.findViewById(R.id.btn_enter);
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(4);
        // On the page at index 4 the enter button becomes visible; on earlier pages it is not
        // checked.
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next(LoginActivity.class);
        // The read defaults to true, so false proves that entering the app wrote the flag.
        assertFalse(MMKV.mmkvWithID("LASTING").decodeBool("IS_FIRST", true));
    }

    @Test
    public void aStoredTokenThatTheBackendAcceptsOpensMain() {
        // With IS_FIRST false the splash skips the guide.
        MMKV.mmkvWithID("LASTING").encode("IS_FIRST", false);
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor("13800000001"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
        // The permission entry appears only once sign-in data has come back, so the user info read
        // next is already stored.
        waitFor(() -> MMKV.defaultMMKV().decodeString("USER_PERMISSION") != null);
        LoginBean.UserInfoBean user = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
        assertEquals("张伟", user.getCust_name());
        assertTrue(backend.served("role/login0222") > 0);
    }
}
