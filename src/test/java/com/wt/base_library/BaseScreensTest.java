package com.wt.base_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.base_library.utils.FileUtils;
import com.wt.base_library.view.AddressSelectPop;
import com.wt.base_library.view.CenterLinearLayout;
import com.wt.base_library.view.XFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** base_library's own screens, opened with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    private BaseSelectActivity activity;

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ArrayList<BaseSelectBean> list = new ArrayList<>();
        list.add(new BaseSelectBean("今天", "0", false));
        list.add(new BaseSelectBean("本周", "1", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseSelectActivity.class)
                .putExtra("title", "选择时间").putParcelableArrayListExtra("mlist", list);
        ActivityController<BaseSelectActivity> controller = Robolectric.buildActivity(BaseSelectActivity.class, intent);
        activity = controller.setup().get();
    }

    private static List<String> rows(RecyclerView recyclerView, int textId) {
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 720, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            texts.add(((TextView) recyclerView.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void baseSelectReturnsTheTappedItem() {
        RecyclerView recyclerView = activity.findViewById(R.id.rv_select);
        assertEquals("[今天, 本周]", rows(recyclerView, R.id.tv_supply_name).toString());
        recyclerView.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        BaseSelectBean result = shadow.getResultIntent().getParcelableExtra("result");
        assertEquals("1", result.getId());
        assertTrue(result.isChecked());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addressPickerListsTheCityFileLevelByLevel() throws Exception {
        String json = "{\"result\":[{\"parent_id\":1,\"value\":11,\"text\":\"北京\",\"children\":["
                + "{\"parent_id\":11,\"value\":1101,\"text\":\"北京市\",\"children\":["
                + "{\"parent_id\":1101,\"value\":110101,\"text\":\"东城区\"}]}]},"
                + "{\"parent_id\":1,\"value\":31,\"text\":\"上海\"}]}";
        write(new File(FileUtils.getDownloadFile(activity), "city.json"), json);
        List<List<BaseSelectBean>> chosen = new ArrayList<>();
        AddressSelectPop pop = new AddressSelectPop(activity, chosen::add);
        Thread.sleep(500); // the pop reads the file on a thread of its own
        pop.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = pop.getContentView().findViewById(R.id.rcv_address);
        assertEquals("[全国, 北京, 上海]", rows(recyclerView, R.id.tv_item_address).toString());
        recyclerView.getChildAt(1).performClick();
        assertEquals("[全部, 北京市]", rows(recyclerView, R.id.tv_item_address).toString());
        recyclerView.getChildAt(1).performClick();
        recyclerView.getChildAt(1).performClick();
        assertEquals("[北京, 北京市, 东城区]", titles(chosen.get(0)));
    }

    private static String titles(List<BaseSelectBean> beans) {
        List<String> titles = new ArrayList<>();
        for (BaseSelectBean bean : beans) titles.add(bean.getTitle());
        return titles.toString();
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLineLayoutsDrawTheirLinesWithoutABackground() {
        XFrameLayout framed = new XFrameLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.topSize, "4px").build()); // no colour given
        CenterLinearLayout divided = new CenterLinearLayout(activity);
        divided.addView(new View(activity), new LinearLayout.LayoutParams(50, 20));
        divided.addView(new View(activity), new LinearLayout.LayoutParams(50, 20));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(framed, new LinearLayout.LayoutParams(100, 20));
        root.addView(divided, new LinearLayout.LayoutParams(100, 20));
        root.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 100, 40);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        assertEquals(0xff444444, bitmap.getPixel(30, 1)); // the top line, in the default grey
        assertTrue(Color.alpha(bitmap.getPixel(50, 30)) > 0); // the divider between the two halves
    }
}
