/*
 * Keeps the log screen's data for as long as the ViewModel lives. Posting a LogListParams to
 * params makes switchMap call getLogList, which starts one request and returns a fresh LiveData
 * for its result. personlist starts its request the first time the property is read. Every request
 * passes through subscribe, which records its Disposable so onCleared can drop all pending
 * answers.
 */
package com.sq.erp.log.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.sq.erp.beans.LogListParams
import com.wt.logandpunch.model_log.entity.ReportBean
import com.sq.erp.beans.SubCustorm
import com.sq.erp.retrofit.MDefaultObserver
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The data of the log list: the reports of the view and filters held in params, and the
 * subordinates the "下级日志" view filters by. Requests go through the RxJava ReportApi and
 * SignInApi; their answers reach the LiveData on the main thread.
 */
class LogViewModel : ViewModel() {
    /**
     * Collects every subscription made through subscribe. It is cleared in onCleared so that no
     * callback sets data after the ViewModel is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * The view (style) and filters of the list. Each value posted loads the page it names.
     */
    var params = MutableLiveData<LogListParams>()

    /**
     * The reports of the latest params, one page at a time. A failed request (its message is shown
     * by MDefaultObserver) gives an empty page, so the list stops refreshing and shows that there
     * is nothing, or that there is no more.
     */
    var logList: LiveData<List<ReportBean.ResultBean.ListBean>> = Transformations.switchMap(params) {
        // switchMap stops forwarding the previous page's LiveData when params changes. A slow
        // answer for old params therefore never reaches the observer.
        getLogList(it)
    }

    /**
     * The subordinates of the user (Attend/GetSubStuff), loaded once, when first observed.
     */
    val personlist: LiveData<Common<List<SubCustorm>>> by lazy {
        // Created inside the lazy block, so the request starts on the first read of personlist,
        // even before anything observes it. Later reads return this same instance, and no second
        // request is made.
        val data = MutableLiveData<Common<List<SubCustorm>>>()
        subscribe(NetUtils.getSignInApi(false).getSubStuff(), object : MDefaultObserver<Common<List<SubCustorm>>>() {
            override fun onSuccess(t: Common<List<SubCustorm>>) {
                // A missing list is handed on as an empty one: the observer casts data to a list.
                if (t.data == null) t.data = ArrayList()
                data.value = t
            }
        })
        data
    }

    /**
     * Style 0 lists everybody's reports the user may see, 1 the user's own, 2 the subordinates',
     * 3 those that mention the user.
     */
    private fun getLogList(logParams: LogListParams): LiveData<List<ReportBean.ResultBean.ListBean>> {
        val url = when (logParams.style) {
            // Any style other than 0, 1 or 2 falls through to getRelateReportList, whether it is 3
            // or 7.
            0 -> "getAllReportList"
            1 -> "getReportList"
            2 -> "getLowerReportList"
            else -> "getRelateReportList"
        }
        // A new LiveData for each params value. It is set by whichever callback ends the request.
        val page = MutableLiveData<List<ReportBean.ResultBean.ListBean>>()
        // A copy: getparams() refills the same map on every call.
        subscribe(NetUtils.getReportApi(false).getReportList(url, HashMap<String, Any>(logParams.getparams())),
            object : MDefaultObserver<Common<ReportBean>>() {
                override fun onSuccess(t: Common<ReportBean>) {
                    // A null data, result or list all become an empty page rather than null.
                    page.value = t.data?.result?.list ?: emptyList()
                }

                override fun onFail(t: Common<ReportBean>) {
                    super.onFail(t)
                    page.value = emptyList()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    page.value = emptyList()
                }
            })
        return page
    }

    /**
     * Wraps the app's MDefaultObserver so the Disposable is also kept in disposables. All other
     * callbacks pass straight through to the wrapped observer.
     */
    private fun <T : Common<*>> subscribe(call: Observable<T>, observer: MDefaultObserver<T>) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<T> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    observer.onSubscribe(d)
                }

                override fun onNext(t: T) = observer.onNext(t)
                override fun onError(e: Throwable) = observer.onError(e)
                override fun onComplete() = observer.onComplete()
            })
    }

    override fun onCleared() {
        // clear disposes every subscription, so an answer still in flight is dropped and sets no
        // LiveData.
        disposables.clear()
    }
}
