package com.sq.tmap;

/**
 * 返回 JS 的数据
 */
public interface CallBackFunction {
    /**
     * Receives the string that is handed back to JS.
     */
    void onCallBack(String data);
}
