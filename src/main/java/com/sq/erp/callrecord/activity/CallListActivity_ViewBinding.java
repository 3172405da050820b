/*
 * Connects the activity's layout to its fields and click handler. The constructor first lets the
 * base binding attach its own views. It then looks up each required view, stores it on the target,
 * and attaches a debouncing listener that sends every click to target.onViewClicked. unbind undoes
 * this in reverse: it clears the target, nulls its view fields, removes every listener, and then
 * calls the base unbind. A second unbind call throws.
 */
package com.sq.erp.callrecord.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;
import com.sq.erp.views.MenuView;

public class CallListActivity_ViewBinding extends BasicActivity_ViewBinding {
    private CallListActivity target;

    /**
     * One field per clickable view. These are kept only so unbind can detach the listeners,
     * including on views not stored on the target.
     */
    private View view7f0903df;
    private View view7f0903e0;
    private View view7f0903dd;
    private View view7f0903e6;
    private View view7f0903d9;
    private View view7f0903da;
    private View view7f0903db;
    private View view7f09048e;
    private View view7f090486;
    private View view7f090489;

    /**
     * Uses the window's decor view as the root, so every lookup searches the whole window.
     */
    public CallListActivity_ViewBinding(CallListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CallListActivity_ViewBinding(final CallListActivity target, View source) {
        // The base binding runs first, so its fields are bound before this class's fields.
        super(target, source);

        // Held so that unbind can tell whether the binding is still live.
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The
        // quoted text describes the field in that error.
        target.ivPersonAng = Utils.findRequiredViewAsType(source, R.id.iv_person_ang, "field 'ivPersonAng'", ImageView.class);
        target.ivDepartAng = Utils.findRequiredViewAsType(source, R.id.iv_depart_ang, "field 'ivDepartAng'", ImageView.class);
        target.rcvPerson = Utils.findRequiredViewAsType(source, R.id.rcv_person, "field 'rcvPerson'", RecyclerView.class);
        target.rcvDepart = Utils.findRequiredViewAsType(source, R.id.rcv_depart, "field 'rcvDepart'", RecyclerView.class);
        // The view is found first and cast afterwards, so the raw View can also be kept in a field
        // for removing its listener later.
        view = Utils.findRequiredView(source, R.id.mv_person_count, "field 'mvPersonCount' and method 'onViewClicked'");
        target.mvPersonCount = Utils.castView(view, R.id.mv_person_count, "field 'mvPersonCount'", MenuView.class);
        view7f0903df = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, then
        // calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view sends its click to this single method, which must tell the
                // views apart by v's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mv_person_depart, "field 'mvPersonDepart' and method 'onViewClicked'");
        target.mvPersonDepart = Utils.castView(view, R.id.mv_person_depart, "field 'mvPersonDepart'", MenuView.class);
        view7f0903e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mv_name, "field 'mvName' and method 'onViewClicked'");
        target.mvName = Utils.castView(view, R.id.mv_name, "field 'mvName'", MenuView.class);
        view7f0903dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This id comes from com.wt.crm.R rather than the app's R, so it must exist in that
        // resource class too.
        view = Utils.findRequiredView(source, com.wt.crm.R.id.mv_time, "field 'mvTime' and method 'onViewClicked'");
        target.mvTime = Utils.castView(view, com.wt.crm.R.id.mv_time, "field 'mvTime'", MenuView.class);
        view7f0903e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBarPerson = Utils.findRequiredViewAsType(source, R.id.ll_bar_person, "field 'llBarPerson'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.mv_depart_count, "field 'mvDepartCount' and method 'onViewClicked'");
        target.mvDepartCount = Utils.castView(view, R.id.mv_depart_count, "field 'mvDepartCount'", MenuView.class);
        view7f0903d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mv_depart_depart, "field 'mvDepartDepart' and method 'onViewClicked'");
        target.mvDepartDepart = Utils.castView(view, R.id.mv_depart_depart, "field 'mvDepartDepart'", MenuView.class);
        view7f0903da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mv_depart_time, "field 'mvDepartTime' and method 'onViewClicked'");
        target.mvDepartTime = Utils.castView(view, R.id.mv_depart_time, "field 'mvDepartTime'", MenuView.class);
        view7f0903db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBarDepart = Utils.findRequiredViewAsType(source, R.id.ll_bar_depart, "field 'llBarDepart'", LinearLayout.class);
        target.srlPerson = Utils.findRequiredViewAsType(source, R.id.srl_person, "field 'srlPerson'", SwipeRefreshLayout.class);
        target.srlDepart = Utils.findRequiredViewAsType(source, R.id.srl_depart, "field 'srlDepart'", SwipeRefreshLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.mainappbar, "field 'appbar'", AppBarLayout.class);
        // rl_person, rl_depart and rl_head_close are click targets only. They are not stored on
        // the activity, only in this binding's fields.
        view = Utils.findRequiredView(source, R.id.rl_person, "method 'onViewClicked'");
        view7f09048e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_depart, "method 'onViewClicked'");
        view7f090486 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_head_close, "method 'onViewClicked'");
        view7f090489 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CallListActivity target = this.target;
        // A second unbind finds target null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so that any later call fails the check above.
        this.target = null;
        // Nulling these fields stops the activity from holding the views after unbinding.
        target.ivPersonAng = null;
        target.ivDepartAng = null;
        target.rcvPerson = null;
        target.rcvDepart = null;
        target.mvPersonCount = null;
        target.mvPersonDepart = null;
        target.mvName = null;
        target.mvTime = null;
        target.llBarPerson = null;
        target.mvDepartCount = null;
        target.mvDepartDepart = null;
        target.mvDepartTime = null;
        target.llBarDepart = null;
        target.srlPerson = null;
        target.srlDepart = null;
        target.appbar = null;
        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        view7f0903df.setOnClickListener(null);
        view7f0903df = null;
        view7f0903e0.setOnClickListener(null);
        view7f0903e0 = null;
        view7f0903dd.setOnClickListener(null);
        view7f0903dd = null;
        view7f0903e6.setOnClickListener(null);
        view7f0903e6 = null;
        view7f0903d9.setOnClickListener(null);
        view7f0903d9 = null;
        view7f0903da.setOnClickListener(null);
        view7f0903da = null;
        view7f0903db.setOnClickListener(null);
        view7f0903db = null;
        view7f09048e.setOnClickListener(null);
        view7f09048e = null;
        view7f090486.setOnClickListener(null);
        view7f090486 = null;
        view7f090489.setOnClickListener(null);
        view7f090489 = null;
        // The base unbind runs last, clearing the fields it bound in its own constructor.
        super.unbind();
    }
}
