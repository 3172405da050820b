/*
 * Bottom-anchored single-column picker dialog: setData fills a wheel with strings, and the confirm
 * text reports the selected index and string to an OnPickListener before dismissing. The wheel's
 * adapter wraps the same list object that setData refills, so the wheel only needs an invalidate
 * to show new items. An empty list is replaced by one placeholder row and flagged through isNull,
 * which stops confirm from reporting it.
 */
package com.wt.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wt.base_library.R;
import com.wt.base_library.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class PickerDialog extends Dialog implements View.OnClickListener{
    private TextView tv_calcel;
    private TextView tv_sure;
    private WheelView wheel_time;
    private ArrayList<String> datas;
    private ItemAdapter viewAdapter;
    private OnPickListener onPickListener;
    /**
     * True while the list holds only the placeholder row; it starts true, so confirming before any
     * setData reports nothing.
     */
    boolean isNull=true;
    public PickerDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.base_dialog_picker);
        initWindow();
        initView(context);
    }

    /**
     * Stretches the window across the screen width at the bottom edge with an enter and exit
     * animation; cancelling by touching outside is set even when no window is available.
     */
    private void initWindow(){
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            window.setGravity(Gravity.BOTTOM); // 显示在底部
            window.setWindowAnimations(R.style.mystyle); // 添加动画
        }
        this.setCanceledOnTouchOutside(true);

    }

    /**
     * A String selects the first row with equal text and does nothing when none matches; an
     * Integer is passed to the wheel as a row index; any other type does nothing.
     */
    public void setCurrItem(Object text){
        if(text instanceof  String){
            for (int i = 0; i <datas.size() ; i++) {
                if(TextUtils.equals((String)text,datas.get(i))){
                    wheel_time.setCurrentItem(i);
                    return;
                }
            }
        }else  if(text instanceof  Integer){
            wheel_time.setCurrentItem((int)text);
        }
    }

    private void initView(Context context) {
        tv_calcel = (TextView) findViewById(R.id.tv_calcel);
        tv_calcel.setOnClickListener(this);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        wheel_time = (WheelView) this.findViewById(R.id.wheel_time);
        datas=new ArrayList<String>();
        // The adapter is built on this list object, so setData mutates datas in place rather than
        // replacing it.
        viewAdapter=new ItemAdapter<String>(context,datas);
        wheel_time.setViewAdapter(viewAdapter);
    }


    /**
     * For example, an empty list leaves datas holding only the placeholder with isNull true, while
     * three items leave three rows; either way the wheel resets to row 0 and redraws.
     */
    public void setData(List<String> list){
        datas.clear();
        datas.addAll(list);
        if(list.size()>0){
            isNull=false;
        }else {
            isNull=true;
            datas.add("无");
        }
        wheel_time.setCurrentItem(0);
        wheel_time.invalidateWheel(true);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the current row and its text only when a listener exists and real data
        // is loaded, then dismisses; cancel just dismisses.
        if(v.equals(tv_sure)){
            if(onPickListener!=null&&!isNull){
                onPickListener.onPick(wheel_time.getCurrentItem(),datas.get(wheel_time.getCurrentItem()));
            }
            PickerDialog.this.dismiss();
        }else if(v.equals(tv_calcel)){
            PickerDialog.this.dismiss();
        }
    }

    public interface  OnPickListener{
        void onPick(int pos,String val);
    }

    public void setOnPickListener(OnPickListener onPickListener){
        this.onPickListener=onPickListener;
    }

}
