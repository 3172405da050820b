/*
 * Exposes area data for address selection. Each new map set on params starts a fresh area request,
 * and mlist switches to that request's LiveData.
 */
package com.sq.erp.fincar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.sq.erp.beans.CityChooseBean
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common

class ChooseAddressViewModel : ViewModel() {
    var params: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    /**
     * The request only runs while mlist has an active observer.
     */
    var mlist: LiveData<Common<List<CityChooseBean<Any>>>> = Transformations.switchMap(params) {
        NetUtils.getFindCarApi(false).getAreaData(params.value!!)
    }

}
