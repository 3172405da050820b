/*
 * Provides a filter header made of a title and an arrow icon; it remembers its original label in
 * origin and tracks whether the shown label differs from it. The constructor reads the title
 * attribute into origin. change, newchange, open and close then switch the arrow between up and
 * down and recolor the title. On closing, the label returns to origin when it is empty or reads
 * 全部, and isChange records whether a different label is now shown.
 */
package com.wt.base_library.view;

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

import com.wt.base_library.R;
import com.wt.base_library.utils.DensityUtil;

public class MenuView extends LinearLayout {

    TextView tvTitle;
    ImageView ivImg;
    private LinearLayout ll;
    boolean isChange;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public Boolean getChoose() {
        return isChoose;
    }

    public void setChoose(Boolean choose) {
        isChoose = choose;
    }

    String origin = "";
    Boolean isChoose = false;

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context must be stored before the setPadding call below, because dp reads this field.
        this.context = context;
        // Inflating with this as root attaches the layout's children directly under this
        // LinearLayout.
        View parse = View.inflate(getContext(), R.layout.base_view_menu, this);
        tvTitle = parse.findViewById(R.id.tv_title);
        ivImg = parse.findViewById(R.id.iv_img);
        ll = parse.findViewById(R.id.ll);

        setPadding(dp(0), dp(7), dp(0), dp(7));
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.basebg1);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuView);
        // Null when the title attribute is absent, which leaves the label empty.
        origin = typedArray.getString(R.styleable.MenuView_title);
        typedArray.recycle();
        tvTitle.setText(origin);
    }


    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setText(String msg) {
        tvTitle.setText(msg);
    }

    public void setIvImg(int res) {
        ivImg.setImageResource(res);
    }

    public void setOriginText(String text) {
        this.origin = text;
        setText(this.origin);
    }

    public CharSequence getText() {
        return tvTitle.getText();
    }

    boolean isDefault = false;

    /**
     * Passing true shows the up arrow and a dark title. Passing false shows the down arrow and
     * then applies the closing label rule: with origin "A", a label "B" sets isChange true and
     * dark text, while a label "A" sets isChange false and uses color333 if isDefault is set,
     * otherwise colorD1D1D1.
     */
    public void change(boolean choose) {
        isChoose = choose;
        ivImg.setImageResource(choose ? R.drawable.screenup : R.drawable.screendown);
        tvTitle.setTextColor(getResources().getColor(choose ? R.color.color333 : R.color.colorD1D1D1));
        if (!choose) {
            if (TextUtils.equals("全部", tvTitle.getText().toString())) {
                setText(origin);
            }
            if (TextUtils.equals(origin, tvTitle.getText().toString())) {
                if (isDefault) {
                    tvTitle.setTextColor(getResources().getColor(R.color.color333));
                } else {
                    tvTitle.setTextColor(getResources().getColor(R.color.colorD1D1D1));
                }
                isChange = false;
            } else {
                isChange = true;
                tvTitle.setTextColor(getResources().getColor(R.color.color333));
            }
        }

    }

    /**
     * isDefault stays set for every later close, and change(false) repaints with it at once.
     */
    public void setDefaultColor() {
        isDefault = true;
        change(false);
    }

    public String getOrigin() {
        return origin;
    }

    private Context context;


    public int dp(float dp) {
        return DensityUtil.dp2px(context, dp);
    }


    public void setBg() {
        setBackgroundResource(R.drawable.basebg12);
        ll.setBackgroundResource(R.drawable.basebg12);
    }

    public void newchange(boolean choose) {
        // Inverts its argument: newchange(true) closes the view and newchange(false) opens it.
        // Otherwise it behaves like change.
        isChoose = !choose;
        ivImg.setImageResource(isChoose ? R.drawable.screenup : R.drawable.screendown);
        tvTitle.setTextColor(getResources().getColor(isChoose ? R.color.color333 : R.color.colorD1D1D1));
        if (!isChoose) {
            if (TextUtils.equals("全部", tvTitle.getText().toString())) {
                setText(origin);
            }
            if (TextUtils.equals(origin, tvTitle.getText().toString())) {
                if (isDefault) {
                    tvTitle.setTextColor(getResources().getColor(R.color.color333));
                } else {
                    tvTitle.setTextColor(getResources().getColor(R.color.colorD1D1D1));
                }
                isChange = false;
            } else {
                isChange = true;
                tvTitle.setTextColor(getResources().getColor(R.color.color333));
            }
        }
    }


    /**
     * Only the flag and the arrow change here; the title color and isChange keep their values.
     */
    public void open() {
        isChoose = true;
        ivImg.setImageResource(R.drawable.screenup);
    }

    public void close(String str) {
        isChoose = false;
        ivImg.setImageResource(R.drawable.screendown);
        Log.e("aaaa", "-close(MenuView.java:169)>>" + str);
        // An empty or null str restores origin. With origin "A", close("B") sets isChange true and
        // dark text, while close(null) shows "A" and sets isChange false.
        if (!TextUtils.isEmpty(str)) {
            tvTitle.setText(str);
        } else {
            tvTitle.setText(origin);
        }
        if (TextUtils.equals(origin, tvTitle.getText().toString())) {
            if (isDefault) {
                tvTitle.setTextColor(getResources().getColor(R.color.color333));
            } else {
                tvTitle.setTextColor(getResources().getColor(R.color.colorD1D1D1));
            }
            isChange = false;
        } else {
            isChange = true;
            tvTitle.setTextColor(getResources().getColor(R.color.color333));
        }
    }
}
