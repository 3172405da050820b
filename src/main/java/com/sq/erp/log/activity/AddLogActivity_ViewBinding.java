/*
 * Connects the three report-type tiles of AddLogActivity to its single onViewClicked handler
 * through debouncing click listeners. It keeps each tile view so that unbind can remove the
 * listeners again. Every lookup requires its view to be present in the layout. unbind may run only
 * once per binding.
 */
package com.sq.erp.log.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;

public class AddLogActivity_ViewBinding extends BasicActivity_ViewBinding {
  private AddLogActivity target;

  private View daylogView;
  private View weeklogView;
  private View monthlogView;

  public AddLogActivity_ViewBinding(AddLogActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddLogActivity_ViewBinding(final AddLogActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the text names the bound method in that
    // failure message.
    view = Utils.findRequiredView(source, R.id.tv_daylog, "method 'onViewClicked'");
    daylogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weeklog, "method 'onViewClicked'");
    weeklogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monthlog, "method 'onViewClicked'");
    monthlogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // After the first unbind, target is null, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listeners releases the anonymous listeners, which hold the activity captured
    // from the constructor.
    daylogView.setOnClickListener(null);
    daylogView = null;
    weeklogView.setOnClickListener(null);
    weeklogView = null;
    monthlogView.setOnClickListener(null);
    monthlogView = null;

    super.unbind();
  }
}
