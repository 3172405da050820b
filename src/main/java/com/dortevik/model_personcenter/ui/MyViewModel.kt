/*
 * Wraps each PersonCenterApi call in its own NetWorkResource and returns it as
 * LiveData<Resource<Common<Any>>>, which the UI observes. Two Retrofit clients are built from
 * NetUtils.BASE_URL and differ only in the boolean given to getLoadRetrofit. The suggestion and
 * avatar calls use the first client; the code-sending and password calls use the second.
 */
package com.dortevik.model_personcenter.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.example.github.repository.NetWorkResource
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.retrofit.Resource
import com.dortevik.model_personcenter.PersonCenterApi

class MyViewModel : ViewModel() {
    /**
     * One executor set is shared by every NetWorkResource this ViewModel creates.
     */
    var appExecutors: AppExecutors = AppExecutors()
    var personCenterApi =
        NetUtils.getLoadRetrofit(NetUtils.BASE_URL, false).create(PersonCenterApi::class.java)
    /**
     * Identical to personCenterApi except getLoadRetrofit receives true; what that flag changes is
     * up to NetUtils.
     */
    var personCenterMiApi =
        NetUtils.getLoadRetrofit(NetUtils.BASE_URL, true).create(PersonCenterApi::class.java)

    /**
     * 意见反馈
     */
    fun submitSuggestion(params: HashMap<String, Any>): LiveData<Resource<Common<Any>>> {
        return NetWorkResource<Common<Any>>(appExecutors) {
            personCenterApi.submitSuggestion(params)
        }.asLiveData()
    }

    fun sendCodeForAgent(params:HashMap<String,Any>):LiveData<Resource<Common<Any>>>{
        return NetWorkResource<Common<Any>>(appExecutors) {
            personCenterMiApi.sendCodeForAgent(params)
        }.asLiveData()
    }

    fun sendCode(params:HashMap<String,Any>):LiveData<Resource<Common<Any>>>{
        return NetWorkResource<Common<Any>>(appExecutors) {
            personCenterMiApi.sendCode(params)
        }.asLiveData()
    }
    /**
     * Unlike the other calls, this one takes a single String and passes it to the API unchanged.
     */
    fun updatePassword(params:String):LiveData<Resource<Common<Any>>>{
        return NetWorkResource<Common<Any>>(appExecutors) {
            personCenterMiApi.updatePassword(params)
        }.asLiveData()
    }

    //修改头像
    fun setUserHeadPic(params: HashMap<String,Any>):LiveData<Resource<Common<Any>>>{
        // Called by MyFragment.updateHeadPic with a map holding only "head_pic".
        return NetWorkResource<Common<Any>>(appExecutors) {
            personCenterApi.setUserHeadPic(params)
        }.asLiveData()
    }


}
