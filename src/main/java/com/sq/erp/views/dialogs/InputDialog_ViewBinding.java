/*
 * Binds InputDialog's title, input and two buttons by id and sends both button clicks to
 * onViewClicked; unbind nulls the fields and removes the listeners, and may be called only once.
 */
package com.sq.erp.views.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortevik.model_personcenter.R;

/**
 * ButterKnife binding for InputDialog. tv_title resolves through the imported
 * com.dortevik.model_personcenter.R, and the other ids are qualified with com.sq.erp.R.
 */
public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  private View cancelButtonView;
  private View confirmButtonView;

  public InputDialog_ViewBinding(InputDialog target) {
    // Uses the window decor view, which holds dialog_input once InputDialog.init has called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public InputDialog_ViewBinding(final InputDialog target, View source) {
    this.target = target;

    View view;
    // Each findRequired helper throws when the id is absent from the searched view instead of
    // leaving the field null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, com.sq.erp.R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, com.sq.erp.R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelButtonView = view;
    // The debouncing listener forwards a fast double tap once, so confirm does not deliver the
    // text twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.sq.erp.R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, com.sq.erp.R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first; a second unbind then finds null and throws.
    this.target = null;

    target.tvTitle = null;
    target.etContent = null;
    target.btnCancel = null;
    target.btnConfirm = null;

    // Detaching the listeners drops their references to the dialog.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
