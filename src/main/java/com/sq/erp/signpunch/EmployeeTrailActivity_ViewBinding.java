/*
 * Binds EmployeeTrailActivity's views. The constructor finds the map view and four buttons under
 * the given root and wires one shared click listener to the buttons; unbind releases them all. The
 * base binding is set up first and torn down last, so this class's views are cleared before
 * BasicActivity_ViewBinding clears its own.
 */
package com.sq.erp.signpunch;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;
import com.sq.tmap.TDiTuView;

/**
 * ButterKnife binding of EmployeeTrailActivity (written by hand, as no annotation processor runs
 * here): the map view, and the refresh, zoom and search buttons that go to onViewClicked.
 */
public class EmployeeTrailActivity_ViewBinding extends BasicActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private EmployeeTrailActivity target;

    private View ivRefreshView;
    private View tvZoomView;
    private View tvReduceView;
    private View fabSearchView;

    public EmployeeTrailActivity_ViewBinding(EmployeeTrailActivity target) {
        // Uses the window's decor view as the root, so the ids are searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public EmployeeTrailActivity_ViewBinding(final EmployeeTrailActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TDiTuView; the
        // text names the field in that error.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", TDiTuView.class);
        // One listener serves all four buttons. DebouncingOnClickListener drops a click that
        // follows too closely on another, and onViewClicked tells the buttons apart by the view it
        // receives.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        ivRefreshView = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
        ivRefreshView.setOnClickListener(click);
        tvZoomView = Utils.findRequiredView(source, R.id.tv_zoom, "method 'onViewClicked'");
        tvZoomView.setOnClickListener(click);
        tvReduceView = Utils.findRequiredView(source, R.id.tv_reduce, "method 'onViewClicked'");
        tvReduceView.setOnClickListener(click);
        fabSearchView = Utils.findRequiredView(source, R.id.fab_search, "method 'onViewClicked'");
        fabSearchView.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        EmployeeTrailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // the listener, which holds the activity.
        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
        tvZoomView.setOnClickListener(null);
        tvZoomView = null;
        tvReduceView.setOnClickListener(null);
        tvReduceView = null;
        fabSearchView.setOnClickListener(null);
        fabSearchView = null;

        super.unbind();
    }
}
