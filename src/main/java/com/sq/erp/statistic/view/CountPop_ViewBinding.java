/*
 * Finds the popup's four views under a given root, stores them in CountPop's fields, and makes
 * each one forward its clicks to CountPop.onViewClicked; unbind later clears the fields and
 * listeners. CountPop gets this binding through ButterKnife.bind with its content view as the
 * root, so all four ids must exist in that layout.
 */
package com.sq.erp.statistic.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;

public class CountPop_ViewBinding implements Unbinder {
  private CountPop target;

  /**
   * The clicked views are kept, one for each listener, so unbind can remove them.
   */
  private View view2131296918;

  private View view2131296820;

  private View view2131297652;

  private View view2131297653;

  /**
   * The only constructor takes a root, so the caller must supply the view tree to search.
   */
  public CountPop_ViewBinding(final CountPop target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing; the quoted text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_count_time, "field 'ivCountTime' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView.
    target.ivCountTime = Utils.castView(view, R.id.iv_count_time, "field 'ivCountTime'", ImageView.class);
    view2131296918 = view;
    // All four listeners call the same method, and CountPop tells them apart by view id. The
    // debouncing listener ignores clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_count_score, "field 'idCountScore' and method 'onViewClicked'");
    target.idCountScore = Utils.castView(view, R.id.id_count_score, "field 'idCountScore'", ImageView.class);
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The labels are clickable too, so tapping the text works the same as tapping the icon.
    view = Utils.findRequiredView(source, R.id.textView4, "field 'textView4' and method 'onViewClicked'");
    target.textView4 = Utils.castView(view, R.id.textView4, "field 'textView4'", TextView.class);
    view2131297652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView5, "field 'textView5' and method 'onViewClicked'");
    target.textView5 = Utils.castView(view, R.id.textView5, "field 'textView5'", TextView.class);
    view2131297653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CountPop target = this.target;
    // Clearing target first makes a second unbind throw here rather than run a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCountTime = null;
    target.idCountScore = null;
    target.textView4 = null;
    target.textView5 = null;

    // Removing the listeners releases the anonymous classes' references to the popup.
    view2131296918.setOnClickListener(null);
    view2131296918 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131297652.setOnClickListener(null);
    view2131297652 = null;
    view2131297653.setOnClickListener(null);
    view2131297653 = null;
  }
}
