/*
 * Binds the three input fields and three heading labels of WriteLogActivity from its window's view
 * tree. Debounced clicks on the submit button go to onViewClicked. unbind nulls every bound field,
 * removes the submit listener, and throws if called a second time.
 */
package com.sq.erp.log.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;

public class WriteLogActivity_ViewBinding extends BasicActivity_ViewBinding {
  private WriteLogActivity target;

  private View submitView;

  public WriteLogActivity_ViewBinding(WriteLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WriteLogActivity_ViewBinding(final WriteLogActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType fails when the id is missing or the view is not of the given
    // class, and the text names the field in that failure.
    target.etTodaylog = Utils.findRequiredViewAsType(source, R.id.et_todaylog, "field 'etTodaylog'", EditText.class);
    target.etTomorrowlog = Utils.findRequiredViewAsType(source, R.id.et_tomorrowlog, "field 'etTomorrowlog'", EditText.class);
    target.etFeeling = Utils.findRequiredViewAsType(source, R.id.et_feeling, "field 'etFeeling'", EditText.class);
    target.tvTodaylog = Utils.findRequiredViewAsType(source, R.id.tv_todaylog, "field 'tvTodaylog'", TextView.class);
    target.tvTomorrowlog = Utils.findRequiredViewAsType(source, R.id.tv_tomorrowlog, "field 'tvTomorrowlog'", TextView.class);
    target.tvFeeling = Utils.findRequiredViewAsType(source, R.id.tv_feeling, "field 'tvFeeling'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
    // The debouncing listener ignores further taps until it re-enables itself on a later
    // main-thread pass, so a quick double tap on submit starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is set to null.
    WriteLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTodaylog = null;
    target.etTomorrowlog = null;
    target.etFeeling = null;
    target.tvTodaylog = null;
    target.tvTomorrowlog = null;
    target.tvFeeling = null;

    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
