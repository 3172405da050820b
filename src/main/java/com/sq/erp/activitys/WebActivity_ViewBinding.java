/*
 * Binds WebActivity's webView field to the BridgeWebView with id webView, on top of whatever the
 * parent binding sets. unbind() clears the field again.
 */
package com.sq.erp.activitys;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sq.erp.R;
import com.wt.jsbridge.BridgeWebView;

public class WebActivity_ViewBinding extends BasicActivity_ViewBinding {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // With no explicit root view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
