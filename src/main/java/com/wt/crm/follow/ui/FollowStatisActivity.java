/*
 * Sets up the two-tab follow-up page. A ViewPager holds the two fragments, and the TabLayout takes
 * its tabs and their titles from the pager's adapter through setupWithViewPager. The toolbar
 * action opens FollowUpAddActivity. initData is empty because each fragment loads its own list.
 */
package com.wt.crm.follow.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.wt.base_library.base.BasActivity;
import com.wt.crm.R;
import com.wt.crm.follow.fragment.AllFollowFragment;
import com.wt.crm.follow.fragment.MyFollowFragment;

/**
 * 跟进明细: the follow-up records, in two tabs: the user's own (我的跟进) and everyone's the user
 * may see (全部跟进). Each tab filters by time, client and type (and everyone's by follower too);
 * a record opens the client's follow-up history. The toolbar's "+新增跟进" adds one.
 */
@Route(path = "/follow/FollowStatisActivity")
public class FollowStatisActivity extends BasActivity {
    /**
     * Must keep the same order and length as the fragments array in initView, since getPageTitle
     * and getItem index both with the same position.
     */
    private static final String[] TITLES = {"我的跟进", "全部跟进"};

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_follow_statis;
    }

    @Override
    protected void initView() {
        initToolBar("跟进明细", "+新增跟进", v -> startActivity(FollowUpAddActivity.class));
        ViewPager viewPager = findViewById(R.id.vp_followstatis);
        TabLayout tabLayout = findViewById(R.id.tl_followstatis);
        // Created once per initView; getItem hands out these same instances, and their order
        // matches TITLES.
        Fragment[] fragments = {MyFollowFragment.Companion.newInstance(), AllFollowFragment.Companion.newInstance()};
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps the off-screen tab's fragment at STARTED, so
        // only the tab being shown reaches onResume.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Builds one tab per page from getPageTitle and keeps tab taps and swipes in step with
        // each other.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }
}
