/*
 * Wires a CommentPop to its content. Send and cancel are stored in fields and routed to
 * onViewClicked, while the comment label and input are only stored. Unbind clears all four fields
 * and detaches both listeners.
 */
package com.sq.erp.views.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;

public class CommentPop_ViewBinding implements Unbinder {
  private CommentPop target;

  private View view7f080209;

  private View view7f0802da;

  public CommentPop_ViewBinding(CommentPop target, View source) {
    this.target = target;

    View view;
    // Send and cancel are both fields and click targets, so each is found once and then cast, and
    // the same view is kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view7f080209 = view;
    // Debouncing ignores a repeat tap that lands before the previous tap has been handled, so a
    // quick burst of taps on send counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    view7f0802da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views have no click method, so each is found and cast in a single call.
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
  }

  @Override
  public void unbind() {
    CommentPop target = this.target;
    // Unbinding twice throws, because target is set to null on the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSend = null;
    target.tvCancle = null;
    target.tvComment = null;
    target.etComment = null;

    view7f080209.setOnClickListener(null);
    view7f080209 = null;
    view7f0802da.setOnClickListener(null);
    view7f0802da = null;
  }
}
