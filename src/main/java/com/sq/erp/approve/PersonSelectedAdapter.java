/*
 * Shows the chosen people as chips and adds one trailing add slot while fewer than three are in
 * the list. onBindViewHolder treats a position below the list size as a person and any other
 * position as the add slot. Taps on any row pass their position to the optional confirm listener,
 * and the close icon removes that entry from the shared list.
 */
package com.sq.erp.approve;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.PersonBean;
import com.wt.base_library.listener.OnConfirmListener;

import java.util.List;

public class PersonSelectedAdapter extends RecyclerView.Adapter<PersonSelectedAdapter.ViewHolder> {
    private List<PersonBean.ResultBean> mData;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    private OnConfirmListener onConfirmListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, unlike the other adapters here.
        View inflate = View.inflate(parent.getContext(), R.layout.item_person_selected, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(position);
            }
        });
        // For example, with two people, positions 0 and 1 are person rows and position 2 is the
        // add slot.
        boolean b = position < mData.size();
        holder.setGone(R.id.iv_close, b);
        holder.setGone(R.id.tv_name, b);
        holder.setGone(R.id.iv_arrow, b);
        if (b) {
            String cust_name = mData.get(position).getCust_name();
            holder.setText(R.id.tv_name, cust_name);
            holder.setText(R.id.tv_img,cust_name.length()>=2?cust_name.substring(cust_name.length()-2):cust_name);
            holder.setBackgroundRes(R.id.tv_img,R.drawable.oval_c8e0fd);
        } else {
            holder.setBackgroundRes(R.id.tv_img, R.drawable.ic_circle_add);
            holder.setText(R.id.tv_img, "");
            holder.setGone(R.id.iv_arrow, false);
        }
        // This replaces the arrow state set above. The add slot and position 2 get one setting and
        // every other row the other, so with three people the chip at position 2 matches the add
        // slot.
        if (position == mData.size() || position == 2)
            holder.setGone(R.id.iv_arrow, false);
        else
            holder.setGone(R.id.iv_arrow, true);
        // Removing an entry changes the caller's list and rebinds every row, which can bring the
        // add slot back.
        holder.getView(R.id.iv_close).setOnClickListener(v -> {
            mData.remove(position);
            notifyDataSetChanged();
        });
    }


    public PersonSelectedAdapter(List<PersonBean.ResultBean> data) {
        mData = data;
    }

    /**
     * Zero people give one row (only the add slot) and two give three rows; three or more give
     * exactly their count.
     */
    @Override
    public int getItemCount() {
        int size = mData.size();

        if (size < 3) {
            return size + 1;
        }

        return size;
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
