/*
 * Carries one page of order messages plus the unread counters. The outer class holds the counters
 * and the page. ResultBean is the message record, and it joins a shared message list through
 * MessageEntity. Its choose flag is UI state that lives only in memory.
 */
package com.sq.erp.beans;

import com.sq.erp.message.MessageEntity;

import java.util.List;

/**
 * A page of order messages (msg/apkmsgList) with the unread totals: order_total unread order
 * messages, sys_total unread system notices.
 */
public class MsgListBean {
    private int order_total;
    private int sys_total;
    /**
     * Separate from order_total and sys_total, and the class does not tie it to them or to the
     * size of result.
     */
    private int total;
    private List<ResultBean> result;

    public int getOrder_total() {
        return order_total;
    }

    public void setOrder_total(int order_total) {
        this.order_total = order_total;
    }

    public int getSys_total() {
        return sys_total;
    }

    public void setSys_total(int sys_total) {
        this.sys_total = sys_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One order message. service_type: 1 销售订单, 2 销售退单, 3 采购订单, 4 采购退单; status 1 is
     * unread; top 1 is pinned. choose is the edit-mode check and is not sent or read.
     */
    public static class ResultBean implements MessageEntity {
        private int id;
        /**
         * Codes outside 1 to 4 match none of the listed kinds, including an unset 0.
         */
        private int service_type;
        private int status;
        private String create_time;
        private String title;
        private String content;
        private String order_sn;
        private int top;
        /**
         * The transient modifier is what keeps this flag out of serialized forms, so a message
         * read back starts unchosen.
         */
        private transient boolean choose;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getService_type() {
            return service_type;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        @Override
        public int getItemType() {
            // Returns a fixed 0 for every order message, whatever its service_type.
            // SystemMsgBean's notices return 1, so a list holding both kinds can tell them apart.
            return 0;
        }
    }
}
