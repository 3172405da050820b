/*
 * Settings screen built on BasActivity: initLayout supplies the layout, and initView sets the
 * toolbar title and click listeners for password change, about-us and logout. initData is left
 * empty.
 */
package com.dortevik.model_personcenter.ui

import android.content.Intent
import android.webkit.WebStorage
import com.wt.base_library.base.BasActivity
import com.wt.base_library.utils.MyUtils
import com.dortevik.model_personcenter.R
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BasActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        initToolBar("设置")
        cv_updatepwd.setOnClickListener {
            startActivity(Intent(this, UpdatePwdActivity::class.java))
        }

        cv_aboutus.setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }

        // Logs out through MyUtils.exitlogin and then deletes all WebView web storage, so page
        // data does not carry over to the next session.
        tv_exit.setOnClickListener {
            MyUtils.exitlogin(this,false)
            WebStorage.getInstance().deleteAllData()
        }


    }

    override fun initData() {
    }
}
