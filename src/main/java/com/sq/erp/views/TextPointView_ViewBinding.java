/*
 * Fills the two TextView fields of a TextPointView by looking up their ids in a source view, and
 * clears them again on unbind.
 */
package com.sq.erp.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sq.erp.R;

public class TextPointView_ViewBinding implements Unbinder {
  private TextPointView target;

  public TextPointView_ViewBinding(TextPointView target) {
    // The single-argument form searches the view itself for the ids.
    this(target, target);
  }

  public TextPointView_ViewBinding(TextPointView target, View source) {
    this.target = target;

    target.tvBusinessnews = Utils.findRequiredViewAsType(source, R.id.tv_businessnews, "field 'tvBusinessnews'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    TextPointView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBusinessnews = null;
    target.tvNum = null;
  }
}
