/*
 * Wires a CallRecordTimePop to its content. It looks up both EditText fields and the cancel and
 * confirm buttons by id, and routes both buttons to onViewClicked. On unbind it clears the fields
 * and detaches the click listeners.
 */
package com.sq.erp.views.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;

public class CallRecordTimePop_ViewBinding implements Unbinder {
  private CallRecordTimePop target;

  private View view7f0801ab;

  private View view7f0801d8;

  public CallRecordTimePop_ViewBinding(CallRecordTimePop target, View source) {
    this.target = target;

    target.etCrdShort = Utils.findRequiredViewAsType(source, R.id.et_crd_short, "field 'etCrdShort'", EditText.class);
    target.etCrdLong = Utils.findRequiredViewAsType(source, R.id.et_crd_long, "field 'etCrdLong'", EditText.class);
    // One local holds each button in turn. Each button is also saved to a field so that unbind can
    // remove its listener later.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view7f0801ab = view;
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view7f0801d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CallRecordTimePop target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCrdShort = null;
    target.etCrdLong = null;

    view7f0801ab.setOnClickListener(null);
    view7f0801ab = null;
    view7f0801d8.setOnClickListener(null);
    view7f0801d8 = null;
  }
}
