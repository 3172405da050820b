/*
 * At process start, initializes MMKV storage before any use of it and stores the application in
 * BaseApplication's shared context field.
 */
package com.wt.crm

import android.app.Application

import com.tencent.mmkv.MMKV
import com.wt.base_library.BaseApplication

class CrmApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        BaseApplication.context=this
    }
}
