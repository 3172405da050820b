/*
 * Forwards the WebView's page-start and page-finished events to the BridgeWebView it was made for,
 * after the base client's work.
 */
package com.sq.tmap;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient a BridgeWebView needs: when a page starts, the bridge holds its messages; when
 * it has loaded, the bridge script goes into it and the held messages follow. A subclass that
 * overrides these two methods must call super.
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * Kept as a BridgeWebView because onPageStarted and onPageLoaded are package-private methods
     * of that class, not of WebView.
     */
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
