/*
 * Wires ApprovePersonActivity's recyclerView and btnConfirm from the layout and routes btnConfirm
 * clicks to onViewClicked through a debouncing listener. The constructor must run before those
 * fields are used. unbind nulls the fields and the click listener, so the button no longer reaches
 * the activity.
 */
package com.sq.erp.approve.ui;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;

public class ApprovePersonActivity_ViewBinding extends BasicActivity_ViewBinding {
  private ApprovePersonActivity target;

  private View btnConfirmView;

  public ApprovePersonActivity_ViewBinding(ApprovePersonActivity target) {
    // Binds against the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ApprovePersonActivity_ViewBinding(final ApprovePersonActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    // Kept so unbind can remove the click listener.
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ApprovePersonActivity target = this.target;
    // A second unbind throws instead of clearing twice, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnConfirm = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    super.unbind();
  }
}
