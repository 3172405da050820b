/*
 * Binds each follow-up record to one timeline row. convert first works out the record's index in
 * getData(), then hides the top connector on the first row and compares the record's month with
 * the month of the record before it, so the month label appears only where the month changes.
 * Every time shown or compared comes from timeOf, so the label, the comparison and the row's clock
 * time always read the same field. Optional lines (type, contacts) are set visible or gone on
 * every bind, because rows are recycled.
 */
package com.wt.crm.follow.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.utils.DateUtils;
import com.wt.crm.R;
import com.wt.crm.client.beans.FUHistory;
import com.wt.crm.utils.StringUtils;

import java.util.List;

/**
 * Timeline of a client's follow-ups (the follow-up history screen). A month header shows on the
 * first row of each month only; each row shows what was done, the next step, who followed up, the
 * type, the client's status then, the time and the contacts reached.
 */
public class FollowUpHistoryAdapter extends BaseQuickAdapter<FUHistory.ResultBean, BaseViewHolder> {

    /**
     * Indexed by type minus one in convert; a type outside 1 to 5 removes the type line instead of
     * reading past the array.
     */
    private final String[] types = {"电话", "拜访", "QQ", "微信", "其他"};//1电话；2拜访；3QQ;4微信；5其他

    public FollowUpHistoryAdapter(List<FUHistory.ResultBean> data) {
        super(R.layout.item_clientdetail_followrecord, data);
    }

    /**
     * one_time, else update_time, else create_time, else 0.
     */
    private static long timeOf(FUHistory.ResultBean item) {
        if (item.getOne_time() != null) return item.getOne_time();
        if (item.getUpdate_time() != null) return item.getUpdate_time();
        if (item.getCreate_time() != null) return item.getCreate_time();
        return 0L;
    }

    @Override
    protected void convert(BaseViewHolder holder, FUHistory.ResultBean item) {
        // Index into getData(): with one header view, adapter position 3 is data index 2. The
        // month check below reads the previous record with this index.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (position == 0) {
            // INVISIBLE, not GONE, so the first row keeps the same layout as the others.
            holder.getView(R.id.iv_top_line1).setVisibility(View.INVISIBLE);
        } else {
            // Set back explicitly because a recycled view may still carry the hidden state a first
            // row left on it.
            holder.setVisible(R.id.iv_top_line1, true);
        }
        long time = timeOf(item);
        String day = DateUtils.longToStringByFormat(time, "yyyy-MM");
        holder.setText(R.id.tv_date, day);
        // Two records of the same month give the same yyyy-MM text, so the later row hides its
        // label. Only the neighbour is compared: if records of one month are not next to each
        // other, each run gets its own label.
        if (position > 0 && TextUtils.equals(day,
                DateUtils.longToStringByFormat(timeOf(getData().get(position - 1)), "yyyy-MM"))) {
            holder.getView(R.id.tv_date).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.tv_date, true);
        }

        holder.setText(R.id.tv_content, "跟进内容：" + StringUtils.ifNull(item.getOne_content()));
        String next = "";
        // A two_time of 0 counts as no next time, the same as null.
        if (item.getTwo_time() != null && item.getTwo_time() != 0) {
            next = "下次跟进时间：" + DateUtils.longToStringByFormat(item.getTwo_time(), "yyyy-MM-dd HH:mm:ss");
            // The comma goes in only when both a time and a content follow, so a time alone ends
            // without a trailing comma.
            if (!TextUtils.isEmpty(item.getTwo_content())) {
                next += ",";
            }
        }
        holder.setText(R.id.tv_content1, "下次跟进：" + next + StringUtils.ifNull(item.getTwo_content()));
        holder.setText(R.id.tv_people, "跟进人：" + StringUtils.ifNull(item.getSeller()));

        // A null type becomes 0, which falls outside 1 to 5 and removes the type line.
        int type = item.getType() == null ? 0 : item.getType();
        if (type > 0 && type <= types.length) {
            holder.setGone(R.id.tv_type, true);
            holder.setText(R.id.tv_type, "跟进类型：" + types[type - 1]);
        } else {
            holder.setGone(R.id.tv_type, false);
        }
        holder.setText(R.id.tv_status, "客户状态：" + StringUtils.ifNull(item.getUser_status()));
        holder.setText(R.id.tv_time, DateUtils.longToStringByFormat(time, "MM-dd HH:mm:ss"));
        // Null and empty lists both remove the contacts line.
        if (item.getContactList() != null && !item.getContactList().isEmpty()) {
            holder.setText(R.id.tv_contact, "本次联系人：" + TextUtils.join(", ", item.getContactList()));
            holder.setGone(R.id.tv_contact, true);
        } else {
            holder.setGone(R.id.tv_contact, false);
        }
    }
}
