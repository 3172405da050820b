/*
 * Wraps a scrollable TabLayout whose own indicator is hidden, and draws each tab as a custom view
 * made of a tagged title and a tagged bar. addTab builds that view, keeps it in customViewList and
 * appends the tab. The selected and unselected callbacks registered in the constructor pass each
 * tab to mark, which recolours the title and shows or hides the bar. The first tab added is also
 * marked directly by addTab.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabLayout whose tabs are a title over a short indicator bar: the selected tab shows its title
 * in the selected colour with the bar under it, the others in the plain colour without the bar.
 * Tabs are added with addTab(title); setupWithViewPager keeps the selection and the pager's page
 * in step without replacing those tabs.
 */
public class EnhanceTabLayout extends FrameLayout {
    private final TabLayout tabLayout;
    /**
     * Custom views in the order addTab appended them, so index i matches tab i as long as tabs are
     * only added through addTab.
     */
    private final List<View> customViewList = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private int selectTextColor = Color.parseColor("#4898FA");
    private int textColor = Color.parseColor("#333333");
    private int indicatorColor = Color.parseColor("#4898FA");
    /**
     * Indicator size in pixels, set from dp in the constructor; 20 dp by 2 dp becomes 60 by 6
     * pixels at density 3.
     */
    private int indicatorWidth;
    private int indicatorHeight;
    /**
     * Taken as sp, since TextView.setTextSize uses sp by default.
     */
    private float textSize = 14;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorWidth = dp(20);
        indicatorHeight = dp(2);
        tabLayout = new TabLayout(context);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The built-in indicator gets zero height, so only the bar inside each custom view marks
        // the selection.
        tabLayout.setSelectedTabIndicatorHeight(0);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // After addTab, these callbacks are the only place a tab's look changes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mark(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mark(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private int dp(float value) {
        // Converts dp to pixels at the screen density and truncates; 4 dp at density 2.75 gives 11
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void mark(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        // A tab without a custom view, such as one added straight through getTabLayout(), is left
        // as it is.
        if (view == null) {
            return;
        }
        // The parts are found by their tags, so the tag strings set in addTab must stay the same
        // as these.
        TextView title = view.findViewWithTag("title");
        View indicator = view.findViewWithTag("indicator");
        title.setTextColor(selected ? selectTextColor : textColor);
        // INVISIBLE rather than GONE keeps the bar's space, so titles do not move when the
        // selection changes.
        indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public List<View> getCustomViewList() {
        return customViewList;
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Adds a tab with this title at the end.
     */
    public void addTab(String tab) {
        titles.add(tab);
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setTag("title");
        title.setText(tab);
        title.setTextSize(textSize);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(textColor);
        view.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View indicator = new View(getContext());
        indicator.setTag("indicator");
        indicator.setBackgroundColor(indicatorColor);
        indicator.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
        lp.topMargin = dp(4);
        view.addView(indicator, lp);
        customViewList.add(view);
        TabLayout.Tab newTab = tabLayout.newTab().setCustomView(view);
        tabLayout.addTab(newTab);
        // The first tab added is the one TabLayout selects, so it is marked here as well; marking
        // twice does no harm, since mark only sets a colour and a visibility.
        if (tabLayout.getTabCount() == 1) {
            mark(newTab, true);
        }
    }

    /**
     * Selecting a tab turns the pager to its page; turning the pager selects its tab.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Tabs already added stay in place and only two listeners are added, one each way, so tab
        // i and page i must match for the indexes to line up. Each call adds another pair.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
