package com.sq.erp.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortevik.model_personcenter.R;

/**
 * Looks up the shared header views by id and clears them again on unbind. Every view is required,
 * so a layout missing one fails while this binding is constructed.
 */
public class BasicActivity_ViewBinding implements Unbinder {
  private BasicActivity target;

  public BasicActivity_ViewBinding(BasicActivity target) {
    // Without an explicit source, ids are searched across the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BasicActivity_ViewBinding(BasicActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, com.wt.order.R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvRightLeftText = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.tv_right_left_text, "field 'tvRightLeftText'", TextView.class);
    target.ivRightImg = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.iv_right_img, "field 'ivRightImg'", ImageView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rlClose = Utils.findRequiredViewAsType(source, com.wt.purchase.R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BasicActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRightText = null;
    target.tvRightLeftText = null;
    target.ivRightImg = null;
    target.rlHead = null;
    target.rlClose = null;
  }
}
