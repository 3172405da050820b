/*
 * Loads a demand list whenever params changes. It also forwards the result of a state-update
 * request into updateResult for observers.
 */
package com.sq.erp.fincar.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.sq.erp.fincar.model.DemandListBean
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common

class DemandHistoryViewMode : ViewModel() {
    var params: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    var demandList: LiveData<Common<List<DemandListBean>>> = Transformations.switchMap(params) {
        NetUtils.getFindCarApi(false).getDemand(params.value!!)
    }
    var updateResult: MutableLiveData<Common<Any>> = MutableLiveData();
    /**
     * Observes the request through the caller's owner, so results arrive only while that owner is
     * active. Each call adds a new observer.
     */
    fun updateHuoState(owner: LifecycleOwner, params: HashMap<String, Any>) {
        NetUtils.getFindCarApi(false).updateHuoState(params)
            .observe(owner) { updateResult.postValue(it) }
    }
}
