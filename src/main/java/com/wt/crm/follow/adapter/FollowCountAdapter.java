/*
 * Renders follow-up records in the statistics lists, one row per FollowBean.ResultBean. The
 * adapter's type decides whether the client line shows, and setType redraws every row. Each row
 * builds its labels from the record and drops the status and next-step lines when they have no
 * text.
 */
package com.wt.crm.follow.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.utils.DateUtils;
import com.wt.crm.R;
import com.wt.crm.client.beans.FollowBean;
import com.wt.crm.utils.StringUtils;

/**
 * The follow-up records of the follow-up statistics (mine and everyone's): per row the client and
 * its status, the type, what was done, the next step, who followed up and when. With type 0 the
 * client heads each row; with another type (a single client's list) the client line is left out.
 */
public class FollowCountAdapter extends BaseQuickAdapter<FollowBean.ResultBean, BaseViewHolder> {

    /**
     * The index is the follow-up type minus one.
     */
    private final String[] types = {"电话", "拜访", "QQ", "微信", "其他"};//1电话；2拜访；3QQ;4微信；5其他
    private int type;

    public FollowCountAdapter() {
        super(R.layout.crm_item_followcount);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Redraws the rows, since type changes every row's client line.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowBean.ResultBean item) {
        helper.setGone(R.id.ll_followcount_client, type == 0);
        helper.setText(R.id.tv_followcount_name, StringUtils.ifNull(item.getUser_name()));
        helper.setText(R.id.tv_followcount_status, StringUtils.ifNull(item.getUser_status()));
        // The status line shows only when there is status text.
        helper.setGone(R.id.tv_followcount_status, !TextUtils.isEmpty(item.getUser_status()));

        int t = item.getType();
        // Types 1 to 5 pick their label, for example 4 gives 微信; 0, a negative type or one above 5
        // gives 其他.
        helper.setText(R.id.tv_followcount_type, t > 0 && t <= types.length ? "跟进类型：" + types[t - 1] : "跟进类型：其他");
        helper.setText(R.id.tv_followcount_content, "跟进内容：" + StringUtils.ifNull(item.getOne_content()));

        String next = "";
        // Both null and 0 mean no next time.
        if (item.getTwo_time() != null && item.getTwo_time() != 0) {
            next = DateUtils.longToStringByFormat(item.getTwo_time(), "yyyy-MM-dd HH:mm") + " ";
        }
        next += StringUtils.ifNull(item.getTwo_content());
        helper.setText(R.id.tv_followcount_next, "下次跟进：" + next);
        // Hidden when there is neither a time nor content; with only a time, the row shows that
        // time.
        helper.setGone(R.id.tv_followcount_next, !TextUtils.isEmpty(next.trim()));

        helper.setText(R.id.tv_followcount_person, "跟进人：" + StringUtils.ifNull(item.getSeller()));
        // Prefers one_time, then update_time, then create_time; when all three are null the time
        // is left blank.
        Long time = item.getOne_time() != null ? item.getOne_time()
                : item.getUpdate_time() != null ? item.getUpdate_time() : item.getCreate_time();
        helper.setText(R.id.tv_followcount_time, time == null ? "" : DateUtils.longToStringByFormat(time, "yyyy-MM-dd HH:mm"));
    }
}
