/*
 * Gives three CRMApi instances that differ only in which Retrofit setup NetUtils builds for
 * BASE_URL. Callers pick the one whose adapters match the return types of the methods they call.
 * Each call makes a new proxy through Retrofit.create.
 */
package com.wt.crm.utils

import com.wt.base_library.retrofit.NetUtils
import com.wt.crm.CRMApi

/**
 * Builds the CRM module's API (CRMApi) on the backend's /mfms/ path. isSave: the session cookie an
 * answer sets is kept for later requests.
 */
class NetClientApi {
    companion object {
        /** For CRMApi methods of every kind: RxJava Observables and LiveData. */
        fun getClientApi(isSave: Boolean): CRMApi =
            NetUtils.getRxLiveRetrofit(NetUtils.BASE_URL, isSave).create(CRMApi::class.java)

        /** For the methods that return LiveData (with or without ApiResponse). */
        fun getClientLivedataApi(isSave: Boolean): CRMApi =
            NetUtils.getLiveDataRetrofit(NetUtils.BASE_URL, isSave).create(CRMApi::class.java)

        /** For the methods that NetWorkResource runs (LiveData<ApiResponse<...>>). */
        fun getLoadClientApi(isSave: Boolean): CRMApi =
            NetUtils.getLoadRetrofit(NetUtils.BASE_URL, isSave).create(CRMApi::class.java)
    }
}
