package com.sq.erp.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sq.erp.R;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.base_library.utils.DensityUtil;
import com.tencent.mmkv.MMKV;

/**
 * Full-screen guide of five images with no header. The enter button, shown only on the last page,
 * records IS_FIRST as false and opens login.
 */
public class GuideActivity extends BasicActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.ll_dots)
    LinearLayout llDots;

    @BindView(R.id.btn_enter)
    Button btnEnter;

    private ImageView[] dotImgs = null;

    /**
     * Its length of 5 sets both the page count and the dot count. The ids themselves are filled in
     * by IndicatorAdapter's constructor.
     */
    private int imgIds[] = new int[5];

    @Override
    public int getContentView() {
        // BasicActivity calls this from onCreate before inflating the layout, so the flag is set
        // before any content is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_guide;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        hideToolBar();
        viewPager.setAdapter(new IndicatorAdapter());
        dotImgs = new ImageView[imgIds.length];
        for (int i = 0; i < imgIds.length; i++) {
            dotImgs[i] = new ImageView(this);
            if (i == 0) {
                dotImgs[i].setBackgroundResource(R.drawable.indicator_dot_selected);
            } else {
                dotImgs[i].setBackgroundResource(R.drawable.indicator_dot_not_selected);
            }
            // The dot size is in raw pixels; only the 5dp margin on each side is converted.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            int margin = DensityUtil.dp2px(5.0f);
            layoutParams.setMargins(margin, margin, margin, margin);
            llDots.addView(dotImgs[i], layoutParams);
        }

        registerListener();
    }

    private void registerListener() {
        btnEnter.setOnClickListener(view -> {
            // Stored in the MMKV store "LASTING". finish() removes the guide, so Back does not
            // return to it.
            MMKV.mmkvWithID("LASTING").encode("IS_FIRST", false);
            startActivity(LoginActivity.class);
            finish();
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 4 is the last page; every other page hides the button.
                if (i == imgIds.length - 1) {
                    btnEnter.setVisibility(View.VISIBLE);
                } else {
                    btnEnter.setVisibility(View.GONE);
                }
                // Exactly one dot, the one matching the selected page, is highlighted.
                for (int k = 0; k < dotImgs.length; k++) {
                    if (k == i) {
                        dotImgs[k].setBackgroundResource(R.drawable.indicator_dot_selected);
                    } else {
                        dotImgs[k].setBackgroundResource(R.drawable.indicator_dot_not_selected);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    public class IndicatorAdapter extends PagerAdapter {

        public IndicatorAdapter() {
            imgIds[0] = R.drawable.guide01;
            imgIds[1] = R.drawable.guide02;
            imgIds[2] = R.drawable.guide03;
            imgIds[3] = R.drawable.guide04;
            imgIds[4] = R.drawable.guide05;
        }

        @Override
        public int getCount() {
            return imgIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(GuideActivity.this);
            // Set as the background, so the image stretches to the page size.
            iv.setBackgroundResource(imgIds[position]);
            container.addView(iv);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
