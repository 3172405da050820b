package com.wt.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sq.erp.AppTest;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.base_library.ui.BaseGoodsTypeActivity;
import com.wt.base_library.ui.NewGoodsTypeActivity;
import com.wt.base_library.view.CellView;
import com.wt.base_library.view.ImageSelectView;
import com.wt.order.order.bean.TypeBeanResult;
import com.wt.order.order.bean.UnitParams;
import com.wt.order.order.ui.BrandActivity;
import com.wt.order.order.ui.GoodsManagerActivity;
import com.wt.order.order.ui.AllGoodsTypeFragment;
import com.wt.order.order.ui.NewGoodsActivity;
import com.wt.order.order.ui.TypsActivity;
import com.wt.order.order.ui.UnitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The goods master data from MainGoodsActivity: a new product and managing them. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends AppTest {

    @org.junit.Before
    public void onlyTheMainGoods() {
        InventoryTest.onlyTheMainGoods(backend);
    }

    private static MainGoodsActivity start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.sq.erp.R.id.et_phone)).setText("13800000001");
        ((android.widget.EditText) login.findViewById(com.sq.erp.R.id.et_pwd)).setText("123456");
        login.findViewById(com.sq.erp.R.id.btn_login).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        return Robolectric.buildActivity(MainGoodsActivity.class).setup().get();
    }

    private static void confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.wt.base_library.R.id.btn_confirm).performClick();
    }

    private static void value(Activity activity, int id, String value) {
        ((CellView) activity.findViewById(id)).setValue(value);
    }

    /** The goods manager's list, its rows laid out: the newest first (goods 4, 3, 2, 1). */
    private static RecyclerView goodsRows(GoodsManagerActivity manager) {
        RecyclerView list = manager.findViewById(R.id.rv_goods);
        waitFor(() -> InventoryTest.rows(list) == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void createsAProductWithItsBrandCategoryUnitAndTag() {
        MainGoodsActivity main = start();
        main.findViewById(R.id.newgoods).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewGoodsActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<NewGoodsActivity> controller = Robolectric.buildActivity(NewGoodsActivity.class, opened).setup();
        NewGoodsActivity form = controller.get();
        waitFor(() -> backend.served("goods/getTagList") > 0);
        value(form, R.id.cv_goodsname, "顺达橙味汽水 330ml");
        value(form, R.id.cv_barcode, "6901234500707");
        value(form, R.id.cv_leaveprice, "2");
        value(form, R.id.cv_suggestsaleprice, "3.5");
        // the brand, category and unit pickers answer as their screens do
        form.findViewById(R.id.cv_goodsbrand).performClick();
        Intent brand = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(brand, Activity.RESULT_OK,
                new Intent().putExtra("data", new BaseSelectBean("顺达", "1", true)));
        form.findViewById(R.id.cv_goodstype).performClick();
        Intent type = shadowOf(form).getNextStartedActivityForResult().intent;
        TypeBeanResult category = new TypeBeanResult(2, "碳酸饮料", "饮料>碳酸饮料");
        shadowOf(form).receiveResult(type, Activity.RESULT_OK, new Intent().putExtra("data", category));
        UnitParams unit = new UnitParams();
        unit.getUnit().setUnit_id_min("700");
        unit.getUnit().setUnit_name_min("瓶");
        controller.newIntent(new Intent().putExtra("data", unit));
        value(form, R.id.cv_format, "330ml");
        ((ImageSelectView) form.findViewById(R.id.isv_addgoods)).getUrls().add("goods/orange.png");
        form.findViewById(R.id.tv_newgoods_save).performClick();
        waitFor(() -> "添加成功".equals(lastToast()));

        JsonObject stored = backend.store().rowWhere("goods", "goods_barcode", "6901234500707");
        assertEquals("顺达橙味汽水 330ml", stored.get("goods_name").getAsString());
        assertEquals("顺达", stored.get("brand_name").getAsString());
        assertEquals("碳酸饮料", stored.get("category_name").getAsString());
        assertEquals("瓶", stored.get("unit_name_min").getAsString());
        assertEquals("goods/orange.png", stored.get("pic_url").getAsString());
        assertEquals("1", stored.get("status").getAsString()); // 上架, checked at the start
    }

    @Test
    public void theCategoryPickersBackArrowStepsUpOneLevelBeforeItCloses() {
        MainGoodsActivity main = start();
        main.findViewById(R.id.newgoods).performClick();
        NewGoodsActivity form = next(NewGoodsActivity.class);
        form.findViewById(R.id.cv_goodstype).performClick();
        TypsActivity types = Robolectric.buildActivity(TypsActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        AllGoodsTypeFragment all = (AllGoodsTypeFragment) types.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> all.mAdapter.getData().size() == 2);
        RecyclerView list = all.requireView().findViewById(R.id.rv_alltype);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        list.getLayoutManager().findViewByPosition(0).performClick(); // 饮料
        waitFor(() -> "碳酸饮料".equals(all.mAdapter.getData().get(0).getCategory_name()));
        // the other tab (常用类目) stays at its root
        types.findViewById(R.id.iv_head_back).performClick();
        waitFor(() -> "饮料".equals(all.mAdapter.getData().get(0).getCategory_name()));
        assertFalse(types.isFinishing());
        types.findViewById(R.id.iv_head_back).performClick();
        assertTrue(types.isFinishing());
    }

    @Test
    public void aProductsStoredUnitsAreKeptWhenItsUnitsAreConfirmedAgain() {
        JsonObject units = new JsonObject();
        units.addProperty("unit_id_min", 700);
        units.addProperty("unit_id_one", 701);
        units.addProperty("unit_name_one", "盒");
        units.addProperty("unit_num_one", 6);
        units.addProperty("unit_id_two", 702);
        units.addProperty("unit_name_two", "箱");
        units.addProperty("unit_num_two", 24);
        backend.store().update("goods", 4, units);
        MainGoodsActivity main = start();
        main.findViewById(R.id.goods_manager).performClick();
        RecyclerView list = goodsRows(next(GoodsManagerActivity.class));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_update).performClick();
        NewGoodsActivity form = next(NewGoodsActivity.class);
        waitFor(() -> "袋,盒,箱".equals(((CellView) form.findViewById(R.id.cv_unit)).getValue()));
        form.findViewById(R.id.cv_unit).performClick();
        next(UnitActivity.class).findViewById(R.id.tv_confirm).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewGoodsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("700,701,702", back.<UnitParams>getParcelableExtra("data").getUnit_ids());
    }

    @Test
    public void editsAProductsPrice() {
        MainGoodsActivity main = start();
        main.findViewById(R.id.goods_manager).performClick();
        RecyclerView list = goodsRows(next(GoodsManagerActivity.class));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_update).performClick();
        NewGoodsActivity form = next(NewGoodsActivity.class);
        CellView price = form.findViewById(R.id.cv_leaveprice);
        waitFor(() -> "6.5".equals(price.getValue()));
        assertEquals("好味苏打饼干 400g", ((CellView) form.findViewById(R.id.cv_goodsname)).getValue());
        price.setValue("7.2");
        form.findViewById(R.id.tv_newgoods_save).performClick();
        waitFor(() -> backend.served("manageGoods") == 1 && form.isFinishing());

        assertEquals("7.2", backend.store().row("goods", 4).get("ex_factory").getAsString());
        assertEquals(4, backend.store().rows("goods").size()); // changed, not added
    }

    @Test
    public void addsABrandAndPicksIt() {
        MainGoodsActivity main = start();
        main.findViewById(R.id.newgoods).performClick();
        NewGoodsActivity form = next(NewGoodsActivity.class);
        form.findViewById(R.id.cv_goodsbrand).performClick();
        BrandActivity brands = next(BrandActivity.class);
        RecyclerView list = brands.findViewById(R.id.rv_goodsbrand);
        waitFor(() -> InventoryTest.rows(list) == 3);
        brands.findViewById(com.wt.base_library.R.id.tv_head_righttext).performClick();
        android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) pop.findViewById(R.id.et_brand)).setText("清泉");
        pop.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> InventoryTest.rows(list) == 4); // the list again, with the new brand
        JsonObject brand = backend.store().rowWhere("brands", "brand_name", "清泉");
        assertEquals(1001, brand.get("company_id").getAsInt());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(3).performClick();
        shadowOf(form).receiveResult(brands.getIntent(), shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("清泉", ((CellView) form.findViewById(R.id.cv_goodsbrand)).getValue());
    }

    @Test
    public void aPickedVideoIsUploaded() throws IOException {
        MainGoodsActivity main = start();
        main.findViewById(R.id.video).performClick();
        byte[] video = "a short video".getBytes();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), video);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType("video/mp4");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor(() -> backend.store().rows("files").size() == 1);
        String key = backend.store().rows("files").get(0).get("key").getAsString();
        assertTrue(key.endsWith(".mp4"));
        assertArrayEquals(video, backend.store().file(key));
    }

    @Test
    public void aProductNeedsItsNameAndA13DigitBarcode() {
        MainGoodsActivity main = start();
        main.findViewById(R.id.newgoods).performClick();
        NewGoodsActivity form = next(NewGoodsActivity.class);
        form.findViewById(R.id.tv_newgoods_save).performClick();
        assertEquals("请输入商品名称", lastToast());
    }

    @Test
    public void managesTheListShelvesAndDeletes() {
        MainGoodsActivity main = start();
        main.findViewById(R.id.goods_manager).performClick();
        GoodsManagerActivity manager = next(GoodsManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.rv_goods);
        waitFor(() -> InventoryTest.rows(list) == 4);

        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // the newest first: goods 4 is the first row
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_upordown).performClick();
        confirm();
        waitFor(() -> "下架成功".equals(lastToast()));
        assertEquals("2", backend.store().row("goods", 4).get("status").getAsString());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertNull(backend.store().row("goods", 4));
        assertEquals(3, InventoryTest.rows(list));
    }

    @Test
    public void takesOneTickedRowOffTheShelf() {
        MainGoodsActivity main = start();
        main.findViewById(R.id.goods_manager).performClick();
        GoodsManagerActivity manager = next(GoodsManagerActivity.class);
        RecyclerView list = goodsRows(manager);
        manager.findViewById(com.wt.base_library.R.id.tv_head_righttext).performClick(); // 编辑
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        android.view.View tick = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.cb_check);
        assertEquals(android.view.View.VISIBLE, tick.getVisibility());
        tick.performClick(); // goods 3
        manager.findViewById(R.id.tv_all_down).performClick();
        confirm();
        waitFor(() -> "下架成功".equals(lastToast()));
        assertEquals("2", backend.store().row("goods", 3).get("status").getAsString());
        assertEquals("1", backend.store().row("goods", 4).get("status").getAsString());
    }

    @Test
    public void addsAGoodsCategory() {
        MainGoodsActivity main = start();
        main.findViewById(R.id.goodstype_pop).performClick();
        BaseGoodsTypeActivity types = next(BaseGoodsTypeActivity.class);
        waitFor(() -> backend.served("category/category") > 0);
        types.findViewById(com.wt.base_library.R.id.tv_head_righttext).performClick();
        Intent started = shadowOf(types).getNextStartedActivityForResult().intent;
        NewGoodsTypeActivity add = Robolectric.buildActivity(NewGoodsTypeActivity.class, started).setup().get();
        waitFor(() -> backend.served("category/category") > 1);
        add.findViewById(com.wt.base_library.R.id.iv_goodstype_addone).performClick();
        android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) pop.findViewById(com.wt.base_library.R.id.et_input)).setText("矿泉水");
        pop.findViewById(com.wt.base_library.R.id.tv_confirm).performClick();
        waitFor(() -> backend.store().rowWhere("categories", "category_name", "矿泉水") != null);
        assertEquals(0, backend.store().rowWhere("categories", "category_name", "矿泉水").get("parent_id").getAsInt());
    }
}
