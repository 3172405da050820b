/*
 * Binds the comment list, the comment button and the swipe refresh layout of LogDetailActivity
 * from the window's view tree. Debounced clicks on the comment button go to onViewClicked. The
 * header text views are not bound here; the activity finds them in the header it inflates. unbind
 * clears the bound fields and the click listener and may run only once.
 */
package com.sq.erp.log.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;

public class LogDetailActivity_ViewBinding extends BasicActivity_ViewBinding {
  private LogDetailActivity target;

  private View tvDetailCommentView;

  public LogDetailActivity_ViewBinding(LogDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogDetailActivity_ViewBinding(final LogDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rlvComment = Utils.findRequiredViewAsType(source, R.id.rlv_comment, "field 'rlvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_comment, "field 'tvDetailComment' and method 'onViewClicked'");
    target.tvDetailComment = Utils.castView(view, R.id.tv_detail_comment, "field 'tvDetailComment'", TextView.class);
    tvDetailCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // srl uses an id from another module's R class; that id must exist in this activity's layout,
    // or construction fails.
    target.srl = Utils.findRequiredViewAsType(source, com.dortevik.model_personcenter.R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the activity's fields can still be cleared after this.target is
    // nulled by the guard.
    LogDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvComment = null;
    target.tvDetailComment = null;
    target.srl = null;

    tvDetailCommentView.setOnClickListener(null);
    tvDetailCommentView = null;

    super.unbind();
  }
}
