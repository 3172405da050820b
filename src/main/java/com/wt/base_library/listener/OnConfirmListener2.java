/*
 * Callback with no arguments, for confirmations that carry no value.
 */
package com.wt.base_library.listener;

public interface OnConfirmListener2 {

    void onConfirm();
}
