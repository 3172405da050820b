/*
 * At process start, initialises MMKV storage and ARouter, then stores this application in the
 * shared BaseApplication.context field.
 */
package com.wt.order

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.wt.base_library.BaseApplication

class ModuleApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        MMKV.initialize(context)
        ARouter.init(this)
        BaseApplication.context = context
    }
}
