/*
 * Bottom-anchored single-wheel picker. setData fills the list the wheel's ItemAdapter reads,
 * setCurrItem moves the wheel, and the confirm button reports the selected index and text to
 * OnPickListener before closing. An empty list shows a placeholder that cannot be picked.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sq.erp.R;
import com.sq.erp.adapters.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class PickerDialog extends Dialog implements View.OnClickListener {

    private ItemAdapter viewAdapter;
    /**
     * The same list object is given to ItemAdapter in initView; setData changes it in place so
     * that link stays.
     */
    private ArrayList<String> datas;

    /**
     * 底部取消按钮    tv_calcel
     */
    private TextView tv_calcel;
    /**
     * 确定   tv_sure
     */
    private TextView tv_sure;

    private OnPickListener onPickListener;
    /**
     * wheel_time 滚轮
     */
    private WheelView wheel_time;

    public PickerDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_picker);
        initWindow();
        initView(context);
    }

    private void initWindow() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            // Full-width, content-high window at the bottom, animated with mystyle; an outside tap
            // closes it.
            window.setWindowAnimations(R.style.mystyle);
        }
        this.setCanceledOnTouchOutside(true);
    }
    /**
     * A String selects the first equal entry and leaves the wheel unchanged if none matches. An
     * Integer is used as the index directly, and any other type is ignored.
     */
    public void setCurrItem(Object item){
        if (item instanceof String) {
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.equals((String) item, datas.get(i))) {
                    wheel_time.setCurrentItem(i);
                    break;
                }
            }

        } else if (item instanceof Integer) {
            wheel_time.setCurrentItem((Integer) item);
        }
    }
    /**
     * Stays true until setData gets a non-empty list, so confirm before any data, or with the
     * placeholder, skips the listener.
     */
    boolean isNull=true;
    private void initView(Context context) {
        this.tv_calcel = (TextView) findViewById(R.id.tv_calcel);
        tv_calcel.setOnClickListener(this);
        this.tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        wheel_time = this.findViewById(R.id.wheel_time);
        datas = new ArrayList<>();
        viewAdapter = new ItemAdapter(context, datas);
        wheel_time.setViewAdapter(viewAdapter);


    }

    public void setData(List<String> titles) {
        datas.clear();
        datas.addAll(titles);
        // Empty input shows the single entry "无" and blocks picking; in every case the wheel
        // returns to the first entry.
        if (titles.size() > 0) {
            isNull = false;
        } else {
            isNull = true;
            datas.add("无");
        }
        wheel_time.setCurrentItem(0);
        wheel_time.invalidateWheel(true);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tv_sure)) {
            // For data [A, B] with the wheel on index 1, the listener gets (1, "B"); confirm
            // dismisses whether or not it fired.
            if (onPickListener != null && !isNull)
                onPickListener.onPick(wheel_time.getCurrentItem(), datas.get(wheel_time.getCurrentItem()));
            dismiss();
        } else if (v.equals(tv_calcel)) {
            dismiss();
        }
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }


    public interface OnPickListener {
        void onPick(int which, String data);
    }
}
