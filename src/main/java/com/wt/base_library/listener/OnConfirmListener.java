/*
 * Generic one-method callback that hands a single value of type T to its receiver.
 */
package com.wt.base_library.listener;

public interface OnConfirmListener<T> {

    void onConfirm(T date);
}
