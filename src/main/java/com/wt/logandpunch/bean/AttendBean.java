/*
 * Holds the parsed answer for today's punches: result wraps crmAttendList and isPhoto, each
 * CrmAttendListBean owns its RecordBean list, and both nested classes report a fixed item type so
 * AttendAdapter can render groups and punches from one flat list. Getters hand back fields as
 * stored, with no null defaults.
 */
package com.wt.logandpunch.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The day's punches (oa/attendance/punchGroup2): the punch groups of today's schedule, each followed
 * by the punches made for it, and whether a punch needs a photo.
 */
public class AttendBean {

    /**
     * No default: getResult gives null until a result is set.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Its isPhoto starts at 1, so anything reading it before a value arrives treats the photo as
     * optional; AttendDetailActivity uses the same 1-by-default rule for its extra.
     */
    public static class ResultBean {
        /**
         * isPhoto : 0 拍照打卡, 1 不拍照
         */
        private int isPhoto = 1;
        /**
         * No default either: a null list means no groups, and the getter returns it as it is.
         */
        private List<CrmAttendListBean> crmAttendList;

        public int getIsPhoto() {
            return isPhoto;
        }

        public void setIsPhoto(int isPhoto) {
            this.isPhoto = isPhoto;
        }

        public List<CrmAttendListBean> getCrmAttendList() {
            return crmAttendList;
        }

        public void setCrmAttendList(List<CrmAttendListBean> crmAttendList) {
            this.crmAttendList = crmAttendList;
        }

        /**
         * One punch group (上班 / 下班) with its title in desc. In lists it is the header row
         * (item type 1); the punch record lists also use it as a date header, with the date in desc.
         */
        public static class CrmAttendListBean implements MultiItemEntity {
            /**
             * desc : 上班时间 09:00
             */
            private String desc;
            /**
             * The group's punches; may be null, as nothing replaces a missing list.
             */
            private List<RecordBean> record;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public List<RecordBean> getRecord() {
                return record;
            }

            public void setRecord(List<RecordBean> record) {
                this.record = record;
            }

            @Override
            public int getItemType() {
                // Always 1: AttendAdapter registers its group layout under this type and draws
                // these rows as headers.
                return 1;
            }

            /**
             * One punch (item type 2). A punch made on an attendance Wi-Fi has punch_wifiname and no
             * punchAddress.
             */
            public static class RecordBean implements MultiItemEntity {
                /**
                 * punchTime : 2024-05-06 09:01:12
                 * punchAddress : 某某区某某路
                 * punch_wifiname : office
                 * punchPic : 1715000000123
                 * punchRemarks : 备注
                 */
                private String punchTime;
                /**
                 * punchAddress and punch_wifiname are typed Object rather than String;
                 * AttendAdapter turns them into text with toString and treats an empty address as
                 * a Wi-Fi punch.
                 */
                private Object punchAddress;
                private Object punch_wifiname;
                private String punchPic;
                /**
                 * punchRemarks is an Object like the place fields; convert it to text before
                 * showing it.
                 */
                private Object punchRemarks;

                public String getPunchTime() {
                    return punchTime;
                }

                public void setPunchTime(String punchTime) {
                    this.punchTime = punchTime;
                }

                public Object getPunchAddress() {
                    return punchAddress;
                }

                public void setPunchAddress(Object punchAddress) {
                    this.punchAddress = punchAddress;
                }

                public Object getPunch_wifiname() {
                    return punch_wifiname;
                }

                public void setPunch_wifiname(Object punch_wifiname) {
                    this.punch_wifiname = punch_wifiname;
                }

                public String getPunchPic() {
                    return punchPic;
                }

                public void setPunchPic(String punchPic) {
                    this.punchPic = punchPic;
                }

                public Object getPunchRemarks() {
                    return punchRemarks;
                }

                public void setPunchRemarks(Object punchRemarks) {
                    this.punchRemarks = punchRemarks;
                }

                @Override
                public int getItemType() {
                    // Always 2, the type AttendAdapter maps to its punch row layout and casts back
                    // to RecordBean.
                    return 2;
                }
            }
        }
    }
}
