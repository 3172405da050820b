/*
 * A runnable walkthrough of the app that takes screenshots and checks nothing. NATIVE graphics
 * mode renders real pixels, and the fixed 360x640dp xhdpi qualifiers give every image the same
 * size. start follows splash, guide, login and Main, then the goods module; purchase signs in,
 * then opens the purchasing module through its own launcher intent. Each next call picks up the
 * activity that the previous step started, so the steps only work in this order.
 */
package com.sq.erp;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.sq.erp.activitys.GuideActivity;
import com.sq.erp.activitys.SplashActivity;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.purchase.ui.orderlist.PurchaseOrderListActivity;
import com.wt.purchase.ui.other.PurchaseActivity;
import com.wt.order.MainGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app from its launcher against the backend
 * replacement, follows the screens it opens, signs in as the start data's manager, and writes a
 * PNG of each screen into target/screens/. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // On the splash screen the first-launch flag is unset, so it goes on to the guide.
        screenshot(Robolectric.buildActivity(SplashActivity.class).setup().get(), "01-splash");
        GuideActivity guide = next(GuideActivity.class);
        screenshot(guide, "02-guide");
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(4);
        // Index 4 is the page where the enter button shows, so this shot captures it.
        screenshot(guide, "03-guide-last");
        guide.findViewById(R.id.btn_enter).performClick();
        LoginActivity login = next(LoginActivity.class);
        screenshot(login, "04-login");
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        screenshot(login, "05-login-filled");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = next(MainActivity.class);
        // Waits for the message list request so that the home shot shows loaded data instead of an
        // empty screen.
        waitFor(() -> backend.served("msg/apkmsgList") > 0);
        screenshot(main, "06-home");
        // Switches Main's bottom tab to the personal page before the next shot.
        main.findViewById(R.id.rb_main_my).performClick();
        screenshot(main, "07-my");
        // the goods module's own start, its launcher entry in the manifest, after sign-in
        Intent goods = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(main, "com.wt.order.MainGoodsActivity");
        // Built from a launcher intent, so the module starts as it would from a home screen.
        screenshot(Robolectric.buildActivity(MainGoodsActivity.class, goods).setup().get(), "08-goods");
    }

    /**
     * The purchasing module's own start (PurchaseActivity, a launcher of its own): after sign-in,
     * its menu and its order list.
     */
    @Test
    public void purchase() throws Exception {
        // Sign-in goes through the login screen, so the purchasing module below starts with a
        // signed-in session.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        next(MainActivity.class);
        // The launcher intent names the purchasing activity by class name, with the login screen
        // as the package context.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(login, PurchaseActivity.class.getName());
        PurchaseActivity menu = Robolectric.buildActivity(PurchaseActivity.class, launcher).setup().get();
        screenshot(menu, "purchase-01-menu");
        // The menu entry opens the order list, and next picks that screen up.
        menu.findViewById(R.id.puchorder).performClick();
        PurchaseOrderListActivity orders = next(PurchaseOrderListActivity.class);
        // Waits for the list request so that the orders shot shows rows.
        waitFor(() -> backend.served("appPurchase/getPurchaseList") > 0);
        screenshot(orders, "purchase-02-orders");
    }
}
