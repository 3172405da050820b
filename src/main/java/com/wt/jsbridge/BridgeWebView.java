/*
 * Subclasses the bridge web view without adding behaviour, so layouts and code in this package can
 * use com.wt.jsbridge.BridgeWebView; each constructor passes straight to the superclass.
 */
package com.wt.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page/native message bridge of the order screens: the same bridge as com.sq.tmap's
 * BridgeWebView (registerHandler, callHandler, send, setDefaultHandler with com.sq.tmap's
 * BridgeHandler and CallBackFunction).
 */
public class BridgeWebView extends com.sq.tmap.BridgeWebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    /**
     * Inflating the view from a layout uses this constructor.
     */
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
