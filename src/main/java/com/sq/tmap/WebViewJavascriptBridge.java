/*
 * Declares sending a string to the JS side, with or without a reply callback.
 */
package com.sq.tmap;

/**
 * JS交互
 */
public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackFunction responseCallback);

}
