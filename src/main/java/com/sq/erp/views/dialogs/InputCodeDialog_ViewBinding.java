/*
 * Binds InputCodeDialog's image, code field and two buttons by id and routes both button clicks to
 * its onViewClicked; unbind reverses this by nulling the fields and detaching the listeners.
 */
package com.sq.erp.views.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;

public class InputCodeDialog_ViewBinding implements Unbinder {
  private InputCodeDialog target;

  private View cancelButtonView;
  private View confirmButtonView;

  /**
   * Searches the window's decor view, so the content view must be set first, as InputCodeDialog's
   * constructor does before ButterKnife.bind runs in onCreate.
   */
  public InputCodeDialog_ViewBinding(InputCodeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputCodeDialog_ViewBinding(final InputCodeDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is missing from the layout rather than leaving a
    // field null.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelButtonView = view;
    // DebouncingOnClickListener ignores further clicks on bound buttons until its re-enable step
    // is posted back, so a fast double tap is forwarded once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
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
    InputCodeDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.etCode = null;
    target.btnCancel = null;
    target.btnConfirm = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
