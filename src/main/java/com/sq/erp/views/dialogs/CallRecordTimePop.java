/*
 * A popup with short and long text fields. Confirm hands both values to an OnconfirmClick
 * listener, cancel only empties both fields, and the popup stays open in either case.
 */
package com.sq.erp.views.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sq.erp.R;

import razerdp.basepopup.BasePopupWindow;

public class CallRecordTimePop extends BasePopupWindow {


    @BindView(R.id.et_crd_short)
    EditText etCrdShort;
    @BindView(R.id.et_crd_long)
    EditText etCrdLong;
    OnconfirmClick onconfirmClick;

    public OnconfirmClick getOnconfirmClick() {
        return onconfirmClick;
    }

    public void setOnconfirmClick(OnconfirmClick onconfirmClick) {
        this.onconfirmClick = onconfirmClick;
    }

    public CallRecordTimePop(Context context) {
        super(context);
        // Binding needs the content view, which the base constructor has already built through
        // onCreateContentView.
        ButterKnife.bind(this,getContentView());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_callrecordtime);
    }

   /**
    * Receives the raw field text, which may be empty.
    */
   public interface OnconfirmClick {
        void sendTime(String short_time, String long_time);
    }

    @OnClick({ R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                etCrdShort.getText().clear();
                etCrdLong.getText().clear();
                break;
            case R.id.btn_confirm:
                // The listener must be set before this button is tapped, because it is called
                // without a check. Nothing is validated or dismissed here.
                onconfirmClick.sendTime(etCrdShort.getText().toString(),etCrdLong.getText().toString());
                break;
            default:

                break;
        }
    }
}
