/*
 * Shows the about screen: the base activity's hooks supply the layout and toolbar title, and
 * initData fills in the version label.
 */
package com.dortevik.model_personcenter.ui

import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.wt.base_library.base.BasActivity
import com.dortevik.model_personcenter.R

class AboutUsActivity : BasActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        initToolBar("关于我们")
    }

    override fun initData() {
        val version = findViewById<TextView>(R.id.tv_version)
        // Prefixes the installed version name with v, so 1.2.0 shows as v1.2.0.
        version.text = "v${AppUtils.getAppVersionName()}"
    }
}
