/*
 * Connects EmployeeHistoryTrailActivity to its layout. The constructor looks up the map view,
 * selector layout and search icon in source, and routes clicks on refresh, zoom-in and zoom-out to
 * onViewClicked. unbind reverses all of this. The one-argument constructor uses the window's decor
 * view as source, and every lookup is required, so a layout lacking one of these ids makes
 * construction fail.
 */
package com.sq.erp.signpunch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;
import com.sq.tmap.TDiTuView;

/**
 * @fileName: EmployeeHistoryTrailActivity_ViewBinding
 */
public class EmployeeHistoryTrailActivity_ViewBinding extends BasicActivity_ViewBinding {
    private EmployeeHistoryTrailActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View ivRefreshView;
    private View tvZoomView;
    private View tvReduceView;

    public EmployeeHistoryTrailActivity_ViewBinding(EmployeeHistoryTrailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EmployeeHistoryTrailActivity_ViewBinding(EmployeeHistoryTrailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", TDiTuView.class);
        // ll_select is resolved through another module's R class, not com.sq.erp.R.
        target.ll_select= Utils.findRequiredViewAsType(source, com.dortevik.model_personcenter.R.id.ll_select, "field 'll_select'", LinearLayout.class);
        target.fab_search=Utils.findRequiredViewAsType(source, R.id.fab_search, "field 'fab_search'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
        ivRefreshView = view;
        // Each click goes through ButterKnife's debouncing listener before reaching the activity's
        // single onViewClicked switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zoom, "method 'onViewClicked'");
        tvZoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reduce, "method 'onViewClicked'");
        tvReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EmployeeHistoryTrailActivity target = this.target;
        // target is nulled before cleanup, so a second unbind call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.ll_select=null;
        target.fab_search=null;

        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
        tvZoomView.setOnClickListener(null);
        tvZoomView = null;
        tvReduceView.setOnClickListener(null);
        tvReduceView = null;
        // The parent's bindings are released only after this class has cleared its own.
        super.unbind();
    }
}
