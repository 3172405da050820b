/*
 * Binds the statistics screen's views to StatisActivity fields and sends clicks on four of them to
 * its single onViewClicked method; unbind undoes both. The constructor fills every field from the
 * layout and keeps each clickable view in a private view field, so unbind can later detach that
 * view's listener. unbind may run only once, and only after construction has finished.
 */
package com.sq.erp.statistic.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.sq.erp.R;
import com.sq.erp.views.MenuView;

public class StatisActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null marks this binding as used up.
   */
  private StatisActivity target;

  /**
   * Each of these view fields keeps one clicked view, so unbind can remove its listener after the
   * target's fields have been cleared.
   */
  private View view2131297246;

  private View view2131297255;

  private View view2131297254;

  private View view2131296896;

  /**
   * Uses the window's decor view as the root, so the ids are looked up across the whole activity
   * window, which must already have its content set.
   */
  public StatisActivity_ViewBinding(StatisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StatisActivity_ViewBinding(final StatisActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    target.rbYear = Utils.findRequiredViewAsType(source, R.id.rb_year, "field 'rbYear'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // mv_person is both stored in a field and made clickable, so it is found once as a plain View
    // and then cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.mv_person, "field 'mvPerson' and method 'onViewClicked'");
    target.mvPerson = Utils.castView(view, R.id.mv_person, "field 'mvPerson'", MenuView.class);
    view2131297246 = view;
    // The debouncing listener ignores clicks that come in quick succession. Every clickable view
    // here calls the same onViewClicked, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mv_type, "field 'mvType' and method 'onViewClicked'");
    target.mvType = Utils.castView(view, R.id.mv_type, "field 'mvType'", MenuView.class);
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mv_time, "field 'mvTime' and method 'onViewClicked'");
    target.mvTime = Utils.castView(view, R.id.mv_time, "field 'mvTime'", MenuView.class);
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hbchart = Utils.findRequiredViewAsType(source, R.id.hbchart, "field 'hbchart'", HorizontalBarChart.class);
    target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
    target.tvChartTitle = Utils.findRequiredViewAsType(source, R.id.tv_chart_title, "field 'tvChartTitle'", TextView.class);
    // hbchart_git gets a click handler but no field, so unbind only has to remove its listener.
    view = Utils.findRequiredView(source, R.id.hbchart_git, "method 'onViewClicked'");
    view2131296896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatisActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbDay = null;
    target.rbMonth = null;
    target.rbYear = null;
    target.rg = null;
    target.mvPerson = null;
    target.mvType = null;
    target.mvTime = null;
    target.hbchart = null;
    target.llBar = null;
    target.tvChartTitle = null;

    // Removing the listeners drops the anonymous classes' references to target, so they no longer
    // keep the activity reachable.
    view2131297246.setOnClickListener(null);
    view2131297246 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131296896.setOnClickListener(null);
    view2131296896 = null;
  }
}
