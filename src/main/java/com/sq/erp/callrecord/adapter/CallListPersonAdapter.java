/*
 * Fills one list row per person call-statistics item with caller number, name and department,
 * counts, rates and durations. Ranks 1 to 3 show a medal image in place of the rank number.
 * BaseQuickAdapter calls convert each time it binds a row of the item_calllist_person layout.
 */
package com.sq.erp.callrecord.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.PersonRecordBean;
import com.wt.base_library.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CallListPersonAdapter extends BaseQuickAdapter<PersonRecordBean.ResultBean, BaseViewHolder> {
    public CallListPersonAdapter(List<PersonRecordBean.ResultBean> list) {
        super(R.layout.item_calllist_person, list);
    }

    /**
     * Indexed by rank minus one, holding the same three images as the department list.
     */
    private int[] draws = {R.drawable.number1, R.drawable.number2, R.drawable.number3};

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PersonRecordBean.ResultBean item) {
        // Rates arrive as fractions and are scaled to a percentage with one decimal, so 0.4567
        // shows 45.7%.
        baseViewHolder.setText(R.id.tv_itemcalllist_name, item.getCaller_num() + "-" + item.getUser_name() + "(" + item.getDepart_name() + ")")
                .setText(R.id.tv_itemcalllist_count, "通话次数: " + item.getCall_count())
                .setText(R.id.tv_itemcalllist_time, "通话总时长: " + DateUtils.int2Ms(item.getDuration_sum()))
                .setText(R.id.tv_item_call_in_count, "接通次数: " + item.getAnswer_num())
                .setText(R.id.tv_item_call_out_rate, "接通率: " + new DecimalFormat("0.0").format(item.getAnswer_rate() * 100.0) + "%")
                .setText(R.id.tv_item_call_effect_count, "有效通话次数: " + item.getEffective_num())
                .setText(R.id.tv_item_call_effect_rate, "有效通话率: " + new DecimalFormat("0.0").format(item.getEffective_rate() * 100.0) + "%")
                .setText(R.id.tv_item_call_effect_time_count, "有效通话时长: " + DateUtils.int2Ms(item.getEffective_duration()))
                .setText(R.id.tv_item_num, item.getRank() + "");
        // Each branch sets both views so a recycled row does not keep the previous item's medal or
        // number.
        if (item.getRank() < 4) {
            baseViewHolder.setImageResource(R.id.iv_item_num, draws[item.getRank() - 1]);
            baseViewHolder.setVisible(R.id.iv_item_num, true);
            baseViewHolder.setGone(R.id.tv_item_num, false);
        } else {
            baseViewHolder.setGone(R.id.iv_item_num, false);
            baseViewHolder.setVisible(R.id.tv_item_num, true);
        }
    }
}
