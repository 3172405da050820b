/*
 * Binds each comment on a report to the model_item_logdetail row, showing name, time, content and
 * a round head image. When the comment has replies, it nests a vertical RecyclerView driven by a
 * fresh ReplyAdapter. The Context comes from the constructor or from the RecyclerView on attach,
 * and it is also handed down to each nested ReplyAdapter.
 */
package com.wt.logandpunch.model_log.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.utils.GlideUtils;
import com.wt.logandpunch.model_log.R;
import com.wt.logandpunch.model_log.entity.ReportBean;

public class LogDetailAdapter extends BaseQuickAdapter<ReportBean.ResultBean.ListBean.CommentBean, BaseViewHolder> {

    Context context;
    public LogDetailAdapter(Context context) {
        super(R.layout.model_item_logdetail);
        this.context = context;
    }

    /**
     * For callers without a Context at hand: the Context is then the RecyclerView's, taken when
     * the adapter is attached to it (before any row is bound).
     */
    public LogDetailAdapter() {
        super(R.layout.model_item_logdetail);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (context == null) {
            context = recyclerView.getContext();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean.ResultBean.ListBean.CommentBean item) {
        // Routes taps on the comment icon to the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_item_logdetail_comment);

        helper.setText(R.id.tv_item_logdetail_name, item.getFrom_name());
        helper.setText(R.id.tv_item_logdetail_time, item.getCreate_time());
        helper.setText(R.id.tv_item_logdetail_content, item.getContent());
        helper.setText(R.id.tv_item_logdetail_name, item.getFrom_name());

        ImageView iv_head = helper.getView(R.id.iv_item_logdetail_head);
        // The head image path comes from the user info stored under "USER_INFO" in the default
        // MMKV instance, read again on every bind. Its head_appear value is appended to a fixed
        // image host prefix.
        LoginBean.UserInfoBean userInfo = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
        GlideUtils.loadCircleImageViewHead(context, "http://img.erp-host.example/" + userInfo.getHead_appear(), iv_head);

        // A null or empty reply list hides the nested list. Otherwise a new ReplyAdapter and
        // LinearLayoutManager are created on each bind and given this comment's replies.
        if (item.getAllreply() == null || item.getAllreply().size() == 0) {
            helper.setGone(R.id.rlv_item_replay, false);
        } else {
            helper.setGone(R.id.rlv_item_replay, true);
            ReplyAdapter replyAdapter = new ReplyAdapter(context);
            RecyclerView rlv = helper.getView(R.id.rlv_item_replay);
            rlv.setLayoutManager(new LinearLayoutManager(context));
            rlv.setAdapter(replyAdapter);
            replyAdapter.setNewData(item.getAllreply());
        }
    }
}
