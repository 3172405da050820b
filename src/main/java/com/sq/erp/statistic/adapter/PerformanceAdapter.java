/*
 * Shows performance ranks in a list. Each row gets a medal image for the first three positions or
 * a number label after that, plus the name and count from a PerformanceBean.RankBean. The rank
 * shown is the row position, so callers must pass the items already in rank order.
 */
package com.sq.erp.statistic.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.statistic.bean.PerformanceBean;

public class PerformanceAdapter extends BaseQuickAdapter<PerformanceBean.RankBean, BaseViewHolder> {
    Context context;

    public PerformanceAdapter(Context context) {
        super(R.layout.item_performance);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PerformanceBean.RankBean item) {
        // Every branch sets both visibilities, because a recycled row keeps whatever state it had
        // for the row it last showed.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.iv_all, R.drawable.number1);
            helper.setVisible(R.id.tv_number, false);
            helper.setVisible(R.id.iv_all, true);
        } else if (helper.getAdapterPosition() == 1) {
            helper.setImageResource(R.id.iv_all, R.drawable.number2);
            helper.setVisible(R.id.tv_number, false);
            helper.setVisible(R.id.iv_all, true);
        } else if (helper.getAdapterPosition() == 2) {
            helper.setImageResource(R.id.iv_all, R.drawable.number3);
            helper.setVisible(R.id.tv_number, false);
            helper.setVisible(R.id.iv_all, true);
        } else {
            // Positions count from zero, so position 3 shows "4".
            helper.setText(R.id.tv_number, "" + (helper.getAdapterPosition() + 1));
            helper.setVisible(R.id.tv_number, true);
            helper.setVisible(R.id.iv_all, false);
        }
        helper.setText(R.id.tv_name, item.getName());
        // Prepending "" turns the int into text, so setText shows the number instead of reading it
        // as a string resource id.
        helper.setText(R.id.tv_count, "" + item.getNumber());
    }
}
