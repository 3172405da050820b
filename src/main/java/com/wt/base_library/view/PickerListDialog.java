/*
 * Centered dialog listing strings in a RecyclerView: tapping a row marks it checked in the
 * adapter, and the confirm text hands the adapter's checked value to an OnConfirmListener before
 * dismissing. The constructor must run init before setTitle, because the title view is only found
 * during init. Items are supplied later through setItems, which replaces the adapter's data.
 */
package com.wt.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wt.base_library.R;
import com.wt.base_library.adapter.PickerListAdapter;
import com.wt.base_library.listener.OnConfirmListener;

import java.util.List;

public class PickerListDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private RecyclerView recyclerView;
    private PickerListAdapter madapter;
    Context context;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Set through setOnConfirmListener; while it is null, confirm only dismisses.
     */
    OnConfirmListener onConfirmListener;
    public PickerListDialog(Context context, String title) {
        super(context);
        this.context=context;
        init();
        setTitle(title);
        //设置宽度
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is nine tenths of the display width using integer arithmetic; a 1080-pixel display
        // gives 1080*9/10 = 972.
        p.width = d.getWidth()*9/10;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);     //设置生效
    }


    public  void setItems(List<String> items) {
        madapter.setNewData(items);
    }

    public  void setTitle(String title) {
        tv_title.setText(title);
    }

    private  void init(){


        // Inflated without a parent so the view can be handed to setContentView as the dialog's
        // whole content.
        View contentView= View.inflate(context,R.layout.base_dialog_picker_list,null);
        setContentView(contentView);

        tv_title=contentView.findViewById(R.id.tv_title);
        tv_cancel=contentView.findViewById(R.id.tv_cancel);
        tv_confirm=contentView.findViewById(R.id.tv_confirm);
        recyclerView=contentView.findViewById(R.id.recyclerView);

        madapter=new PickerListAdapter();
        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });
        tv_confirm.setOnClickListener(v -> {
            if(onConfirmListener!=null) onConfirmListener.onConfirm(madapter.getChecked());
            dismiss();
        });
        // Each tap records the tapped position as checked and redraws the whole list so every row
        // reflects the new checked position.
        madapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            madapter.setChecked(position);
            madapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(madapter);
    }
}
