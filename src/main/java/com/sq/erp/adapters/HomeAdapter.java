/*
 * Renders each home menu section as a title plus a nested RecyclerView of menu items, building a
 * new MenuAdapter on every bind. A click on a nested item is passed, with that item, to the single
 * OnClickMenuListener.
 */
package com.sq.erp.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.HomeMenuBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> {

    OnClickMenuListener onClickMenuListener;

    public HomeAdapter(List<HomeMenuBean> list) {
        super(R.layout.item_home, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuBean bean) {
        helper.setText(R.id.tv_type, bean.getTitle());
        // In this adapter library, setGone shows the view when the flag is true. The position
        // includes header rows; with one header and three items, the last item sits at position 3,
        // equal to the size, so only that row shows iv_block.
        helper.setGone(R.id.iv_block, helper.getAdapterPosition() == mData.size());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        MenuAdapter menuAdapter = new MenuAdapter(bean.getList());
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The listener is read at click time, so one set after binding still receives clicks.
            // The item passed is taken from this section's list at the clicked position.
            if (onClickMenuListener != null)
                onClickMenuListener.onClick(bean.getList().get(position));
        });
    }

    public void setOnClickMenuListener(OnClickMenuListener onClickMenuListener) {
        this.onClickMenuListener = onClickMenuListener;
    }

    public interface OnClickMenuListener {
        void onClick(HomeMenuBean.ListBean name);
    }
}
