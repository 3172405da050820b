/*
 * Binds each reply under a comment to the model_item_replay row. MyUtils.getSpanReply builds the
 * reply text from the sender's name and the reply content, using the Context passed in by the
 * parent adapter.
 */
package com.wt.logandpunch.model_log.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.utils.MyUtils;
import com.wt.logandpunch.model_log.R;
import com.wt.logandpunch.model_log.entity.ReportBean;

public class ReplyAdapter extends BaseQuickAdapter<ReportBean.ResultBean.ListBean.CommentBean.AllreplyBean, BaseViewHolder> {
    Context context;

    public ReplyAdapter(Context context) {
        super(R.layout.model_item_replay);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean.ResultBean.ListBean.CommentBean.AllreplyBean item) {
        helper.setText(R.id.tv_replycontent, MyUtils.getSpanReply(item.getFrom_uname(), item.getContent(), context));
    }
}
