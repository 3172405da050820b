/*
 * A generic one-method callback that hands back a single value of type T.
 */
package com.wt.crm.follow.ui.callback;

public interface ModleCallBack<T> {
    void onCallBack(T b);
}
