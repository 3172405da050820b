/*
 * Connects a SearchRecordActivity to its layout using ButterKnife's Utils. The constructor looks
 * up each required view by id under the source view, casts it to the expected widget type and
 * stores it in the activity's fields. Clicks on six views (search, previous, play, next, recommend
 * row and close) go through debouncing listeners to the activity's single onViewClicked handler.
 * Those six views are also kept in this object so unbind can detach their listeners. unbind then
 * clears everything and hands off to the base binding, and a second call throws.
 */
package com.sq.erp.callrecord.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;
import com.sq.erp.views.RangeSeekBar;

public class SearchRecordActivity_ViewBinding extends BasicActivity_ViewBinding {
    /**
     * Held only until unbind, which sets it to null and checks it to detect a repeated call.
     */
    private SearchRecordActivity target;

    /**
     * The clickable views are kept here as well as in the activity so their listeners can still be
     * removed after unbind has nulled the activity's fields.
     */
    private View viewRlRecordSearch;
    private View viewIvSearchRecordPrevious;
    private View viewCbSearchRecordPlay;
    private View viewIvSearchRecordNext;
    private View viewLlSearchRecordRecommend;
    private View viewRlRecordClose;

    public SearchRecordActivity_ViewBinding(SearchRecordActivity target) {
        // The window's decor view is the search root, so ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public SearchRecordActivity_ViewBinding(final SearchRecordActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is not found under source or the view is not an
        // EditText; the quoted text names the field in that error.
        target.etRecordSearch = Utils.findRequiredViewAsType(source, R.id.et_record_search, "field 'etRecordSearch'", EditText.class);
        // Clickable views are fetched as a plain View first, so one reference can be cast into the
        // activity field, remembered here and given a listener; this local is reused for each of
        // them in turn.
        View view = Utils.findRequiredView(source, R.id.rl_record_search, "field 'rlRecordSearch' and method 'onViewClicked'");
        target.rlRecordSearch = Utils.castView(view, R.id.rl_record_search, "field 'rlRecordSearch'", RelativeLayout.class);
        viewRlRecordSearch = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // dispatched, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.rcvSearchRecord = Utils.findRequiredViewAsType(source, R.id.rcv_search_record, "field 'rcvSearchRecord'", RecyclerView.class);
        // This id is taken from the model_personcenter module's R class, not from this app's R.
        target.srl = Utils.findRequiredViewAsType(source, com.dortevik.model_personcenter.R.id.srl, "field 'srl'", SwipeRefreshLayout.class);

        target.tvSearchRecordName = Utils.findRequiredViewAsType(source, R.id.tv_search_record_name, "field 'tvSearchRecordName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_search_record_previous, "field 'ivSearchRecordPrevious' and method 'onViewClicked'");
        target.ivSearchRecordPrevious = Utils.castView(view, R.id.iv_search_record_previous, "field 'ivSearchRecordPrevious'", ImageView.class);
        viewIvSearchRecordPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_search_record_play, "field 'cbSearchRecordPlay' and method 'onViewClicked'");
        target.cbSearchRecordPlay = Utils.castView(view, R.id.cb_search_record_play, "field 'cbSearchRecordPlay'", CheckBox.class);
        viewCbSearchRecordPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_record_next, "field 'ivSearchRecordNext' and method 'onViewClicked'");
        target.ivSearchRecordNext = Utils.castView(view, R.id.iv_search_record_next, "field 'ivSearchRecordNext'", ImageView.class);
        viewIvSearchRecordNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.ivSearchRecordRecommend = Utils.findRequiredViewAsType(source, R.id.iv_search_record_recommend, "field 'ivSearchRecordRecommend'", ImageView.class);
        target.tvSearchRecordRecommend = Utils.findRequiredViewAsType(source, R.id.tv_search_record_recommend, "field 'tvSearchRecordRecommend'", TextView.class);
        // This local has the same name as the field, which is why the assignment below needs the
        // explicit this.
        View viewLlSearchRecordRecommend = Utils.findRequiredView(source, R.id.ll_search_record_recommend, "field 'llSearchRecordRecommend' and method 'onViewClicked'");
        target.llSearchRecordRecommend = Utils.castView(viewLlSearchRecordRecommend, R.id.ll_search_record_recommend, "field 'llSearchRecordRecommend'", LinearLayout.class);
        this.viewLlSearchRecordRecommend = viewLlSearchRecordRecommend;
        viewLlSearchRecordRecommend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llplaySearch = Utils.findRequiredViewAsType(source, R.id.llplay_search, "field 'llplaySearch'", LinearLayout.class);
        target.seekBarSearch = Utils.findRequiredViewAsType(source, R.id.seekBar_search, "field 'seekBarSearch'", RangeSeekBar.class);
        // The close view has no field in the activity; it is bound only for its click handler, and
        // this field is the only reference kept to it.
        viewRlRecordClose = Utils.findRequiredView(source, R.id.rl_record_close, "method 'onViewClicked'");
        viewRlRecordClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of the method can still reach
        // the activity.
        SearchRecordActivity target = this.target;
        // A second unbind fails here rather than with a null dereference further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etRecordSearch = null;
        target.rlRecordSearch = null;
        target.llSearch = null;
        target.rcvSearchRecord = null;
        target.srl = null;

        target.tvSearchRecordName = null;
        target.ivSearchRecordPrevious = null;
        target.cbSearchRecordPlay = null;
        target.ivSearchRecordNext = null;

        target.ivSearchRecordRecommend = null;
        target.tvSearchRecordRecommend = null;
        target.llSearchRecordRecommend = null;
        target.llplaySearch = null;
        target.seekBarSearch = null;
        // Removing the listeners stops the views from holding the anonymous listeners, each of
        // which captures the activity.
        viewRlRecordSearch.setOnClickListener(null);
        viewRlRecordSearch = null;
        viewIvSearchRecordPrevious.setOnClickListener(null);
        viewIvSearchRecordPrevious = null;
        viewCbSearchRecordPlay.setOnClickListener(null);
        viewCbSearchRecordPlay = null;
        viewIvSearchRecordNext.setOnClickListener(null);
        viewIvSearchRecordNext = null;
        viewLlSearchRecordRecommend.setOnClickListener(null);
        viewLlSearchRecordRecommend = null;
        viewRlRecordClose.setOnClickListener(null);
        viewRlRecordClose = null;

        // The base binding is released last, after this class has cleared its own views.
        super.unbind();
    }
}
