/*
 * Implements ButterKnife's Unbinder for CellView: the constructor finds each annotated child in
 * the inflated view and assigns it to the matching field, and unbind clears the same fields.
 */
package com.sq.erp.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortevik.model_personcenter.R;

public class CellView_ViewBinding implements Unbinder {
  private CellView target;

  public CellView_ViewBinding(CellView target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is absent or the view has another type, so view_cell must contain
   * all eight views; tvTitle's id comes from the R class imported here, the rest from
   * com.sq.erp.R.
   */
  public CellView_ViewBinding(CellView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etValue = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.et_value, "field 'etValue'", EditText.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.ivTopLine = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.iv_top_line, "field 'ivTopLine'", ImageView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, com.sq.erp.R.id.tv_value, "field 'tvValue'", TextView.class);
  }

  @Override
  public void unbind() {
    CellView target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etValue = null;
    target.ivArrow = null;
    target.ivLine = null;
    target.ivIcon = null;
    target.tvUnit = null;
    target.ivTopLine = null;
    target.tvValue = null;
  }
}
