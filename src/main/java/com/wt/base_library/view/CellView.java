/*
 * A form row view that inflates a layout of title, value editor, value text, unit, icon, arrow and
 * divider lines, and configures them from its XML attributes. The constructor reads every
 * attribute into fields first, and then init() applies them to the child views, so init() must run
 * after the attribute reads. The row is either editable or read-only. When read-only, the layout
 * takes all touches for itself, and getValue() returns the cached value instead of the editor
 * text. The title is held in a SpannableStringBuilder so that a red required marker can be
 * appended to it.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wt.base_library.R;
import com.wt.base_library.utils.DensityUtil;
import com.wt.base_library.utils.MyUtils;

public class CellView extends LinearLayout {

    TextView tvTitle, tvValue, tvUnit;
    ImageView ivLine, ivArrow, ivIcon,ivTopLine;
    /**
     * When true, init() gives the bottom divider a 12dp left inset; when false, the inset is 0.
     */
    public boolean lineGap;//是否显示缝隙
    SpannableStringBuilder ssb;
    private Context context;
    EditText etValue;
    private int rightImg;
    /**
     * The cached value. getValue() returns it while the row is not editable, and setValue() keeps
     * it in step with the views.
     */
    private String value, title, hint;
    private boolean isEdit;
    private boolean showArrow;
    private boolean isMust;
    private int titleColor;
    private int valueColor;
    private int icon;
    /**
     * Code 0 to 5 picks a keyboard type in setInputType(); any other code leaves the editor's own
     * input type.
     */
    private int inputType;
    /**
     * A value of -1 means that no length filter is installed.
     */
    private int maxLength;
    /**
     * A value of 0 aligns the editor text to the right; any other value aligns it to the left.
     */
    private int gravity;
    private boolean showLine;
    /**
     * init() applies this only when it is greater than 1, so the default of 1 leaves the layout's
     * own line setting.
     */
    private int lines;
    private String unit;
    /**
     * When true, init() hides the editor and shows tvValue in its place. setValue() fills both
     * views, so either one shows the value.
     */
    private boolean singleline;

    public CellView(Context context) {
        this(context, null);
    }

    public CellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView getTvUnit() {
        return tvUnit;
    }

    public TextView getTvValue() {
        return tvValue;
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // All attributes are copied into fields before init(), because init() reads only the
        // fields. The array is recycled once the values are copied.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CellView);
        isEdit = array.getBoolean(R.styleable.CellView_edit, false);
        showArrow = array.getBoolean(R.styleable.CellView_showArrow, true);
        lineGap = array.getBoolean(R.styleable.CellView_lineGap, true);
        value = array.getString(R.styleable.CellView_value);
        title = array.getString(R.styleable.CellView_title);
        hint = array.getString(R.styleable.CellView_hint);
        rightImg = array.getResourceId(R.styleable.CellView_rightImg, R.drawable.ic_right);
        isMust = array.getBoolean(R.styleable.CellView_isMust, false);
        valueColor = array.getColor(R.styleable.CellView_valueColor, getResources().getColor(R.color.color666));
        titleColor = array.getColor(R.styleable.CellView_titleColor, getResources().getColor(R.color.color333));
        icon = array.getResourceId(R.styleable.CellView_icon, 0);
        inputType = array.getInt(R.styleable.CellView_inputType, 0);
        gravity = array.getInt(R.styleable.CellView_valueGravity, 0);
        showLine = array.getBoolean(R.styleable.CellView_showLine, true);
        maxLength = array.getInt(R.styleable.CellView_maxLength, -1);
        lines = array.getInt(R.styleable.CellView_lines, 1);
        unit = array.getString(R.styleable.CellView_unit);
        singleline = array.getBoolean(R.styleable.CellView_singleLine, false);
        array.recycle();
        init();
    }

    private void init() {
        View inflate = inflate(getContext(), R.layout.base_view_cell, this);
        tvTitle = inflate.findViewById(R.id.tv_title);
        ivArrow = inflate.findViewById(R.id.iv_arrow);
        etValue = inflate.findViewById(R.id.et_value);
        ivLine = inflate.findViewById(R.id.iv_line);
        ivIcon = inflate.findViewById(R.id.iv_icon);
        tvUnit = inflate.findViewById(R.id.tv_unit);
        ivTopLine = inflate.findViewById(R.id.iv_top_line);
        tvValue = inflate.findViewById(R.id.tv_value);
        if(maxLength!=-1){
            etValue.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        }
        etValue.setTextColor(valueColor);
        if(singleline){
            etValue.setVisibility(GONE);
            tvValue.setVisibility(View.VISIBLE);
        }
        tvTitle.setTextColor(titleColor);
        // A null title becomes an empty builder, so the optional marker can still be appended
        // after it.
        ssb = new SpannableStringBuilder(title == null ? "" : title);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(titleColor);
        ssb.setSpan(foregroundColorSpan, 0, tvTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (isMust) {
            // Appends the marker character and colors only that last character red.
            ssb.append("\ufe61");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tvTitle.setText(ssb);
        // The keyboard type is chosen before any text is set on the editor.
        setInputType();
        if (icon == 0) {
            ivIcon.setVisibility(GONE);
        } else {
            ivIcon.setImageResource(icon);
            ivIcon.setVisibility(VISIBLE);
        }
        ivArrow.setVisibility(showArrow ? VISIBLE : GONE);
        etValue.setHint(hint);
        etValue.setText(value);
        if (isEdit) {
            // Puts the cursor after any preset text.
            if(!TextUtils.isEmpty(value)){
                etValue.setSelection(value.length());
            }
            // An editable row hides only the default arrow image. A custom rightImg stays visible,
            // unless showArrow already hid it.
            if (rightImg == R.drawable.ic_right) {
                ivArrow.setVisibility(GONE);
            }
        }
        ivArrow.setImageResource(rightImg);
        setLineLeftGap(lineGap ? 12 : 0);
        setEdit(isEdit);
        etValue.setText(value);
        if(showLine){
            ivLine.setVisibility(VISIBLE);
        }else {
            ivLine.setVisibility(GONE);
        }
        // Example: an XML valueGravity of 0 (the default) aligns right, and 1 aligns left.
        if(gravity==0){
            etValue.setGravity(Gravity.RIGHT);
        }else{
            etValue.setGravity(Gravity.LEFT);
        }
        if(lines>1){
            // Goes through the public setter so that the lines field and the editor stay the same.
            setLines(lines);
        }
        // An empty or missing unit hides the unit view, so it takes no space.
        if(!TextUtils.isEmpty(unit)){
            tvUnit.setVisibility(VISIBLE);
            tvUnit.setText(unit);
        }else{
            tvUnit.setVisibility(GONE);
        }
    }

    public boolean isMust() {
        return isMust;
    }

    /**
     * Passing false changes only the flag; the title text keeps any marker it already has.
     */
    public void setMust(boolean must) {
        isMust = must;
        if (isMust) {
            ssb.append("\ufe61");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTitle.setText(ssb);
        }
    }

    /**
     * Maps the inputType code to an editor keyboard. Example: code 2 gives a digits-only keyboard,
     * and code 3 gives masked text.
     */
    private void setInputType() {
        switch (inputType) {
            case 0:
                etValue.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case 1:
                etValue.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 3:
                etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case 4:
                etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 5:
                // Only the decimal flag is set here, and MyUtils.setEditFilter then adds its own
                // filtering to the editor.
                etValue.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                MyUtils.setEditFilter(etValue);
                break;
        }
    }

    /**
     * Besides focusability, the flag decides touch interception and which source getValue() reads.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        etValue.setFocusable(edit);
        etValue.setFocusableInTouchMode(edit);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When read-only, this returns true, so the editor never receives the touch; the event
        // goes to this layout's own onTouchEvent and click handling.
        if (!isEdit) {
            return true;
        } else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isClickable()) {
            return super.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        etValue.setHint(hint);
    }

    /**
     * The dp value is converted to pixels. This relies on the divider's layout params being
     * LinearLayout.LayoutParams from the inflated layout.
     */
    public void setLineLeftGap(int dp) {
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ivLine.getLayoutParams();
        lp1.leftMargin = DensityUtil.dp2px(context, dp);
        ivLine.setLayoutParams(lp1);
    }

    /**
     * Sets plain text, so the colored span and required marker built in init() are no longer
     * shown.
     */
    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
    }

    public ImageView getIvArrow() {
        return ivArrow;
    }

    public int getRightImg() {
        return rightImg;
    }

    public void setRightImg(int rightImg) {
        this.rightImg = rightImg;
        ivArrow.setImageResource(rightImg);
    }

    /**
     * Editable rows report what the user typed; read-only rows report the last value from XML or
     * setValue().
     */
    public String getValue() {
        if (isEdit)
            return etValue.getText().toString();
        else return value;
    }

    public EditText getEtValue() {
        return etValue;
    }

    /**
     * Null or empty input clears the editor. The cursor moves to the end only when the row is
     * editable, and tvValue always gets the raw value.
     */
    public void setValue(String value) {
        this.value = value;
        if(!TextUtils.isEmpty(value)){
            etValue.setText(value);
            if(isEdit){
                etValue.setSelection(value.length());
            }
        }else{
            etValue.setText("");
        }
        tvValue.setText(value);
    }

    public void setLines(int lines) {
        this.lines = lines;
        etValue.setLines(lines);
    }
}
