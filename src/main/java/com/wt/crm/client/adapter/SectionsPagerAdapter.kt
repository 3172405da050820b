/*
 * Supplies the five client-detail tabs, with titles from TAB_TITLES and pages from a fragment list
 * built once at construction. Fragments are created eagerly, in the same order as the titles, so
 * index i in both must describe the same page.
 */
package com.wt.crm.client.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.ClientManagerBean
import com.wt.crm.client.ui.ClientDetailFragment
import com.wt.crm.client.ui.FollowRecordFragment
import com.wt.crm.client.ui.GoodsSampleFragment
import com.wt.crm.client.ui.OrderRecordFragment
import com.wt.crm.client.ui.TransRecordFragment

/**
 * getCount reads this array's size, so a title added here without a matching fragment in init
 * would send getItem out of bounds.
 */
val TAB_TITLES = arrayOf("客户详情", "跟进记录", "订单记录", "样品领用记录", "历史转交记录")

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(val context: Context, fm: FragmentManager, clientBean: ClientBean.ResultBean, clientManagerBean: ClientManagerBean) : FragmentPagerAdapter(fm) {

    // Holds the page instances created in init; getItem returns these same objects instead of
    // building new ones on each call.
    var fragments: MutableList<Fragment> = mutableListOf()

    init {
        // Only the detail page receives clientManagerBean; the other four pages get just
        // clientBean.
        fragments.add(ClientDetailFragment.newInstance(clientBean, clientManagerBean))
        fragments.add(FollowRecordFragment.newInstance(clientBean))
        fragments.add(OrderRecordFragment.newInstance(clientBean))
        fragments.add(GoodsSampleFragment.newInstance(clientBean))
        fragments.add(TransRecordFragment.newInstance(clientBean))
    }

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return TAB_TITLES[position]
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}
