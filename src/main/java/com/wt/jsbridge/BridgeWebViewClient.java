/*
 * Adds nothing to the superclass client; it only lets it be built from this package's
 * BridgeWebView.
 */
package com.wt.jsbridge;

/**
 * The WebViewClient a BridgeWebView needs (see com.sq.tmap.BridgeWebViewClient): subclasses that
 * override onPageStarted or onPageFinished must call super.
 */
public class BridgeWebViewClient extends com.sq.tmap.BridgeWebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
