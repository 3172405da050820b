package com.wt.base_library.listener;

/**
 * 范围时间选择器回调接口
 */
public interface OnPickerRangeListener {

    /**
     * 选择时间范围后回调
     */
    public void onPicker(String startData, String endData);

}
