/*
 * An empty-state placeholder inflated from layout_no_content, with an image, a hint and an action
 * button. The static view factories build one and fill it from resource ids. If either id is 0,
 * the image and hint are hidden, leaving a blank view.
 */
package com.sq.erp.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.erp.R;

public class NoContentView extends LinearLayout {
    final ImageView ivImg;
    final TextView tvHint;
    final Button btnDo;

    public NoContentView(Context context) {
        super(context);
        View view = View.inflate(getContext(), R.layout.layout_no_content, this);
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        btnDo = (Button) view.findViewById(R.id.btn_do);

    }
    public void setImg(int imgRes){
        ivImg.setImageResource(imgRes);
    }
    public void setHint(int res){
        // Resolves the string through the view's context before setting it.
        tvHint.setText(getContext().getString(res));
    }
    public void setBtnDo(String txt, OnClickListener listener){
        btnDo.setText(txt);
        btnDo.setOnClickListener(listener);
    }
    /**
     * Fills all three parts. If imgRes or hintRes is 0, every part is hidden and btnTxt and
     * listener are not applied.
     */
    public static NoContentView view(Context context, int imgRes, int hintRes, String btnTxt, OnClickListener listener){
        NoContentView view = new NoContentView( context );
        if(imgRes==0||hintRes==0){
            view.tvHint.setVisibility(GONE);
            view.ivImg.setVisibility(GONE);
            view.btnDo.setVisibility(GONE);
        }else {
            view.setBtnDo( btnTxt , listener);
            view.setHint( hintRes );
            view.setImg( imgRes );
        }
        return view;
    }
    /**
     * The button is always hidden; the image and hint show only when both ids are nonzero.
     */
    public static NoContentView view(Context context, int imgRes, int hintRes){
        NoContentView view = new NoContentView( context );
        view.btnDo.setVisibility(GONE);
        if(imgRes==0||hintRes==0){
            view.tvHint.setVisibility(GONE);
            view.ivImg.setVisibility(GONE);
        }else {
            view.setHint( hintRes );
            view.setImg( imgRes );
        }
        return view;
    }
}
