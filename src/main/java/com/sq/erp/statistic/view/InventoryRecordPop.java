/*
 * Builds the popup from its layout and attaches two click listeners, one for each choice. Each
 * listener is shared by an icon and its label, so both react the same way.
 */
package com.sq.erp.statistic.view;

import android.content.Context;
import android.view.View;

import com.sq.erp.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup of the home menu's "库存上报记录": a choice between the list of inventory reports
 * (库存上报记录) and the goods reported in them (库存上报明细). Pressing either icon or its label
 * tells the listener and closes the popup.
 */
public class InventoryRecordPop extends BasePopupWindow {
    private final OnInvenClick onInvenClick;

    public InventoryRecordPop(Context context, OnInvenClick onInvenClick) {
        super(context);
        this.onInvenClick = onInvenClick;
        // A tap outside closes the popup without calling the listener.
        setAllowDismissWhenTouchOutside(true);
        setBackground(R.drawable.shape_countpop);
        // The four views are looked up inside the popup's own layout, pop_inventory_record.
        View content = getContentView();
        // The listener is told first and the popup is closed after, so the caller's action starts
        // before the dismiss.
        View.OnClickListener record = v -> {
            onInvenClick.onRecordClick();
            dismiss();
        };
        View.OnClickListener detail = v -> {
            onInvenClick.onDetailClick();
            dismiss();
        };
        content.findViewById(R.id.iv_inven_record).setOnClickListener(record);
        content.findViewById(R.id.tv_inven_record).setOnClickListener(record);
        content.findViewById(R.id.iv_inven_detail).setOnClickListener(detail);
        content.findViewById(R.id.tv_inven_detail).setOnClickListener(detail);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_inventory_record);
    }

    public interface OnInvenClick {
        /** 库存上报记录: the reports. */
        void onRecordClick();

        /** 库存上报明细: the goods in the reports. */
        void onDetailClick();
    }
}
