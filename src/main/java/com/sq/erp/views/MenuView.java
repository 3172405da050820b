/*
 * A filter-bar header that shows a title beside an up or down arrow and tracks whether it is open
 * and whether its title differs from a fallback title, origin. The constructors inflate view_menu,
 * pick a background from the hosting activity's class and read origin from styled attributes.
 * change, newchange and close share one closing rule: the arrow points down, and the title is grey
 * only when it equals origin and setDefaultColor was never called. Otherwise the title is dark and
 * isChange becomes true.
 */
package com.sq.erp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.erp.R;
import com.sq.erp.callrecord.activity.CallListActivity;
import com.wt.base_library.utils.DensityUtil;

public class MenuView extends LinearLayout {
    TextView tvTitle;
    ImageView ivImg;
    private LinearLayout ll;
    public MenuView(Context context) {
        this(context,null);
    }
    /**
     * True after a close leaves a title other than origin; besides setChange, only change,
     * newchange and close write it.
     */
    boolean isChange;
    String origin = "";
    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
    Boolean isChoose = false;

    public Boolean getChoose() {
        return isChoose;
    }

    public void setChoose(Boolean choose) {
        isChoose = choose;
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void setText(String text){
        tvTitle.setText(text);
    }
    public void setIvImg(int id){
        ivImg.setImageResource(id);
    }
    /**
     * origin is what later closes compare against and fall back to, so set it before calling
     * change or close.
     */
    public void setOriginText(String text){
        origin=text;
        setText(origin);
    }
    public CharSequence getText(){
        return tvTitle.getText();
    }
    /**
     * The CharSequence twin of setText(String), so that Kotlin callers can write text = ....
     */
    public void setText(CharSequence text){
        tvTitle.setText(text);
    }
    /**
     * The title the menu falls back to (setOriginText), so that Kotlin callers can write
     * originText = ....
     */
    public String getOriginText(){
        return origin;
    }
    /**
     * Set only by setDefaultColor and never cleared; it makes a title equal to origin dark instead
     * of grey.
     */
    boolean isDefault=false;
    /**
     * When closing, a title equal to the literal 全部 is first swapped back to origin, so it counts
     * as unchanged. Example: with origin Status, the title Done gives dark text and isChange true,
     * while the title Status gives grey text (dark if isDefault) and isChange false. Opening sets
     * only the arrow and dark text, and leaves isChange as it was.
     */
    public void change(boolean isChoose){
        this.isChoose=isChoose;
        ivImg.setImageResource(isChoose?R.drawable.screenup:R.drawable.screendown);
        tvTitle.setTextColor(getResources().getColor(isChoose?R.color.color333:R.color.colorD1D1D1));
        if (!isChoose){
        if (TextUtils.equals("全部",tvTitle.getText().toString())){
            setText(origin);
        }
        if (TextUtils.equals(origin,tvTitle.getText().toString())){
            if (isDefault){
                tvTitle.setTextColor(getResources().getColor(R.color.color333));
            }
            else{
                tvTitle.setTextColor(getResources().getColor(R.color.colorD1D1D1));
            }

            isChange=false;
        }

        else{
            isChange=true;
            tvTitle.setTextColor(getResources().getColor(R.color.color333));
        }
        }
    }
    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(getContext(), R.layout.view_menu,this);
        tvTitle =view.findViewById(R.id.tv_title);
        ivImg =view.findViewById(R.id.iv_img);
        ll =view.findViewById(R.id.ll);
        setPadding(dp(0), dp(7), dp(0), dp(7));
        setGravity(Gravity.CENTER);
        // Compares the exact class, so a subclass of CallListActivity or a wrapping context gets
        // bg1.
        if (context.getClass()== CallListActivity.class){
            setBg();
        }else{
            setBackgroundResource(R.drawable.bg1);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuView);
        // origin takes whatever index 9 holds, which is null when attrs is null (the one-argument
        // constructor) or when the attribute is unset.
        origin = typedArray.getString(9);
        typedArray.recycle();
        tvTitle.setText(origin);
    }
    /**
     * Marks the view as default and repaints it at once as closed.
     */
    public  void setDefaultColor(){
        isDefault=true;
        change(false);
    }


    public String getOrigin(){
        return origin;
    }

    public int dp(float v){
        return DensityUtil.dp2px(v);
    }

    public void setBg(){
        setBackgroundResource(R.drawable.bg12);
        ll.setBackgroundResource(R.drawable.bg12);
    }
    /**
     * Toggles rather than sets, because it stores the negation of its argument: passing the
     * current open state flips it. The rest matches change.
     */
    public void newchange(boolean isChoose){
        this.isChoose=!isChoose;
        ivImg.setImageResource(this.isChoose?R.drawable.screenup:R.drawable.screendown);
        tvTitle.setTextColor(getResources().getColor(this.isChoose?R.color.color333:R.color.colorD1D1D1));
        if (!this.isChoose){
        if (TextUtils.equals("全部",tvTitle.getText().toString())){
            setText(origin);
        }
        if (TextUtils.equals(origin,tvTitle.getText().toString())){
            if (isDefault){
                tvTitle.setTextColor(getResources().getColor(R.color.color333));
            }
            else {
                tvTitle.setTextColor(getResources().getColor(R.color.colorD1D1D1));
            }

            isChange=false;
        }

        else{
            isChange=true;
            tvTitle.setTextColor(getResources().getColor(R.color.color333));
        }
    }
    }

    public void open() {
        isChoose=true;
        ivImg.setImageResource(R.drawable.screenup);
    }

    /**
     * A null or empty nameType restores origin; otherwise nameType becomes the title. Unlike
     * change, this method does not map 全部 back to origin, so closing with it marks the menu
     * changed.
     */
    public void close(String nameType) {
        isChoose=false;
        ivImg.setImageResource(R.drawable.screendown);
        Log.e("aaaa", "-close(MenuView.java:169)>>" + nameType);
        if (!TextUtils.isEmpty(nameType)){
            tvTitle.setText(nameType);
        }
        else {
            tvTitle.setText(origin);
        }
        if (TextUtils.equals(origin,tvTitle.getText().toString())){
            if (isDefault){
                tvTitle.setTextColor(getResources().getColor(R.color.color333));
            }
            else {
                tvTitle.setTextColor(getResources().getColor(R.color.colorD1D1D1));
            }
            isChange=false;
        }

        else{
            isChange=true;
            tvTitle.setTextColor(getResources().getColor(R.color.color333));
        }
    }
}
