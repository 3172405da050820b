/*
 * Holds three independent request pipelines: sending a demand, listing usual addresses and
 * deleting one. Each is driven by its own params LiveData. Posting a map to a params field starts
 * the matching call, and the paired result LiveData switches to it.
 */
package com.sq.erp.fincar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.google.gson.JsonObject
import com.sq.erp.fincar.model.UsedAddrBean
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common

class SendDemandViewModel : ViewModel() {
    var transGoodsParams: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    var result: LiveData<Common<JsonObject>> =
        Transformations.switchMap(transGoodsParams) { NetUtils.getFindCarApi(false).sendDemand(transGoodsParams.value!!) }

    var userAddressParams: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    var usedAddressList: LiveData<Common<List<UsedAddrBean>>> = Transformations.switchMap(userAddressParams) {
        NetUtils.getFindCarApi(false).getUsualAddrList(userAddressParams.value!!)
    }
    var deleteParams: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    /**
     * Unlike the other two, this passes the emitted map it instead of rereading
     * deleteParams.value.
     */
    var deleteResult: LiveData<Common<JsonObject>> = Transformations.switchMap(deleteParams) {
        NetUtils.getFindCarApi(false).deleteUsualAddr(it)
    }
}
