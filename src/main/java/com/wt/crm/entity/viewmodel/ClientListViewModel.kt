/*
 * Loads the client list and its filter options, chaining requests through LiveData. Posting a map
 * into params makes switchMap fetch the source list, and each emitted source list makes switchMap
 * run getList, which reads url and params.value at that moment. Because switchMap only runs while
 * its result is observed, clientlist must have an active observer for the chain to fire.
 * Separately, init starts three filter requests at once, and each turns its response into
 * ClientSelectBean entries headed by a "全部" entry with id 0. Every request subscribes on the io
 * scheduler, observes on the main thread, and returns an empty MutableLiveData that is filled
 * later.
 */
package com.wt.crm.entity.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.MDefaultObserver
import com.wt.crm.client.beans.ClientSelectBean
import com.wt.crm.client.beans.ClientSourceBean
import com.wt.crm.client.beans.ClientStatus
import com.wt.crm.client.beans.ClientTypeBean
import com.wt.crm.utils.NetClientApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class ClientListViewModel : ViewModel() {

    /**
     * Each new map posted here re-runs the source-then-list chain, and getList force-unwraps this
     * value.
     */
    var params: MutableLiveData<HashMap<String, Any>> = MutableLiveData()
    /**
     * This is read only when getList runs, so set it before posting params; changing it alone does
     * not refetch.
     */
    var url: String = ""

    var sourceList: LiveData<List<ClientSourceBean.DataBean>>
    var clientlist: LiveData<List<ClientBean.ResultBean>>
    var mergelivedate: MediatorLiveData<List<ClientSelectBean>>
    var types: MutableLiveData<List<ClientSelectBean>>
    var status: MutableLiveData<List<ClientSelectBean>>
    var sours: MutableLiveData<List<ClientSelectBean>>


    init {
       // A new params value starts a fresh source request, and switchMap stops forwarding the
       // previous inner LiveData, so a late earlier response is dropped.
       sourceList = Transformations.switchMap(params) {
            getSources()
        }
       // The source list value itself is ignored; its emission only triggers getList.
       clientlist = Transformations.switchMap(sourceList) {
            getList()
        }
        mergelivedate = MediatorLiveData()
        // These requests start as the view model is constructed, before any observer attaches.
        types = getTypeList()
        status = getStatuslist()
        sours = getsourceList()

    }

    /**
     * Returns before the response arrives; response?.data is posted as is, so null is posted when
     * the response or its data is missing.
     */
    fun getSimPush(params:HashMap<String,Any>) :MutableLiveData<ClientSourceBean.DataBean> {
        val newSourList = MutableLiveData<ClientSourceBean.DataBean>()
        NetClientApi.getClientApi(false).callByApk(
            params
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<ClientSourceBean.DataBean>>(){
                override fun onSuccess(response: Common<ClientSourceBean.DataBean>?) {
                    newSourList.postValue(response?.data)
                }
            })
        return newSourList
    }

    private fun getSources(): MutableLiveData<List<ClientSourceBean.DataBean>> {
        val newSourList = MutableLiveData<List<ClientSourceBean.DataBean>>()
        NetClientApi.getClientApi(false).getCustSourceList2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<*>>(){
                override fun onSuccess(response: Common<*>?) {
                    // The payload arrives untyped through Common<*> and is cast to the source-bean
                    // list here.
                    newSourList.postValue(response?.data as List<ClientSourceBean.DataBean>?)
                }
            })
        return newSourList
    }

    private fun getList(): MutableLiveData<List<ClientBean.ResultBean>> {
        val newClientList = MutableLiveData<List<ClientBean.ResultBean>>()
        // This uses url and params.value as they are at call time, not as they were when the chain
        // started.
        NetClientApi.getClientApi(false).searchClientList(
            url ,params.value!!
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<ClientBean>>(){
                override fun onSuccess(response: Common<ClientBean>?) {
                    // Only the result field of ClientBean is forwarded, and null is posted when
                    // the response or its data is missing.
                    newClientList.postValue(response?.data?.result)
                }
            })
        return newClientList
    }

    private fun getTypeList(): MutableLiveData<List<ClientSelectBean>> {
        var newtypes = MutableLiveData<List<ClientSelectBean>>()
        NetClientApi.getClientApi(false).clientTypeForFilter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<*>>(){
                override fun onSuccess(response: Common<*>?) {
                    // The cast to MutableList lets "全部" be prepended; a response of [A id 3, B id
                    // 5] becomes [全部 id 0, A id 3, B id 5], while null data posts null with no
                    // "全部" entry.
                    var list =
                        (response?.data as List<ClientTypeBean>?)?.map {
                            ClientSelectBean(it.types,it.id)
                        } as MutableList<ClientSelectBean>?
                    list?.add(0,ClientSelectBean("全部",0))
                    newtypes.postValue(list)
                }
            })
        return newtypes
    }

    private fun getStatuslist(): MutableLiveData<List<ClientSelectBean>> {
        var newstatus = MutableLiveData<List<ClientSelectBean>>()
        NetClientApi.getClientApi(false).custStatusList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<ClientStatus>>(){
                override fun onSuccess(response: Common<ClientStatus>?) {
                    // Status entries come from data.result rather than data itself, mapped to
                    // status text and id.
                    var list =
                        response?.data?.result?.map {
                            ClientSelectBean(it.status,it.id)
                        } as MutableList<ClientSelectBean>?
                    list?.add(0,ClientSelectBean("全部",0))
                    newstatus.postValue(list)
                }
            })
        return newstatus
    }

    private fun getsourceList(): MutableLiveData<List<ClientSelectBean>> {
        var newSourList = MutableLiveData<List<ClientSelectBean>>()
        NetClientApi.getClientApi(false).getCustSourceList2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<*>>(){
                override fun onSuccess(response: Common<*>?) {
                    // This hits the same endpoint as getSources but maps each source into a
                    // selectable filter entry.
                    var list =
                        (response?.data as List<ClientSourceBean.DataBean>?)?.map {
                            ClientSelectBean(it.source,it.id)
                        } as MutableList<ClientSelectBean>?
                    list?.add(0,ClientSelectBean("全部",0))
                    newSourList.postValue(list)
                }
            })
        return newSourList
    }
}
