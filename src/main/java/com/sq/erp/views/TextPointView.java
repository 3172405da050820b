/*
 * A compound view that inflates its layout into itself and shows a title text next to a separate
 * count text. Callers set the title, its color and the count string, and show or hide the count
 * with showPoint.
 */
package com.sq.erp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sq.erp.R;

public class TextPointView extends RelativeLayout {
    Context context;
    @BindView(R.id.tv_businessnews)
    TextView tvBusinessnews;
    @BindView(R.id.tv_num)
    TextView tvNum;

    public TextPointView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TextPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Inflating with this view as the root attaches the layout's children directly to it, so the
     * bind call can resolve both TextView ids from it.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_textpoint, this);

        ButterKnife.bind(view,this);
    }

    public void setTitle(String title){
        tvBusinessnews.setText(title);
    }
    public void setTitleColor(int color){
        tvBusinessnews.setTextColor(color);
    }
    public void setPointText(String text){

        tvNum.setText(text);
    }

    public void showPoint(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden count also gives up its space.
        tvNum.setVisibility(isShow?VISIBLE:GONE);
    }
}
