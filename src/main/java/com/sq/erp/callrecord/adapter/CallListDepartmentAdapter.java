/*
 * Fills one list row per department call-statistics item, turning counts, averages and durations
 * into labelled text. The top three ranks show a medal image in place of the rank number.
 * BaseQuickAdapter calls convert each time it binds a row of the item_calllist_depart layout,
 * passing that row's holder and item.
 */
package com.sq.erp.callrecord.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.DepRecordBean;
import com.wt.base_library.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CallListDepartmentAdapter extends BaseQuickAdapter<DepRecordBean.ResultBean, BaseViewHolder> {

    /**
     * Indexed by rank minus one: rank 1 uses number1 and rank 3 uses number3.
     */
    private static final int[] draws = {R.drawable.number1, R.drawable.number2, R.drawable.number3};


    public CallListDepartmentAdapter(List<DepRecordBean.ResultBean> list) {
        super(R.layout.item_calllist_depart, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DepRecordBean.ResultBean item) {
        // Average call count is shown with two decimals (3.456 shows 3.46) and the other averages
        // with one. Average duration is rounded to the nearest int before int2Ms, so 12.5 gives
        // 13, but average effective duration is cast, which truncates, so 12.7 gives 12.
        baseViewHolder.setText(R.id.tv_itemcalllist_name, item.getDepart_name() + "(" + item.getCall_count() + "人)")
                .setText(R.id.tv_itemdepart_count, "通话次数: " + item.getAll_count())
                .setText(R.id.tv_itemdepart_avercount, "平均通话次数: " + new DecimalFormat("0.00").format(item.getCall_count2()))
                .setText(R.id.tv_tv_itemdepart_time, "通话总时长: " + DateUtils.int2Ms(item.getDuration_sum()))
                .setText(R.id.tv_itemdepart_avertime, "平均通话时长: " + DateUtils.int2Ms((int) Math.round(item.getDuration_sum2())))
                .setText(R.id.tv_effect_call_count, "有效通话次数: " + item.getEffective_num())
                .setText(R.id.tv_effect_call_average_count, "平均有效通话次数: " + new DecimalFormat("0.0").format(item.getEffective_num_avg()))
                .setText(R.id.tv_call_in_count, "接通次数: " + item.getAnswer_num())
                .setText(R.id.tv_call_in_average_count, "平均接通次数: " + new DecimalFormat("0.0").format(item.getAnswer_num_avg()))
                .setText(R.id.tv_effect_time, "有效时长: " + DateUtils.int2Ms(item.getEffective_duration()))
                .setText(R.id.tv_effect_average_time, "平均有效时长: " + DateUtils.int2Ms((int) item.getEffective_duration_avg()))
                .setText(R.id.tv_item_num, item.getRank() + "");
        // Ranks 1 to 3 show the image and hide the number, e.g. rank 2 loads draws[1]. Both
        // branches set both views because a recycled holder keeps the previous row's visibility.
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
