/*
 * Binds a mixed message list to two row layouts, using the item type both to pick the layout and
 * to decide which bean class each item is cast to. Type 0 rows show business notices with an
 * order-type label, and all other types show system notices; both kinds share a selection checkbox
 * and an unread dot. The public isEdit flag, set through setEdit, is read on every bind, so the
 * caller must refresh the list after changing it for rows to update.
 */
package com.sq.erp.message;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.MsgListBean;
import com.sq.erp.beans.SystemMsgBean;

import java.util.ArrayList;

public class MessageAdapter extends BaseMultiItemQuickAdapter<MessageEntity, BaseViewHolder> {

    /**
     * When true, every bound row shows its checkbox and hides the unread dot, overriding whatever
     * read state convert set earlier.
     */
    public boolean isEdit;

    public MessageAdapter(ArrayList<MessageEntity> datas) {
        super(datas);
        // convert casts type 0 items to MsgListBean.ResultBean and every other type to the system
        // notice bean, so each entity's reported item type must match its class or the cast
        // throws.
        addItemType(0, R.layout.item_message);
        addItemType(1, R.layout.item_sysnews);

    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        View choose = helper.getView(R.id.cb_choose);
        View viewisread = helper.getView(R.id.view_isread);
        // Registers the checkbox as a child click target so taps on it reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.cb_choose);

        switch (helper.getItemViewType()) {
            case 0:
                MsgListBean.ResultBean listBean = (MsgListBean.ResultBean) item;
                helper.setChecked(R.id.cb_choose, listBean.isChoose());
                // Service types 1 to 4 map to sales order, sales return, purchase order and
                // purchase return labels; any other value skips setText, so the recycled view
                // keeps its previous label.
                switch (listBean.getService_type()) {
                    case 1:
                        helper.setText(R.id.tv_ordertype, "销售订单");
                        break;
                    case 2:
                        helper.setText(R.id.tv_ordertype, "销售退单");
                        break;
                    case 3:
                        helper.setText(R.id.tv_ordertype, "采购订单");
                        break;
                    case 4:
                        helper.setText(R.id.tv_ordertype, "采购退单");
                        break;
                }
                //判断已读未读
                if (listBean.getStatus() == 1) {
                    helper.getView(R.id.view_isread).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.view_isread).setVisibility(View.INVISIBLE);
                }
                helper.setText(R.id.tv_time, listBean.getCreate_time());
                helper.setText(R.id.tv_content, listBean.getTitle());
                break;
            default:
                SystemMsgBean.ResultBean.NoticeListBean bean = (SystemMsgBean.ResultBean.NoticeListBean) item;
                //跟据消息状态0未读1已读
                if (bean.getIsRead() == 1) {//已读
                    helper.getView(R.id.view_isread).setVisibility(View.INVISIBLE);
                } else {//未读
                    helper.getView(R.id.view_isread).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_systitle, bean.getTitle());
                helper.setText(R.id.tv_syscontent, bean.getContent());
                helper.setText(R.id.tv_systime, bean.getCreatetime());
                helper.setChecked(R.id.cb_choose, bean.isChoose());
                break;
        }


        // Runs after the per-type branch so that edit mode hides the dot regardless of read state;
        // outside edit mode the dot keeps the visibility the branch gave it.
        if (isEdit) {
            choose.setVisibility(View.VISIBLE);
            viewisread.setVisibility(View.INVISIBLE);
        } else {
            choose.setVisibility(View.INVISIBLE);
        }
    }

}
