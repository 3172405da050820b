/*
 * Runs follow-up work after login from shared static state. login stores the context that
 * getpermissiontree later casts, so login must run first. The permission tree is saved as JSON in
 * the default MMKV store. A city file is downloaded only when its MD5 differs from the one kept in
 * the LASTING store.
 */
package com.wt.base_library.utils

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.wt.base_library.BaseApplication
import com.wt.base_library.StatisticViewModel
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.api.StatisticApi
import com.wt.base_library.retrofit.CityUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.ResponseBody

class BaseLoginUtils {
    companion object {
        var vm: StatisticViewModel = StatisticViewModel()
        /**
         * Set by login; reading it before then throws.
         */
        lateinit var context: Context
        fun login(context: Context) {
            this.context = context
            val age = "age"
            MMKV.defaultMMKV().encode("APP", age)
        }



        fun getpermissiontree() {
            // context must implement LifecycleOwner or this cast throws, and the observer follows
            // that owner's lifecycle.
            vm.getPermissiontree().observe(context as LifecycleOwner, LoadingObserver(context, false, {
                MMKV.defaultMMKV().encode("USER_PERMISSION", Gson().toJson(it))
            }))
        }


        fun download(city: LoginBean.CityFileBean) {
            val cityFileMD5 = city.cityMd5
            if (!TextUtils.equals(
                    MMKV.mmkvWithID("LASTING").decodeString("CITY_FILE_MD5"), cityFileMD5
                )
            ) {
                // The file name comes from the domain plus the relative path, but the request
                // itself uses only the relative path.
                val name = FileUtils.getFileName(BaseUrlConst.DOMAIN + city.cityUrl)
                val file = File(FileUtils.getDownloadFile(BaseApplication.context), name)
                NetUtils.getApi<StatisticApi>(
                    false, StatisticApi::class.java
                ).downLoadCityFile(city.cityUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) {
                        }
                        override fun onNext(responseBody: ResponseBody) {
                            // onNext is delivered on the main thread because of observeOn, so the
                            // write moves to its own thread.
                            Thread(Runnable {
                                CityUtil.writeToCityJson(responseBody, file)
                            }).start()
                        }
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                    })
            }
        }
    }

}
