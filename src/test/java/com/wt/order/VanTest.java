package com.wt.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sq.erp.AppTest;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.order.carorder.bean.CarGoodsResult;
import com.wt.order.carorder.ui.CarSaleManageActivity;
import com.wt.order.carorder.ui.LendDetailActivity;
import com.wt.order.carorder.ui.LendGoodsListActivity;
import com.wt.order.carorder.ui.NewLendGoodsActivity;
import com.wt.order.utils.CarGoodsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Van sales from MainGoodsActivity → 车销 (CarSaleManageActivity), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VanTest extends AppTest {

    /** Signs in and opens the van-sales grid from the goods module's start. */
    static CarSaleManageActivity start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.sq.erp.R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(com.sq.erp.R.id.et_pwd)).setText("123456");
        login.findViewById(com.sq.erp.R.id.btn_login).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        MainGoodsActivity main = Robolectric.buildActivity(MainGoodsActivity.class).setup().get();
        main.findViewById(R.id.goodscar_manager).performClick();
        return next(CarSaleManageActivity.class);
    }

    /** Clicks the grid's entry with this title and returns what it starts. */
    static Intent menu(CarSaleManageActivity grid, String title) {
        RecyclerView rv = grid.findViewById(R.id.rv_car_salemanage);
        List<BaseSelectBean> items = grid.mAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) rv.getChildAt(i).performClick();
        }
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void appliesToLoadGoodsOntoTheVan() {
        Intent opened = menu(start(), "借货申请");
        ActivityController<NewLendGoodsActivity> controller = Robolectric.buildActivity(NewLendGoodsActivity.class, opened).setup();
        NewLendGoodsActivity form = controller.get();
        waitFor(() -> backend.served("companyCar/getList") > 0 && backend.served("goods/getWareHouseList") > 0);
        // the warehouse picker and the goods picker answer as their screens do
        form.findViewById(R.id.cv_lendgoods_stock).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<BaseSelectBean> warehouses = new ArrayList<>();
        warehouses.add(new BaseSelectBean("总仓", "901", true));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result", warehouses));
        CarGoodsResult goods = new CarGoodsResult();
        goods.setGoods_id(1);
        goods.setGoods_name("顺达柠檬汽水 500ml");
        goods.setUnit_name_min("瓶");
        goods.setGoods_num(24);
        CarGoodsUtil.Companion.getGoodslist().add(goods);
        controller.pause().resume();
        form.findViewById(R.id.tv_lendgoods_submit).performClick();
        waitFor(() -> "新增借货申请成功".equals(lastToast()));

        List<JsonObject> lends = backend.store().rows("lends");
        assertEquals(1, lends.size());
        JsonObject lend = lends.get(0);
        assertEquals("沪A·V9001", lend.get("car_sn").getAsString());
        assertEquals("总仓", lend.get("warehouse_name").getAsString());
        assertEquals(1, lend.get("status").getAsInt());
        assertEquals("张伟", lend.get("customer_name").getAsString());
        JsonObject line = lend.getAsJsonArray("lendGoodsList").get(0).getAsJsonObject();
        assertEquals(1, line.get("goods_id").getAsInt());
        assertEquals(24, line.get("goods_num").getAsInt());

        LendGoodsListActivity list = next(LendGoodsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv);
        waitFor(() -> InventoryTest.rows(rows) == 1 && rows.getChildCount() == 1);
        assertEquals(lend.get("sn").getAsString(),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_lendgoods_number)).getText().toString());
        rows.getChildAt(0).performClick();
        LendDetailActivity detail = next(LendDetailActivity.class);
        RecyclerView detailGoods = detail.findViewById(R.id.rv_lenddetail_goods);
        waitFor(() -> InventoryTest.rows(detailGoods) == 1);
    }
}
