/*
 * Shows one client's detail screen, with a header holding the name, status and salesperson over a
 * tabbed pager of sections. Both the pager and the header are built from the "client" and
 * "clientManagerBean" intent extras, and both extras are required, since a missing one throws at
 * the !! unwrap. initView attaches SectionsPagerAdapter to the ViewPager and links both the plain
 * TabLayout and the EnhanceTabLayout to it. It also swaps the toolbar between a fixed title and
 * the client name as the app bar collapses.
 */
package com.wt.crm.client.ui

import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.ClientManagerBean
import com.wt.base_library.view.EnhanceTabLayout
import com.wt.crm.R
import com.wt.crm.client.adapter.SectionsPagerAdapter
import com.wt.crm.client.adapter.TAB_TITLES
import com.wt.crm.utils.SpannableUtils

class ClientDetailActivity : BasActivity() {


    override fun initLayout(): Int {
        return R.layout.activity_client_detail
    }


    override fun initView() {

        val user = intent.getParcelableExtra<ClientBean.ResultBean>("client")!!
        val client = intent.getParcelableExtra<ClientManagerBean>("clientManagerBean")!!
        val sectionsPagerAdapter =
            SectionsPagerAdapter(this, supportFragmentManager, user, client)
        val viewPager: ViewPager = findViewById(R.id.vp)
        // Keeps up to four pages on each side alive, so switching tabs does not rebuild their
        // fragments.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)


        for (mTAB_TITLE in TAB_TITLES) {
            findViewById<EnhanceTabLayout>(R.id.enhance_tab_layout).addTab(mTAB_TITLE)
        }
        val tabLayout = findViewById<EnhanceTabLayout>(R.id.enhance_tab_layout).tabLayout
        // Page swipes are forwarded to the EnhanceTabLayout's inner TabLayout so its selected tab
        // follows the pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        findViewById<EnhanceTabLayout>(R.id.enhance_tab_layout).setupWithViewPager(viewPager)
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // i runs from 0 when fully expanded down to -totalScrollRange when collapsed; with a
            // 300px range the name replaces the title once -i passes 250.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                // Show the title while expanded, the client name once nearly collapsed
                if (-i <= findViewById<AppBarLayout>(R.id.appbar).totalScrollRange - 50) {
                    initToolBar("客户详情")
                    hideLeftText()
                } else {
                    initToolBar("")
                    setLeftText(user.user_name)
                }
            }
        })

        if (!TextUtils.isEmpty(user?.status)) {

            val ss = SpannableString(user.user_name + user.status)

            val textView = findViewById<TextView>(R.id.tv_clientdetail_name)
            // Only the status part is styled, from user_name.length to the end; for name "Li" and
            // status "VIP" that is range 2 to 5.
            textView.text = SpannableUtils.setDraw(
                ss,
                this@ClientDetailActivity,
                user?.user_name!!.length,
                (user.user_name + user.status).length
            )
        } else
            findViewById<TextView>(R.id.tv_clientdetail_name).text = user.user_name
        val businessman = if (TextUtils.isEmpty(user.salesman)) "" else user.salesman
        val department = if (TextUtils.isEmpty(user.department)) "" else "(" + user.department + ")"

        var text = findViewById<TextView>(R.id.tv_cleintdetail_person)
        text.text = "所属业务员:$businessman$department"
        // When both parts are blank the label would stand alone, so it is replaced with the "none"
        // text.
        if (TextUtils.isEmpty(businessman) && TextUtils.isEmpty(department))
            findViewById<TextView>(R.id.tv_cleintdetail_person).text = "所属业务员:暂无"


    }

    override fun initData() {


    }
}
