/*
 * Binds invalid-reason entries into a timeline that shows a year-month header from create_time
 * only when it differs from the previous row's month. Each row also shows the operator and the
 * reason. The first row hides its top connector line.
 */
package com.wt.crm.client.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.utils.DateUtils;
import com.wt.crm.R;
import com.wt.crm.client.beans.IncalidReason;

public class UselessReasonAdapter extends BaseQuickAdapter<IncalidReason,BaseViewHolder> {


    public UselessReasonAdapter() {
        super(R.layout.item_uselessreason);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncalidReason item) {
        int position = helper.getAdapterPosition();

        if (position == 0) {
            // INVISIBLE keeps the connector's space on the first row.
            helper.getView(R.id.iv_top_line1).setVisibility(View.INVISIBLE);
        } else {
            helper.setVisible(R.id.iv_top_line1, true);
        }

        // The time is held as a primitive long and formatted twice here: as the month header and
        // as the value compared with the row above.
        long time = item.getCreate_time();

        Log.e("sssss", "(FollowUpHistoryAdapter.java:41)=====>>" + time);



        String day = DateUtils.longToStringByFormat(time,"yyyy-MM");
        Log.e("sssss", "(FollowUpHistoryAdapter.java:41)=====>>" + day);
        helper.setText(R.id.tv_date, day);

        // When the previous entry's month string is equal, the header is made INVISIBLE, so rows
        // in one month share a single visible header.
        if (position > 0) {
            // 取到上一条数据，如果当前时间与上一条的时间一致时，不显示dateTv
            IncalidReason lastbean = getItem(position - 1);
            String lastDay = DateUtils.longToStringByFormat(lastbean.getCreate_time(),"yyyy-MM");
            if (TextUtils.equals(day, lastDay)) {
                helper.getView(R.id.tv_date).setVisibility(View.INVISIBLE);
            } else {
                helper.setVisible(R.id.tv_date, true);
            }
        } else {
            // The first row always shows its header.
            helper.setVisible(R.id.tv_date, true);
        }

        // The operator and the reason are joined directly to their labels, so a null value shows
        // as the text "null".
        helper.setText(R.id.tv_people,"操  作  人：" + item.getOperationer());

        helper.setText(R.id.tv_type,"无效理由：" + item.getInvalid_reason());



    }
}
