/*
 * A comment popup whose keyboard opens on its input field and which outside touches do not close.
 * Send passes non-empty text to the OnConfirm callback given at construction, and cancel closes
 * the popup. Every dismissal empties the field, so the next showing starts blank.
 */
package com.sq.erp.views.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sq.erp.R;
import com.sq.erp.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class CommentPop extends BasePopupWindow {


    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    OnConfirm onConfirm;

    public CommentPop(Context context, OnConfirm onConfirm) {
        super(context);
        this.onConfirm=onConfirm;
        ButterKnife.bind(this, getContentView());
        // Binding must come first, since etComment stays null until then.
        setAutoShowInputMethod(etComment,true);
        setAllowDismissWhenTouchOutside(false);
        // The text is cleared on close rather than after send, so it survives a send; send itself
        // does not dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                etComment.getText().clear();
            }
        });

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_comment);
    }



    @OnClick({R.id.tv_cancle, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_send:
                // Only an empty string is refused; text made only of spaces still reaches the
                // callback.
                if (TextUtils.isEmpty(etComment.getText().toString()))
                    ToastUtils.showToast("请添加评论");
                else
                    onConfirm.sendRecommend(etComment.getText().toString());
                break;
        }

    }

   public interface  OnConfirm{
        void sendRecommend(String content);
    }
}
