/*
 * A listener that receives a picked range as its start and end strings.
 */
package com.sq.erp.listener;

public interface OnPickerRangeListener {

    public void onPicker(String start, String end);
}
