/*
 * Holds the data of the user's own follow-up list. Setting a params value on getFollowParams runs
 * getcrmTractlist through switchMap; a newer value replaces the pending request's LiveData, so an
 * older answer is never delivered. getCustList builds the client request once and reuses it while
 * the model lives.
 */
package com.wt.crm.follow.modle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.Common;
import com.wt.crm.client.beans.FollowBean;
import com.wt.crm.follow.entity.AllFollowParams;
import com.wt.crm.utils.NetClientApi;

/**
 * The user's own follow-ups (the "我的跟进" tab): each value posted to the follow params loads that
 * page of records (crmTract/applist); the user's clients (crmCustom/getCustomList) fill the client
 * filter.
 */
public class MyFollowFragmentModel extends ViewModel {
    private final MutableLiveData<AllFollowParams> followParams = new MutableLiveData<>();
    private final LiveData<Common<FollowBean>> followList;
    private LiveData<Common<ClientBean>> custList;

    public MyFollowFragmentModel() {
        // Nothing is requested until both an observer of followList is active and a params value
        // has been set.
        followList = Transformations.switchMap(followParams,
                params -> NetClientApi.Companion.getClientApi(false).getcrmTractlist(params.getparams()));
    }

    public MutableLiveData<AllFollowParams> getFollowParams() {
        return followParams;
    }

    public LiveData<Common<FollowBean>> getFollowList() {
        return followList;
    }

    public LiveData<Common<ClientBean>> getCustList() {
        // Lazily built on first call; later calls return the same LiveData instead of asking the
        // server again.
        if (custList == null) {
            custList = NetClientApi.Companion.getClientApi(false).getCustomList();
        }
        return custList;
    }
}
