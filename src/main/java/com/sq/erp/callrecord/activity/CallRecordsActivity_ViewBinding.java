/*
 * Binds CallRecordsActivity's view fields by id under a root view and wires one shared debounced
 * click listener to twelve views; unbind() reverses both. Every lookup is required, so
 * construction throws if an id is missing from the layout or a view has another class. unbind()
 * may run only once, and a second call throws.
 */
package com.sq.erp.callrecord.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;
import com.sq.erp.views.MenuView;
import com.sq.erp.views.RangeSeekBar;

/**
 * ButterKnife binding of CallRecordsActivity (written by hand, as no annotation processor runs
 * here): its fields, and the twelve views whose clicks go to onViewClicked. unbind() undoes both.
 */
public class CallRecordsActivity_ViewBinding extends BasicActivity_ViewBinding {
    /**
     * Non-null while bound. unbind() sets it to null, which is how a second unbind() is detected.
     */
    private CallRecordsActivity target;

    /**
     * The clickable views, kept so that unbind() can detach their listener.
     */
    private View[] clickViews;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * or the lookups fail.
     */
    public CallRecordsActivity_ViewBinding(CallRecordsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CallRecordsActivity_ViewBinding(final CallRecordsActivity target, View source) {
        // Binds the base class's views first, so they are ready before this subclass's fields.
        super(target, source);

        this.target = target;

        // The text given with each lookup names the field and, where the view also takes clicks,
        // onViewClicked, so a failed lookup reports what it was for.
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_head_right_text, "field 'tvRightText'", TextView.class);
        target.rcvRecord = Utils.findRequiredViewAsType(source, R.id.rcv_record, "field 'rcvRecord'", RecyclerView.class);
        target.ivRecordPrevious = Utils.findRequiredViewAsType(source, R.id.iv_record_previous, "field 'ivRecordPrevious' and method 'onViewClicked'", ImageView.class);
        target.ivRecordNext = Utils.findRequiredViewAsType(source, R.id.iv_record_next, "field 'ivRecordNext' and method 'onViewClicked'", ImageView.class);
        target.cbRecordPlay = Utils.findRequiredViewAsType(source, R.id.cb_record_play, "field 'cbRecordPlay' and method 'onViewClicked'", CheckBox.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_record_title, "field 'tvTitle' and method 'onViewClicked'", TextView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.tvHighsearch = Utils.findRequiredViewAsType(source, R.id.tv_highsearch, "field 'tvHighsearch'", TextView.class);
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
        target.llBottomPlay = Utils.findRequiredViewAsType(source, R.id.ll_bottom_play, "field 'llBottomPlay'", LinearLayout.class);
        target.etRecordSearch = Utils.findRequiredViewAsType(source, R.id.et_record_search, "field 'etRecordSearch'", EditText.class);
        target.tvRecordName = Utils.findRequiredViewAsType(source, R.id.tv_record_name, "field 'tvRecordName'", TextView.class);
        target.ivRecordRecommend = Utils.findRequiredViewAsType(source, R.id.iv_record_recommend, "field 'ivRecordRecommend'", ImageView.class);
        target.tvRecordRecommend = Utils.findRequiredViewAsType(source, R.id.tv_record_recommend, "field 'tvRecordRecommend'", TextView.class);
        target.llRecordRecommend = Utils.findRequiredViewAsType(source, R.id.ll_record_recommend, "field 'llRecordRecommend' and method 'onViewClicked'", LinearLayout.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        // The filter bar; it holds the four menus, so it is found before their inner "ll".
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.mvPerson = Utils.findRequiredViewAsType(source, R.id.mv_person, "field 'mvPerson' and method 'onViewClicked'", MenuView.class);
        target.mvCallState = Utils.findRequiredViewAsType(source, R.id.mv_call_state, "field 'mvCallState' and method 'onViewClicked'", MenuView.class);
        target.mvCalldate = Utils.findRequiredViewAsType(source, R.id.mv_calldate, "field 'mvCalldate' and method 'onViewClicked'", MenuView.class);
        target.mvCalltime = Utils.findRequiredViewAsType(source, R.id.mv_calltime, "field 'mvCalltime' and method 'onViewClicked'", MenuView.class);
        target.llPlay = Utils.findRequiredViewAsType(source, R.id.llplay, "field 'llPlay'", LinearLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", RangeSeekBar.class);

        // One listener serves all twelve views. It hands the tapped view itself to onViewClicked,
        // which has to tell the views apart from that argument. Debouncing drops a second tap that
        // comes before the first has been handled.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        // Three of these ids, rl_head_close, rl_record_search and rl_record_close, have no field
        // and are found only here. The other nine were already bound above.
        int[] ids = {R.id.rl_head_close, R.id.rl_record_search, R.id.iv_record_previous, R.id.cb_record_play,
                R.id.iv_record_next, R.id.tv_record_title, R.id.rl_record_close, R.id.ll_record_recommend,
                R.id.mv_person, R.id.mv_call_state, R.id.mv_calltime, R.id.mv_calldate};
        // Sized from ids, so clickViews[i] always holds the view for ids[i]. Adding an id here is
        // enough to make that view clickable and to have unbind() detach it.
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(click);
        }
    }

    @Override
    public void unbind() {
        CallRecordsActivity target = this.target;
        // The second call finds target already null and fails loudly instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so even if a later step throws, the binding stays marked
        // as unbound.
        this.target = null;

        // Every field assigned in the constructor is nulled here so the activity keeps no view
        // after teardown. A field added above must be added here too.
        target.tvRightText = null;
        target.rcvRecord = null;
        target.ivRecordPrevious = null;
        target.ivRecordNext = null;
        target.cbRecordPlay = null;
        target.tvTitle = null;
        target.llSearch = null;
        target.tvHighsearch = null;
        target.llHead = null;
        target.llBottomPlay = null;
        target.etRecordSearch = null;
        target.tvRecordName = null;
        target.ivRecordRecommend = null;
        target.tvRecordRecommend = null;
        target.llRecordRecommend = null;
        target.srl = null;
        target.ll = null;
        target.mvPerson = null;
        target.mvCallState = null;
        target.mvCalldate = null;
        target.mvCalltime = null;
        target.llPlay = null;
        target.seekBar = null;

        // Detaches the shared listener so a late tap cannot call onViewClicked on an unbound
        // activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        // Called last, after this subclass's views are released, so the base clears its own fields
        // second.
        super.unbind();
    }
}
