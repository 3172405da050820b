/*
 * Connects HomeFragment's annotated fields and click handler to the views of an inflated layout,
 * and undoes that connection. The constructor finds each view by id in the source view, checks its
 * type, and stores it on the target. The fl_msg and iv_close views get listeners that forward to
 * target.onViewClicked. unbind may run only once per instance: it clears the target's view fields
 * and removes both listeners.
 */
package com.sq.erp.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners; the other views are
   * only stored on the target.
   */
  private View flMsgView;

  private View ivCloseView;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvRemindmsg = Utils.findRequiredViewAsType(source, R.id.tv_remindmsg, "field 'tvRemindmsg'", TextView.class);
    target.llOutdueday = Utils.findRequiredViewAsType(source, R.id.ll_outdueday, "field 'llOutdueday'", LinearLayout.class);
    target.tvHomeMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_home_msg_count, "field 'tvHomeMsgCount'", TextView.class);
    target.rlHt = Utils.findRequiredViewAsType(source, R.id.rl_ht, "field 'rlHt'", RelativeLayout.class);
    target.rlClose = Utils.findRequiredViewAsType(source, com.wt.purchase.R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.dortevik.model_personcenter.R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_msg, "method 'onViewClicked'");
    flMsgView = view;
    // DebouncingOnClickListener ignores a second tap that comes too soon after the first before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The target is cleared first, so a second unbind on this instance throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvRemindmsg = null;
    target.llOutdueday = null;
    target.tvHomeMsgCount = null;
    target.rlHt = null;
    target.rlClose = null;
    target.rlHead = null;
    target.tvTitle = null;

    // Removing the listeners drops the references from the views back to the fragment.
    flMsgView.setOnClickListener(null);
    flMsgView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
