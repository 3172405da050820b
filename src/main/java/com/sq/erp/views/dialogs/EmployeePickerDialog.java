/*
 * A bottom-anchored, full-width dialog with a wheel for picking one person from a list. setData
 * fills the list and records whether it is empty, and setCurrItem moves the wheel by name or by
 * index. Tapping sure reports the current index and that entry's cust_name to the OnPickListener,
 * then closes the dialog. Cancel and outside taps close it without reporting.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sq.erp.R;
import com.sq.erp.adapters.ItemAdapter;
import com.wt.base_library.bean.StatisPersonBean;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class EmployeePickerDialog extends Dialog implements View.OnClickListener {

    private TextView tv_calcel, tv_sure;
    private WheelView wheel_time;
    private ItemAdapter viewAdapter;
    private ArrayList<StatisPersonBean.ResultBean> datas;
    private OnPickListener onPickListener;
    public EmployeePickerDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_picker);
        initWindow();
        initView(context);
    }
    /**
     * Stays true until setData receives a non-empty list; it keeps sure from indexing into an
     * empty list.
     */
    boolean isNull=true;
    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle); // 添加动画
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * A String selects the first entry whose cust_name equals it and leaves the wheel where it is
     * when none match. An Integer is used directly as the index, and any other type is ignored.
     */
    public void setCurrItem(Object obj) {
        if (obj instanceof String) {
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.equals((String) obj, datas.get(i).getCust_name())) {
                    wheel_time.setCurrentItem(i);
                    return;
                }
            }
        } else if (obj instanceof Integer) {
            Integer  currIndex= (Integer) obj;
            wheel_time.setCurrentItem(currIndex);
        }
    }

    private void initView(Context context) {
        tv_calcel = findViewById(R.id.tv_calcel);
        tv_calcel.setOnClickListener(this);
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        wheel_time = findViewById(R.id.wheel_time);
        datas = new ArrayList<>();
        // The adapter receives datas here, and setData refills this same list object rather than
        // replacing it.
        viewAdapter = new ItemAdapter(context, datas);
        wheel_time.setViewAdapter(viewAdapter);

    }
    public void setData(List<StatisPersonBean.ResultBean> data){
        datas.clear();
        datas.addAll(data);
        if (data.size()>0){
            isNull=false;
        }else {
            isNull=true;
        }
        // Resetting to 0 and invalidating redraws the wheel from the top, because the old position
        // may lie past the end of the new list.
        wheel_time.setCurrentItem(0);
        wheel_time.invalidateWheel(true);
    }


    @Override
    public void onClick(View view) {
        if (view.equals(tv_sure)) {
            // Example: with three people and the wheel on the third, onPick gets 2 and that
            // entry's cust_name. With an empty list, the dialog just closes.
            if (onPickListener != null&&!isNull){
                onPickListener.onPick(wheel_time.getCurrentItem(),datas.get(wheel_time.getCurrentItem()).getCust_name());
            }
            dismiss();
        } else if (view.equals(tv_calcel)) {
            dismiss();
        }
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    public interface OnPickListener {
        void onPick(int index,String currChcek);
    }

}
