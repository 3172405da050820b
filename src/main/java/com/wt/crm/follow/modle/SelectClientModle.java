/*
 * Fetches the customer list through NetClientApi and passes each delivered ClientBean to a
 * ModleCallBack. The LiveData is observed with the caller's context as lifecycle owner, so results
 * arrive only while that owner is active.
 */
package com.wt.crm.follow.modle;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.retrofit.LiveDataObserver;
import com.wt.crm.follow.ui.callback.ModleCallBack;
import com.wt.crm.utils.NetClientApi;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SelectClientModle {
    /**
     * The context must also be a LifecycleOwner, such as an AppCompatActivity, or the cast below
     * throws ClassCastException.
     */
    public void getList(Context context, HashMap<String, Object> params, ModleCallBack<ClientBean> tModleCallBack) {

        NetClientApi.Companion
                .getClientApi(false)
                .getCustomList()
                .observe((LifecycleOwner) context,
                        new LiveDataObserver<>(context,
                                new Function1<ClientBean, Unit>() {
                                    @Override
                                    public Unit invoke(ClientBean clientBean) {

                                        tModleCallBack.onCallBack(clientBean);
                                        return null;
                                    }
                                }));
    }
}
