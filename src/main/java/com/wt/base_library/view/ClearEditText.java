/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text. When a
 * touch is released inside the icon's area, the text is cleared. The view is its own focus
 * listener and text watcher: focus changes and text edits both recompute the icon's visibility,
 * and the hasFoucs field carries focus state into onTextChanged(). Whenever the text becomes
 * empty, including after a clear tap, onConfirmListener receives an empty string.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.wt.base_library.R;
import com.wt.base_library.listener.OnConfirmListener;

public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * Mirrors the current focus, so that typing toggles the icon only while the field is focused.
     */
    private boolean hasFoucs;
    /**
     * Called with "" every time the text changes to empty; it is never called for non-empty text.
     */
    public OnConfirmListener<String> onConfirmListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right-hand compound drawable. An icon set in XML is used, and the library
        // icon is used only when none is set.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.ic_close_et);
        }
        // setCompoundDrawables() uses the drawable's existing bounds, so a fixed 40x40 pixel box
        // is set here.
        mClearDrawable.setBounds(0, 0, 40, 40);
        setClearIconVisible(false);
        // The view registers itself, so a later call to setOnFocusChangeListener() from outside
        // would replace this icon logic.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test runs only while the icon is shown.
            if (getCompoundDrawables()[2]!=null) {
                // Example: width 500, paddingRight 10 and total right padding 60 give a hit zone
                // of 440 < x < 490, which is the icon's column.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to the normal EditText handling after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Only the right drawable is swapped; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
        Log.e("aaaa", "onTextChanged(ClearEditText.java:119)-->>"+TextUtils.isEmpty(s)+"==="+(onConfirmListener!=null));
        if(TextUtils.isEmpty(s)){
            if(onConfirmListener!=null){
                onConfirmListener.onConfirm("");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int after, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
