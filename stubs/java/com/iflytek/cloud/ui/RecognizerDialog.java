// Stand-in for the iFlytek MSC speech SDK (RecognizerDialog), written for this project because the
// real library (and its native libmsc.so) can't be had or can't run on the JVM host. Speech input
// is not rebuilt: the dialog says so and closes with its button.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog extends Dialog {
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText("此处无法使用语音输入");
        layout.addView(text);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> dismiss());
        layout.addView(close);
        setContentView(layout);
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * The listener and the parameters are kept but never used in this stub, unlike iFlytek's
     * dialog, which applies the parameters and reports results and errors to the listener.
     */
    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
