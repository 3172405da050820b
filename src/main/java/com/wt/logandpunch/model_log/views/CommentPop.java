/*
 * Shows a popup with a comment field and two buttons: cancel dismisses it, and send passes the
 * typed text to the OnConfirm callback given at construction. Empty text is rejected with a short
 * toast. The send path does not dismiss the popup itself. Any dismissal clears the field, so the
 * next showing starts empty.
 */
package com.wt.logandpunch.model_log.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.wt.logandpunch.model_log.R;

import razerdp.basepopup.BasePopupWindow;

public class CommentPop extends BasePopupWindow implements View.OnClickListener {

    /**
     * These view fields are assigned in onCreateContentView and have no initializers, so values
     * set while the base constructor builds the content view are not reset afterwards.
     */
    EditText etComment;
    TextView tvComment;
    TextView tvSend;
    TextView tvCancle;
    OnConfirm onConfirm;

    public CommentPop(Context context, OnConfirm onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
        ButterKnife.bind(this, getContentView());
        // Reads etComment, so the content view must already be built when super returns; the
        // keyboard then opens on that field when the popup shows.
        setAutoShowInputMethod(etComment, true);
        // Outside taps do not close it, so the cancel button or a dismiss call is needed.
        setAllowDismissWhenTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                etComment.getText().clear();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.model_pop_comment);
        tvCancle = view.findViewById(R.id.tv_cancle);
        tvSend = view.findViewById(R.id.tv_send);
        tvComment = view.findViewById(R.id.tv_comment);
        etComment = view.findViewById(R.id.et_comment);
        tvSend.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancle) {
            dismiss();
        } else if (i == R.id.tv_send) {
            // Only a zero-length string counts as empty; whitespace-only text is sent as is.
            if (TextUtils.isEmpty(etComment.getText().toString())) {
                ToastUtils.showShort("请添加评论");
                return;
            } else {
                onConfirm.sendRecommend(etComment.getText().toString());
            }
        }
    }

    public interface OnConfirm {
        void sendRecommend(String text);

    }
}
