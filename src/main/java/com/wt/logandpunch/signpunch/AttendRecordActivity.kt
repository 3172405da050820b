/*
 * Punch record screen that inflates its layout and sets the toolbar title, loading no data itself.
 */
package com.wt.logandpunch.signpunch

import com.wt.base_library.base.BasActivity
import com.wt.logandpunch.model_log.R

//考勤的记录页面
class AttendRecordActivity : BasActivity() {

    override fun initLayout(): Int  = R.layout.activity_attend_record

    override fun initView() {
        initToolBar("打卡记录")
    }

    override fun initData() {

    }

}
