package com.sq.erp

import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import com.dortevik.model_personcenter.ui.MyFragment
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.fragments.HomeFragment
import com.sq.erp.push.PushUtils
import com.sq.erp.utils.AppUpdateUtils
import com.wt.base_library.utils.FragmentSwitchUtil

/**
 * The main screen: Home and the "my" tab under one bottom bar. The "extras" a launch brings (from
 * the splash or a push) open the screen they name.
 */
class MainActivity : BasicActivity() {
    private val home = HomeFragment()
    private val my = MyFragment.newInstance()

    override fun getContentView() = R.layout.activity_main

    override fun onCreateView(savedInstanceState: Bundle?) {
        hideToolBar()
        FragmentSwitchUtil.setLast(null)
        FragmentSwitchUtil.change(supportFragmentManager.beginTransaction(), home, R.id.fl_main)
        findViewById<RadioGroup>(R.id.rg_main).setOnCheckedChangeListener { _, checkedId ->
            val tab = if (checkedId == R.id.rb_main_my) my else home
            // The util keeps one last shown fragment for every screen, and another screen may
            // have used it since: the tab shown until now is the other one.
            FragmentSwitchUtil.setLast(if (tab == my) home else my)
            FragmentSwitchUtil.change(supportFragmentManager.beginTransaction(), tab, R.id.fl_main)
        }
        AppUpdateUtils.checkForUpdate(this)
        // signed in: this phone takes the user's pushes (the user is known once a login answered)
        if (MyApplication.getUserInfo() != null) PushUtils.registerPush(this)
        push(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        push(intent)
    }
}
