/*
 * An empty-state placeholder built from the same layout_no_content as NoContentView, with an
 * image, a hint and an action button. Its static view factories create one and fill it from
 * resource ids. If either id is 0, the image and hint are hidden and a blank view is returned.
 */
package com.sq.erp.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.erp.R;

public class NoContentView2 extends LinearLayout {
    final ImageView ivImg;
    final TextView tvHint;
    final Button btnDo;

    public NoContentView2(Context context) {
        super(context);
        View view = View.inflate(getContext(), R.layout.layout_no_content, this);
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        btnDo = (Button) view.findViewById(R.id.btn_do);

    }
    public void setImg(int imgRes){
        ivImg.setImageResource(imgRes);
    }
    /**
     * Looks the string up through the view's context before setting it.
     */
    public void setHint(int res){
        tvHint.setText(getContext().getString(res));
    }
    public void setBtnDo(String txt, OnClickListener listener){
        btnDo.setText(txt);
        btnDo.setOnClickListener(listener);
    }
    /**
     * Shows image, hint and a button bound to listener. A 0 for imgRes or hintRes hides all three
     * and skips the button setup.
     */
    public static NoContentView2 view(Context context, int imgRes, int hintRes, String btnTxt, OnClickListener listener){
        NoContentView2 view = new NoContentView2( context );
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
     * The button is always hidden; the image and hint appear only when both ids are nonzero.
     */
    public static NoContentView2 view(Context context, int imgRes, int hintRes){
        NoContentView2 view = new NoContentView2( context );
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
