/*
 * A generic single-method listener that hands a value of type T back to its caller.
 */
package com.sq.erp.listener;

public interface OnCallback<T> {

    void callback(T status);
}
