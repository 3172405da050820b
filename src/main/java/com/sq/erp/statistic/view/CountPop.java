/*
 * A popup that offers two actions, each shown as an icon with a text label; it reports the chosen
 * action through OnIvClick and then closes. The constructor builds the content, binds the views
 * with ButterKnife, lets a touch outside close the popup, and sets the background. Only after that
 * does it hide the actions the user has no permission for, because that step needs the bound
 * views.
 */
package com.sq.erp.statistic.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sq.erp.R;
import com.wt.base_library.utils.PermissionUtils;
import com.wt.base_library.utils.PermissionConst;

import razerdp.basepopup.BasePopupWindow;

public class CountPop extends BasePopupWindow {
    Context context;
    OnIvClick onIvClick;

    @BindView(R.id.iv_count_time)
    ImageView ivCountTime;
    @BindView(R.id.id_count_score)
    ImageView idCountScore;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.textView5)
    TextView textView5;

    public CountPop(Context context, OnIvClick onIvClick) {
        super(context);
        this.context = context;
        this.onIvClick = onIvClick;
        // Binding uses the content view, which exists at this point because onCreateContentView
        // supplies it; initView must run after this line.
        ButterKnife.bind(this, getContentView());
        setAllowDismissWhenTouchOutside(true);
        setBackground(R.drawable.shape_countpop);
        initView();
    }

    /**
     * 权限
     */
    private void initView() {
        // Icon and label are hidden together. With neither permission, the popup shows no action
        // at all.
        if (!PermissionUtils.hasPermission(PermissionConst.COUNT10000)){
            ivCountTime.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }
        if (!PermissionUtils.hasPermission(PermissionConst.COUNT10001)){
            idCountScore.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.countpop);
    }

    @OnClick({R.id.textView4, R.id.iv_count_time, R.id.textView5, R.id.id_count_score})
    public void onViewClicked(View view) {
        // The icon and label of one action share a case, so tapping either one triggers the same
        // callback. The callback runs before dismiss.
        switch (view.getId()) {
            case R.id.textView4:
            case R.id.iv_count_time:
                onIvClick.onTimeClick();
                dismiss();
                break;
            case R.id.textView5:
            case R.id.id_count_score:
                onIvClick.onScoreClick();
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller. Neither method receives any data; the only information passed is
     * which action was picked.
     */
    public interface OnIvClick {
        void onScoreClick();

        void onTimeClick();

    }
}
