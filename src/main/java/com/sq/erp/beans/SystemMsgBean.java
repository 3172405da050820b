/*
 * Unwraps a notice page in two levels: result holds the total and the notice list. Each
 * NoticeListBean is one notice that joins the shared message list through MessageEntity. Its
 * getItemType returns 1 while MsgListBean's order messages return 0, so one list can hold both
 * kinds and tell them apart.
 */
package com.sq.erp.beans;

import com.sq.erp.message.MessageEntity;

import java.util.List;

/**
 * A page of system notices (notice/selectNoticeByPage).
 */
public class SystemMsgBean {
    /**
     * A single object, not a list as in MsgListBean, so the notices sit one level deeper: result,
     * then noticeList.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int total;
        private List<NoticeListBean> noticeList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<NoticeListBean> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(List<NoticeListBean> noticeList) {
            this.noticeList = noticeList;
        }

        /**
         * One notice; isRead 0 unread, 1 read. choose is the edit-mode check and is not sent or
         * read.
         */
        public static class NoticeListBean implements MessageEntity {
            private int id;
            private String title;
            private String content;
            private String createtime;
            /**
             * Unlike MsgListBean, where status 1 means unread, here 1 means read. A check reused
             * across both kinds has to flip.
             */
            private int isRead;
            /**
             * The transient modifier is what keeps this flag out of serialized forms, so a notice
             * read back starts unchosen.
             */
            private transient boolean choose;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public int getIsRead() {
                return isRead;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }

            @Override
            public int getItemType() {
                // Fixed for every notice, whatever its content.
                return 1;
            }
        }
    }
}
