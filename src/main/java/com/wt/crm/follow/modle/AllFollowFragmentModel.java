/*
 * Holds the data of the all-follow-ups list. Each value set on getFollowParams makes switchMap
 * start a new getAllList request and drop the LiveData of the previous one, so observers of
 * getFollowList only get the answer for the latest params. getCustList loads the company's clients
 * on its first call and hands back that same LiveData afterwards, for the life of the model.
 */
package com.wt.crm.follow.modle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.wt.base_library.bean.Common;
import com.wt.crm.client.beans.FollowBean;
import com.wt.crm.follow.entity.AllFollowParams;
import com.wt.crm.follow.entity.FollowClientBean;
import com.wt.crm.utils.NetClientApi;

/**
 * Everyone's follow-ups (the "全部跟进" tab): each value posted to the follow params loads that page
 * of records (crmTract/appAllList); the clients of the company (company/companyAllGuest) fill the
 * client filter.
 */
public class AllFollowFragmentModel extends ViewModel {
    private final MutableLiveData<AllFollowParams> followParams = new MutableLiveData<>();
    private final LiveData<Common<FollowBean>> followList;
    private LiveData<Common<FollowClientBean>> custList;

    public AllFollowFragmentModel() {
        // switchMap runs only while followList has an active observer; a params value set before
        // observation starts is applied when it does.
        followList = Transformations.switchMap(followParams,
                params -> NetClientApi.Companion.getClientApi(false).getAllList(params.getparams()));
    }

    public MutableLiveData<AllFollowParams> getFollowParams() {
        return followParams;
    }

    public LiveData<Common<FollowBean>> getFollowList() {
        return followList;
    }

    public LiveData<Common<FollowClientBean>> getCustList() {
        // Created on the first call only, so a fragment that re-subscribes after a configuration
        // change gets the loaded clients without a new request.
        if (custList == null) {
            custList = NetClientApi.Companion.getClientApi(false).companyAllGuest();
        }
        return custList;
    }
}
