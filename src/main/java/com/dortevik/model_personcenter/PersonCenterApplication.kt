/*
 * Sets up process-wide state at startup: MMKV is initialized before its default store is written,
 * then the base library is given this Application as its context.
 */
package com.dortevik.model_personcenter

import android.app.Application
import android.util.Log

import com.tencent.mmkv.MMKV
import com.wt.base_library.BaseApplication

class PersonCenterApplication : Application(){
    override fun onCreate() {
        super.onCreate()
        Log.e("aaaa", "-onCreate(PersonCenterApplication.kt:14)>>调用了")
        MMKV.initialize(this)
        MMKV.defaultMMKV().encode("APP", "pro")
        BaseApplication.setContext(this)
    }
}
