/*
 * Builds an empty-state panel by inflating a layout with an image, a hint text and an action
 * button into this LinearLayout. The two static view factories create an instance and then either
 * fill these children from resource ids or hide them. A zero image or hint id counts as missing
 * and hides both the image and the hint, so callers pass both ids or neither.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wt.base_library.R;

public class NoContentView extends LinearLayout{
    /**
     * Child views are found once in the constructor; the setters and the factories change them
     * directly.
     */
    final ImageView ivImg;
    final TextView tvHint;
    final Button btnDo;
    public NoContentView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search the inflated content.
        View rootView=View.inflate(getContext(), R.layout.base_layout_no_content,this);
        ivImg=rootView.findViewById(R.id.iv_img);
        tvHint=rootView.findViewById(R.id.tv_hint);
        btnDo=rootView.findViewById(R.id.btn_do);
    }

    public  void  setImg(int res){
        ivImg.setImageResource(res);
    }
    /**
     * Takes a string resource id and resolves it through the context; the factories call this only
     * after checking that the id is nonzero.
     */
    public  void  setHint(int res){
        tvHint.setText(getContext().getString(res));
    }

    public  void  setBtnDo(String text,OnClickListener onClickListener){

        btnDo.setText(text);
        btnDo.setOnClickListener(onClickListener);
    }

    /**
     * Shows the button only when both ids are nonzero. For example, imgRes=0 with any hint hides
     * the image, the hint and the button, leaving a blank panel, and btnText and the listener are
     * then ignored.
     */
    public static NoContentView  view(Context context,int imgRes,int hitRes,String btnText,OnClickListener onClickListener){
        NoContentView noContentView=new NoContentView(context);
        if(imgRes==0||hitRes==0){
            noContentView.tvHint.setVisibility(GONE);
            noContentView.ivImg.setVisibility(GONE);
            noContentView.btnDo.setVisibility(GONE);
        }else {
            noContentView.btnDo.setVisibility(VISIBLE);
            noContentView.setBtnDo(btnText,onClickListener);
            noContentView.setHint(hitRes);
            noContentView.setImg(imgRes);
        }
        return noContentView;
    }


    /**
     * Variant without an action: the button is hidden in every case, and the image and hint follow
     * the same zero-id rule as the five-argument factory.
     */
    public static NoContentView  view(Context context,int imgRes,int hitRes){
        NoContentView noContentView=new NoContentView(context);
        noContentView.btnDo.setVisibility(GONE);

        if(imgRes==0||hitRes==0){
            noContentView.tvHint.setVisibility(GONE);
            noContentView.ivImg.setVisibility(GONE);
        }else {
            noContentView.setHint(hitRes);
            noContentView.setImg(imgRes);
        }
        return noContentView;
    }



}
