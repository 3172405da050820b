/*
 * Wires ScheduleDetailActivity's view fields to the views in its layout and sends taps on the
 * delete view to onViewClicked. unbind later releases all of them. The constructor must run before
 * the activity touches its views, and unbind may run only once.
 */
package com.sq.erp.log;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;

public class ScheduleDetailActivity_ViewBinding extends BasicActivity_ViewBinding {
  /**
   * Activity being bound; it is set to null in unbind, which marks the bindings as cleared.
   */
  private ScheduleDetailActivity target;

  /**
   * Delete view kept here so that unbind can detach its click listener.
   */
  private View deleteView;

  public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target) {
    // Searches from the window's decor view, so every view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleDetailActivity_ViewBinding(final ScheduleDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the view is missing or is of another type, rather than leaving the
    // field null.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, com.wt.order.R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivClient = Utils.findRequiredViewAsType(source, R.id.iv_client, "field 'ivClient'", ImageView.class);
    target.tvClient = Utils.findRequiredViewAsType(source, R.id.tv_client, "field 'tvClient'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ivClock = Utils.findRequiredViewAsType(source, R.id.iv_clock, "field 'ivClock'", ImageView.class);
    // The delete view is looked up once and used both for its field and for its click handler.
    view = Utils.findRequiredView(source, R.id.tv_schedule_delete, "field 'tvScheduleDelete' and method 'onViewClicked'");
    target.tvScheduleDelete = Utils.castView(view, R.id.tv_schedule_delete, "field 'tvScheduleDelete'", TextView.class);
    deleteView = view;
    // A debouncing listener drops rapid repeat clicks, so a quick double tap does not open the
    // confirmation dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvClock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tvClock'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleDetailActivity target = this.target;
    // A second unbind call throws here, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.ivTime = null;
    target.tvTime = null;
    target.ivAddress = null;
    target.tvAddress = null;
    target.ivClient = null;
    target.tvClient = null;
    target.tvContent = null;
    target.line = null;
    target.ivClock = null;
    target.tvScheduleDelete = null;
    target.tvClock = null;

    // Removing the listener ensures the view no longer keeps the activity reachable through the
    // listener's captured target.
    deleteView.setOnClickListener(null);
    deleteView = null;

    // Base class bindings are released last, after this class's own fields.
    super.unbind();
  }
}
