/*
 * Renders approval progress as a RecyclerView list, one item_approve_people row per status entry.
 * The last entry always gets the fixed submission label with its connecting line hidden. Every
 * other entry shows its own status text, and a rejected status has the reason held in content
 * appended. content is read at bind time, so changing it after rows are bound shows only once they
 * rebind.
 */
package com.sq.erp.approve;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sq.erp.R;
import com.sq.erp.approve.model.ApproveDetailBean;

import java.util.List;

public class ApproveProgressAdapter extends RecyclerView.Adapter<ApproveProgressAdapter.ViewHolder> {

    /**
     * The caller's list reference is kept, not copied, so later changes to that list appear after
     * a notify call.
     */
    List<ApproveDetailBean.ResultBean.StatusListBean> data;
    private Context context;

    /**
     * Returns the rejection reason that onBindViewHolder appends to rejected rows.
     */
    public String getContent() {
        return content;
    }

    /**
     * Stores the reason for later binds; rows already on screen keep their old text until rebound.
     */
    public void setContent(String content) {
        this.content = content;
    }

    //    当拒绝时的原因
    private String content;

    public ApproveProgressAdapter(List<ApproveDetailBean.ResultBean.StatusListBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for the colour lookups in onBindViewHolder, which runs only after a view holder
        // has been created here.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_approve_people, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ApproveDetailBean.ResultBean.StatusListBean bean = data.get(position);
        // The final entry stands for the applicant's own submission, so it ignores its status and
        // shows the fixed label and accent colour.
        if (position == data.size() - 1) {
            holder.ivLine.setVisibility(View.GONE);
            holder.tvState.setText("发起申请");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.ivLine.setVisibility(View.VISIBLE);
            String status = bean.getStatus();
            // Only an exact match with the rejected status text gets a newline, the reason and the
            // warning colour; any other status shows as given.
            if (TextUtils.equals(status, "已驳回")) {
                holder.tvState.setText(status+"\n原因："+content);
                holder.tvState.setTextColor(context.getResources().getColor(R.color.color_ff6b5c));
            }else{
                holder.tvState.setText(status);
                holder.tvState.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }
        }
        // The full name goes into tvName first, because custName is then cut down for the badge.
        String custName = bean.getCustName();
        holder.tvName.setText(custName);
        // The image view is always hidden, so the text badge stands in for it.
        holder.ivImg.setVisibility(View.GONE);
        // Same two-character badge rule as the name list: for example, a three-character name
        // shows its last two characters.
        custName= custName.length()>=2?custName.substring(custName.length() - 2):custName;
        holder.tvNameImg.setBackgroundResource(R.drawable.oval_c8e0fd);
        holder.tvNameImg.setText(custName);
        holder.tvDate.setText(bean.getTime());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvNameImg;
        TextView tvDate;
        TextView tvState;
        ImageView ivLine;
        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvNameImg = itemView.findViewById(R.id.tv_name_img);
            tvState = itemView.findViewById(R.id.tv_state);
            ivLine = itemView.findViewById(R.id.iv_line);
        }
    }
}
