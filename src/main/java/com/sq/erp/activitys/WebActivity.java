package com.sq.erp.activitys;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.sq.erp.R;
import com.sq.tmap.BridgeHandler;
import com.sq.tmap.CallBackFunction;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.utils.PermissionUtils;
import com.wt.base_library.view.LoadingDialog;
import com.wt.jsbridge.BridgeWebView;
import com.wt.jsbridge.BridgeWebViewClient;

import java.util.HashMap;

/**
 * Shows one of the web pages of the ERP (orders, returns, goods, schedule; the "url" extra, see
 * UrlConst) inside the app. The page talks to the app through the bridge: "native_userInfo"
 * answers the signed-in user (with the session id) and the permissions as JSON,
 * "native_back" / "native_finish" close the screen. The bar's title follows the page's title;
 * back goes back in the page's history before it closes the screen.
 */
@Route(path = "/app/WebActivity")
public class WebActivity extends BasicActivity {

    BridgeWebView webView;
    private LoadingDialog pageLoading;

    @Override
    public int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        initToolBar(TextUtils.isEmpty(title) ? "" : title);
        rlClose.setOnClickListener(v -> onBackPressed());
        pageLoading = new LoadingDialog(this);
        initWeb();
        registerHandlers();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            toast("页面地址为空");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isFinishing()) {
                    pageLoading.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoading.dismiss();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    private void registerHandlers() {
        webView.registerHandler("native_userInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LoginBean.UserInfoBean userInfo = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
                String edmsId = MMKV.defaultMMKV().decodeString("edms_id", "");
                // the stored value is the cookie segment "edms_id=value"
                if (userInfo != null && !TextUtils.isEmpty(edmsId)) {
                    String[] parts = edmsId.split("=");
                    if (parts.length > 1) {
                        userInfo.setEdms_id(parts[1]);
                    }
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("userInfo", userInfo);
                map.put("permissions", PermissionUtils.permissionList);
                if (function != null) {
                    function.onCallBack(new Gson().toJson(map));
                }
            }
        });
        webView.registerHandler("native_finish", (data, function) -> finish());
        webView.registerHandler("native_back", (data, function) -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        pageLoading.dismiss();
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
