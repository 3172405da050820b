/*
 * Reacts to each state of the arrive request started by InitPopArriveListener, and reaches the
 * activity through that listener's activity field. Loading shows a dialog. Error and success both
 * hide the dialog and dismiss the arrive popup, and success then acts on the response's status
 * code.
 */
package com.wt.crm.visit.ui

import androidx.lifecycle.Observer
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.Resource
import com.wt.base_library.retrofit.Status
import com.wt.base_library.utils.LoadingDialogUtils
import com.wt.crm.visit.beans.VisitInfoBean

class InitPopArriveObserver(private val listener: InitPopArriveListener) : Observer<Resource<Common<VisitInfoBean>>>{
    override fun onChanged(resource: Resource<Common<VisitInfoBean>>) {
        when (resource.status) {
            Status.ERROR -> {
                LoadingDialogUtils.hide(listener.activity.context)
                listener.activity.daodaPop.dismiss()
            }
            Status.LOADING -> {
                LoadingDialogUtils.showLoadingDialog(listener.activity.context)
            }
            Status.SUCCESS -> {
                LoadingDialogUtils.hide(listener.activity.context)
                listener.activity.daodaPop.dismiss()
                val data = resource.data

                // Status 1 shows the visit info and -2 opens the no-leave popup; both need
                // data.data to be non-null, since the !! throws otherwise.
                if (data !=null && data.status == 1){
                    listener.activity.setInfo(data.data!!)
                }else if (data !=null && data.status == -2){
                    listener.activity.showNoLeavePop(data.data!!)
                }else{
                    data?.msg?.also { listener.activity.toast(it) }
                }
            }
            else -> {}
        }
    }
}
