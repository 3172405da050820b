/*
 * Builds a labeled form row from the view_cell layout. The row has a title with an optional red
 * required mark, and a value shown in an EditText or, in singleline mode, a TextView. It can also
 * show a left icon, a right arrow image, a unit label and a bottom divider. The constructor copies
 * XML attributes into fields, then init applies them to the bound child views in a fixed order.
 * Editability is shared state: setEdit toggles focusability, onInterceptTouchEvent takes child
 * touches while not editable, and getValue reads the live text only when editable.
 */
package com.sq.erp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sq.erp.R;
import com.wt.base_library.utils.DensityUtil;
import com.wt.base_library.utils.EditInputFilter;

public class CellView extends LinearLayout {

    /**
     * 标题
     */
    @BindView(com.dortevik.model_personcenter.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_value)
    EditText etValue;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    /**
     * 左边图标
     */
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.iv_top_line)
    ImageView ivTopLine;
    @BindView(R.id.tv_value)
    TextView tvValue;
    /**
     * 是否可编辑
     */
    private boolean isEdit;
    /**
     * 是否显示箭头
     */
    private boolean showArrow;
    /**
     * 左侧是否有间隔
     */
    public boolean lineGap;
    /**
     * 内容
     */
    private String value;
    /**
     * 标题
     */
    private String title;
    /**
     * 提示内容
     */
    private String hint;
    /**
     * 右边图标
     */
    private int rightImg;
    /**
     * 是否为必输项
     */
    private boolean isMust;
    /**
     * 内容字体颜色
     */
    private int valueColor;
    /**
     * 标题字体颜色
     */
    private int titleColor;
    /**
     * 左边图标
     */
    private int icon;
    /**
     * 输入框类型
     */
    private int inputType;
    /**
     * 文本对齐方式
     */
    private int gravity;
    /**
     * 是否显示下划线
     */
    private boolean showLine;
    /**
     * 最大长度
     */
    private int maxLength;
    /**
     * 输入行数
     */
    private int lines;
    /**
     * 单位
     */
    private String unit;
    /**
     * 用文本控件代替输入框显示内容
     */
    private boolean singleline;

    public CellView(Context context) {
        this(context, null);
    }

    public CellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw position inside R.styleable.CellView, so each index below
        // must match that array's order; a missing attribute falls back to the second argument.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CellView);
        isEdit = typedArray.getBoolean(1, false);// 该属性默认为 不可编辑
        showArrow = typedArray.getBoolean(11, true);
        lineGap = typedArray.getBoolean(7, true);
        value = typedArray.getString(17);
        title = typedArray.getString(14);
        hint = typedArray.getString(2);
        rightImg = typedArray.getResourceId(10, R.drawable.ic_right);
        isMust = typedArray.getBoolean(6, false);
        valueColor = typedArray.getColor(18, getResources().getColor(R.color.color666));
        titleColor = typedArray.getColor(15, getResources().getColor(R.color.color333));
        icon = typedArray.getResourceId(3, 0);
        // Codes 0 to 5 map to keyboard types in setInputType; any other code leaves the EditText's
        // own input type.
        inputType = typedArray.getInt(4, 0);
        // 0 right-aligns the value in init; any other value left-aligns it.
        gravity = typedArray.getInt(19, 0);
        showLine = typedArray.getBoolean(12, true);
        // -1 means no length limit; init installs a LengthFilter only for other values.
        maxLength = typedArray.getInt(9, -1);
        lines = typedArray.getInt(8, 1);
        unit = typedArray.getString(16);
        singleline = typedArray.getBoolean(13, false);
        typedArray.recycle();
        init();
    }

    private void init() {
        // Inflates view_cell directly into this LinearLayout and binds the annotated fields; every
        // later step uses these fields, so this must run first.
        ButterKnife.bind(View.inflate(getContext(), R.layout.view_cell, this), this);
        // 输入字符限制
        if (maxLength != -1) {
            etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        etValue.setTextColor(valueColor);
        // In singleline mode the read-only TextView takes the EditText's place; its text is only
        // written by setValue.
        if (singleline) {
            etValue.setVisibility(GONE);
            tvValue.setVisibility(View.VISIBLE);
        }
        // 标题
        tvTitle.setTextColor(titleColor);
        // A missing title attribute is treated as an empty title.
        SpannableStringBuilder ssb = new SpannableStringBuilder(title == null ? "" : title);
        ssb.setSpan(new ForegroundColorSpan(titleColor), 0, tvTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A required row gets U+FE61, a small asterisk, appended and colored red by a span over
        // only that last character, e.g. a 4-character title gives a span from 4 to 5.
        if (isMust) {
            ssb.append("\ufe61");
            ssb.setSpan(new ForegroundColorSpan(Color.RED), ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tvTitle.setText(ssb);
        // 输入类型
        setInputType();
        if (icon == 0) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setImageResource(icon);
            ivIcon.setVisibility(View.VISIBLE);
        }
        // 箭头
        ivArrow.setVisibility(showArrow ? VISIBLE : GONE);
        etValue.setHint(hint);
        etValue.setText(value);
        // For an editable row the cursor moves to the end of preset text, and the default arrow
        // image is hidden; a custom rightImg keeps the arrow as showArrow set it.
        if (isEdit) {// 该属性默认为 不可编辑
            if (!TextUtils.isEmpty(value)) {
                etValue.setSelection(value.length());
            }
            if (rightImg == R.drawable.ic_right) {
                ivArrow.setVisibility(View.GONE);
            }
        }
        ivArrow.setImageResource(rightImg);
        // The divider's left margin is 12dp when lineGap is set; otherwise the divider starts at
        // the edge.
        setLineLeftGap(lineGap ? 12 : 0);
        // Applies focusability from the final isEdit; onInterceptTouchEvent and getValue read the
        // same field.
        setEdit(isEdit);
        etValue.setText(value);
        if (showLine) {
            ivLine.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
        }
        if (gravity == 0) {
            etValue.setGravity(Gravity.RIGHT);
        } else {
            etValue.setGravity(Gravity.LEFT);
        }
        // 输入行数
        if (lines > 1) {
            setLines(lines);
        }

        // An empty or missing unit hides the unit label.
        if (!TextUtils.isEmpty(unit)) {
            tvUnit.setVisibility(VISIBLE);
            tvUnit.setText(unit);
        } else {
            tvUnit.setVisibility(GONE);
        }
    }

    private void setInputType() {
        // Case 5 admits only digits and a dot through DigitsKeyListener and further limits text
        // with EditInputFilter, replacing any filters set before.
        switch (inputType) {
            case 0:
                etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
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
                etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                etValue.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
                InputFilter[] inputFilters = new InputFilter[]{new EditInputFilter()};
                etValue.setFilters(inputFilters);
                break;
        }
    }

    /**
     * 设置编辑状态
     */
    public void setEdit(boolean isEditStatus) {
        // Only focus is toggled; the text stays and can still be changed by setValue.
        this.isEdit = isEditStatus;
        etValue.setFocusable(isEdit);
        etValue.setFocusableInTouchMode(isEdit);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while not editable sends every touch to this row's own onTouchEvent, so
        // the whole row acts as one click target and the EditText never gains focus by touch.
        if (!isEdit) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 输入提示
     */
    public void setHint(String hint) {
        this.hint = hint;
        etValue.setHint(hint);
    }

    /**
     * 左下角分割线
     */
    public void setLineLeftGap(int gap) {
        // The cast requires ivLine's params to be LinearLayout params; setting them back is what
        // applies the new margin.
        LinearLayout.LayoutParams params = (LayoutParams) ivLine.getLayoutParams();
        params.leftMargin = DensityUtil.dp2px(gap);
        ivLine.setLayoutParams(params);
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        // Sets plain text, so the required mark and color span built in init are not reapplied.
        this.title = title;
        tvTitle.setText(title);
    }

    /**
     * 值
     */
    public void setValue(String value) {
        // Null or empty clears the EditText so its hint shows; both the EditText and the
        // singleline TextView get the value, and the cursor moves to the end only when editable.
        this.value = value;
        // 内容为空时清空输入框，显示默认提示
        if (!TextUtils.isEmpty(value)) {
            etValue.setText(value);
            if (isEdit) {
                etValue.setSelection(value.length());
            }
        } else {
            etValue.setText("");
        }
        tvValue.setText(value);
    }

    /**
     * 右边按钮，点击事件
     */
    public ImageView getIvArrow() {
        return ivArrow;
    }

    /**
     * 右边按钮
     */
    public int getRightImg() {
        return rightImg;
    }

    /**
     * 右边按钮图片
     */
    public void setRightImg(int rightImg) {
        this.rightImg = rightImg;
        ivArrow.setImageResource(rightImg);
    }

    /**
     * 值
     */
    public String getValue() {
        // While editable, the typed text is returned; otherwise the stored value, which is null if
        // neither the attribute nor setValue supplied one.
        return isEdit ? etValue.getText().toString() : value;
    }

    /**
     * 获取文本控件
     */
    public EditText getEtValue() {
        return etValue;
    }

    /**
     * 输入行数
     */
    public void setLines(int lines) {
        this.lines = lines;
        etValue.setLines(lines);
    }

    public TextView getTvUnit() {
        return tvUnit;
    }
}
