/*
 * Gives the message list one row type for both kinds of message: the item type picks the row
 * layout, and the flag holds the edit-mode check.
 */
package com.sq.erp.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the message list: an order message (MsgListBean.ResultBean, item type 0) or a system
 * notice (SystemMsgBean.ResultBean.NoticeListBean, item type 1). Both carry the edit-mode check.
 */
public interface MessageEntity extends MultiItemEntity {

    boolean isChoose();

    void setChoose(boolean choose);
}
