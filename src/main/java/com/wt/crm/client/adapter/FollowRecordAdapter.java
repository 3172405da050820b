/*
 * Binds follow-up records into a timeline list in which a row shows its year-month header only
 * when that month differs from the row above. Each record's time is resolved in the order
 * one_time, then update_time, then create_time, then zero. The same order is applied to the
 * previous item, so both headers come from the same rule. The remaining fields fill the content,
 * next follow-up, person, type, status and contact lines, and the optional lines are hidden when
 * they have no data.
 */
package com.wt.crm.client.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.utils.DateUtils;
import com.wt.crm.R;
import com.wt.crm.client.beans.FollowRecordResult;
import com.wt.crm.utils.StringUtils;

import java.util.Objects;

public class FollowRecordAdapter extends BaseQuickAdapter<FollowRecordResult,BaseViewHolder> {

    /**
     * Type codes 1 to 5 map to these labels by index type-1; for example, type 3 reads types[2].
     */
    private String[] types = {"电话","拜访","QQ","微信","其他"};//1电话；2拜访；3QQ;4微信；5其他



    public FollowRecordAdapter() {
        super(R.layout.item_clientdetail_followrecord);
    }

    @Override
    protected void convert(BaseViewHolder holder, FollowRecordResult item) {
        // The adapter position hides the top connector on the first row and also locates the
        // previous item for the header comparison.
        int position = holder.getAdapterPosition();

        if (position == 0) {
            // INVISIBLE keeps the line's space, so the first row stays aligned with the others.
            holder.getView(R.id.iv_top_line1).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.iv_top_line1, true);
        }
        Long time = item.getOne_time();

        // update_time wins over create_time only when one_time is null, and create_time is used
        // only when update_time is also null.
        if (Objects.isNull(time)){
            if (!Objects.isNull(item.getUpdate_time())){

              time = item.getUpdate_time();
            }else {
                time = item.getCreate_time();
            }

        }



        if (Objects.isNull(time)){
            // With all three times null, zero is passed on so the later formatting calls never
            // receive null.
            time = 0L;
        }

        Log.e("sssss", "(FollowUpHistoryAdapter.java:41)=====>>" + time);


        // 按年月显示日期
        String day = DateUtils.longToStringByFormat(time, "yyyy-MM");
        Log.e("sssss", "(FollowUpHistoryAdapter.java:41)=====>>" + day);
        holder.setText(R.id.tv_date, day);

        // Headers are grouped by comparing formatted "yyyy-MM" strings, not raw timestamps, so two
        // times in the same month both yield the same text and the second header is hidden.
        if (position > 0) {
            // 取到上一条数据，如果当前时间与上一条的时间一致时，不显示dateTv
            FollowRecordResult lastbean = getItem(position - 1);
            Long lastTime = lastbean.getOne_time();
            if (Objects.isNull(lastTime)) {
                lastTime = Objects.isNull(lastbean.getUpdate_time()) ? lastbean.getCreate_time() : lastbean.getUpdate_time();
            }
            // A null previous time becomes 0L, the same fallback the current row uses.
            String lastDay = DateUtils.longToStringByFormat(Objects.isNull(lastTime) ? 0L : lastTime,"yyyy-MM");
            if (TextUtils.equals(day, lastDay)) {
                // INVISIBLE rather than GONE keeps the date column width, so the timeline stays
                // lined up.
                holder.getView(R.id.tv_date).setVisibility(View.INVISIBLE);
            } else {
                holder.setVisible(R.id.tv_date, true);
            }
        } else {
            // The first row always shows its header, because there is no earlier row to compare
            // against.
            holder.setVisible(R.id.tv_date, true);
        }

        holder.setText(R.id.tv_content, "跟进内容：" + StringUtils.ifNull(item.getOne_content()));


        String next = "";
        // The next follow-up time is added only when two_time is neither null nor zero. A comma is
        // appended only if content follows, giving "time,content" or just "time".
        if(item.getTwo_time()!=null&&item.getTwo_time()!=0){
            next = "下次跟进时间："+ DateUtils.longToStringByFormat(item.getTwo_time(),"yyyy-MM-dd HH:mm:ss");
            if(!TextUtils.isEmpty(item.getTwo_content())){
                next+=",";
            }
        }

        holder.setText(R.id.tv_content1, "下次跟进：" + next + StringUtils.ifNull(item.getTwo_content()));
        holder.setText(R.id.tv_people, "跟进人："+ item.getSeller());

        int type = item.getType();
        // The range check keeps types[type-1] in bounds; a code of 0 or 6 hides the line with GONE
        // instead.
        if(type>0&&type<=types.length){
            holder.setGone(R.id.tv_type,true);
            holder.setText(R.id.tv_type, "跟进类型："+types[type-1]);
        }else {
            holder.setGone(R.id.tv_type,false);
        }

        holder.setText(R.id.tv_status, "客户状态："+item.getUser_status());
        // This uses the same resolved time as the header, shown down to the second.
        holder.setText(R.id.tv_time, DateUtils.longToStringByFormat(time,"MM-dd HH:mm:ss"));

        if(item.getContactList()!=null&&item.getContactList().size()!=0){
            // List.toString gives "[a, b]", and stripping the brackets leaves "a, b". An empty or
            // null list hides the line instead.
            holder.setText(R.id.tv_contact,"本次联系人："+item.getContactList().toString().replace("[","").replace("]",""));
            holder.setGone(R.id.tv_contact,true);
        }else {
            holder.setGone(R.id.tv_contact,false);
        }
    }
}
