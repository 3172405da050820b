/*
 * A BasePopupWindow whose content view comes from pop_recommend. Its buttons either dismiss the
 * popup or pass the trimmed text to the OnConfirm given at construction. A dismiss listener
 * empties the field so each opening starts blank.
 */
package com.sq.erp.views.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.sq.erp.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks for the reason a call recording is recommended. Send hands the typed reason (possibly
 * empty, the caller checks it) to OnConfirm and leaves closing to the caller; cancel closes. The
 * field is cleared whenever the popup closes.
 */
public class RecommendPop extends BasePopupWindow {

    private EditText etReason;
    /**
     * Called on send only; the popup never dismisses itself after it.
     */
    private final OnConfirm onConfirm;

    public RecommendPop(Context context, OnConfirm onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
        setAutoShowInputMethod(etReason, true);
        // A stray tap outside does not close the popup and lose the typed reason.
        setAllowDismissWhenTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal, cancel or the caller's, so the next show starts empty.
                etReason.getText().clear();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_recommend);
        etReason = view.findViewById(R.id.et_recommend_reason);
        view.findViewById(R.id.tv_recommend_cancle).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_recommend_send).setOnClickListener(v ->
                this.onConfirm.sendRecommend(etReason.getText().toString().trim()));
        return view;
    }

    public interface OnConfirm {
        void sendRecommend(String reason);
    }
}
