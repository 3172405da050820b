/*
 * Binds transfer records into a month-grouped timeline. create_time is a "yyyy-MM-dd HH:mm:ss"
 * string, reformatted once as a "yyyy-MM" header and once as a "MM-dd HH:mm:ss" time. A header is
 * hidden when its month matches the row above. The body passes the remark, together with the
 * check-in, operator and check-out values and a colour, to the row's MyTextView.
 */
package com.wt.crm.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.utils.DateUtils;
import com.wt.crm.R;
import com.wt.crm.client.beans.TransRecordBean;
import com.wt.crm.utils.MyTextView;

import java.util.ArrayList;

public class TransRecordAdapter extends BaseQuickAdapter<TransRecordBean,BaseViewHolder> {


    /**
     * The context is used only to look up the highlight colour resource.
     */
    Context context;
    public TransRecordAdapter(Context context) {
        super(R.layout.item_clientdetail_transrecord);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, TransRecordBean item) {
        int position = holder.getAdapterPosition();

        if (position == 0) {
            holder.getView(R.id.iv_top_line1).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.iv_top_line1, true);
        }

        // The input pattern must match the format of create_time for formatDate to read it.
        String day = DateUtils.formatDate(item.getCreate_time(),"yyyy-MM-dd HH:mm:ss","yyyy-MM");


        holder.setText(R.id.tv_date, day);


        // The month is compared with the previous record's, parsed with the same pattern, and an
        // equal month hides this row's header while keeping its space.
        if (position > 0) {
            // 取到上一条数据，如果当前时间与上一条的时间一致时，不显示dateTv
            TransRecordBean lastBean = getItem(position - 1);
            String lastDay = DateUtils.formatDate(lastBean.getCreate_time(),"yyyy-MM-dd HH:mm:ss","yyyy-MM");

            if (TextUtils.equals(day, lastDay)) {
                holder.getView(R.id.tv_date).setVisibility(View.INVISIBLE);
            } else {
                holder.setVisible(R.id.tv_date, true);
            }
        } else {
            // The first row always shows its month.
            holder.setVisible(R.id.tv_date, true);
        }


        String time = DateUtils.formatDate(item.getCreate_time(),"yyyy-MM-dd HH:mm:ss","MM-dd HH:mm:ss");
        holder.setText(R.id.tv_time, time);

        String checkin = item.getCheckIn();

        String oper = item.getOperator();

        String checkOut = item.getCheckout();
        String remark = item.getRemarks();

        // The values are listed in the order check-in, operator, check-out; any of them may be
        // whatever the getters return, including null.
        ArrayList<String> specTextList = new ArrayList<>();
        specTextList.add(checkin);
        specTextList.add(oper);
        specTextList.add(checkOut);
        MyTextView myTextView = (MyTextView) holder.getView(R.id.tv_people);
        // The remark, the three values and the color_4898fa colour go to MyTextView in a single
        // call.
        myTextView.setSpecifiedTextsColor(remark,specTextList,context.getResources().getColor(R.color.color_4898fa));

    }
}
