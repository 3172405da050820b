/*
 * Models the report list answer as ResultBean holding ListBean reports, each with CommentBean
 * comments that hold AllreplyBean replies. The three nested levels are Parcelable and nest in
 * turn: ListBean writes its comments with writeTypedList and reads them with createTypedArrayList
 * through CommentBean.CREATOR, and CommentBean does the same for its replies, so a whole report
 * with its thread crosses to another screen in one extra. Only getComment replaces null with an
 * empty list; every other getter returns its field as stored.
 */
package com.wt.logandpunch.model_log.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of work reports (crmReport/getAllReportList, getReportList, getLowerReportList,
 * getRelateReportList). crmReport/getComment answers with a single ListBean carrying its comments.
 * ListBean travels to the detail screen as the "bean" extra, so it and its comments are Parcelable.
 */
public class ReportBean {

    private ResultBean result;

    /**
     * Returned as stored; null until a result is set.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * ResultBean itself is not Parcelable; the reports in it are.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Parcelable by hand: the Parcel constructor and writeToParcel must keep the same nine
         * fields in the same order, with comment last.
         */
        public static class ListBean implements Parcelable {
            /**
             * report_id : 12
             * type : 1 日报, 2 周报, 3 月报
             * create_time : 1715000000000 (ms; 0 when unknown, then recorddate is shown)
             * recorddate : 2024-05-06
             * employee_name : 张三
             * summarize : 今日工作总结
             * plan : 明日工作计划
             * experience : 心得体会
             * comment : [...]
             */
            private int report_id;
            private int type;
            /**
             * A long, as milliseconds overflow an int: 1715000000000 is far above
             * Integer.MAX_VALUE (2147483647); it is written with writeLong and read with readLong.
             */
            private long create_time;
            private String recorddate;
            private String employee_name;
            private String summarize;
            private String plan;
            private String experience;
            /**
             * May be null inside the object; getComment is the way to read it when a list is
             * needed, while writeToParcel reads the field directly.
             */
            private List<CommentBean> comment;

            public int getReport_id() {
                return report_id;
            }

            public void setReport_id(int report_id) {
                this.report_id = report_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getRecorddate() {
                return recorddate;
            }

            public void setRecorddate(String recorddate) {
                this.recorddate = recorddate;
            }

            public String getEmployee_name() {
                return employee_name;
            }

            public void setEmployee_name(String employee_name) {
                this.employee_name = employee_name;
            }

            public String getSummarize() {
                return summarize;
            }

            public void setSummarize(String summarize) {
                this.summarize = summarize;
            }

            public String getPlan() {
                return plan;
            }

            public void setPlan(String plan) {
                this.plan = plan;
            }

            public String getExperience() {
                return experience;
            }

            public void setExperience(String experience) {
                this.experience = experience;
            }

            /**
             * Never null: an answer without comments gives an empty list.
             */
            public List<CommentBean> getComment() {
                // Lazily fills the field, so the first call on a report without comments stores a
                // new empty list and later calls return that same list; adding to it changes the
                // report.
                if (comment == null) comment = new ArrayList<>();
                return comment;
            }

            public void setComment(List<CommentBean> comment) {
                this.comment = comment;
            }

            /**
             * Needed because declaring the Parcel constructor removes Java's implicit no-argument
             * one.
             */
            public ListBean() {
            }

            /**
             * Reads back in writeToParcel's order: two ints, a long, five strings, then the
             * comment list.
             */
            protected ListBean(Parcel in) {
                report_id = in.readInt();
                type = in.readInt();
                create_time = in.readLong();
                recorddate = in.readString();
                employee_name = in.readString();
                summarize = in.readString();
                plan = in.readString();
                experience = in.readString();
                // createTypedArrayList gives null when a null list was written, so a report
                // parcelled before any getComment call arrives with a null field, which getComment
                // then turns into an empty list.
                comment = in.createTypedArrayList(CommentBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(report_id);
                dest.writeInt(type);
                // writeLong matches readLong in the constructor; writing this field with writeInt
                // would misalign every later field.
                dest.writeLong(create_time);
                dest.writeString(recorddate);
                dest.writeString(employee_name);
                dest.writeString(summarize);
                dest.writeString(plan);
                dest.writeString(experience);
                // Writes the field, not getComment, so a null list is written as null rather than
                // being created here.
                dest.writeTypedList(comment);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The static field Parcelable requires; newArray only allocates, leaving each slot
             * null.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            /**
             * A comment on a report, with the replies to it.
             */
            public static class CommentBean implements Parcelable {
                /**
                 * id : 3
                 * from_name : 李四
                 * create_time : 2024-05-06 18:20
                 * content : 评论内容
                 * allreply : [...]
                 */
                private int id;
                private String from_name;
                /**
                 * A String here, unlike the report's long create_time, so the two times can't be
                 * handled the same way.
                 */
                private String create_time;
                private String content;
                /**
                 * Replies; null when none were set, since getAllreply has no empty-list default
                 * like getComment.
                 */
                private List<AllreplyBean> allreply;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getFrom_name() {
                    return from_name;
                }

                public void setFrom_name(String from_name) {
                    this.from_name = from_name;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                /**
                 * Returns the field as stored, possibly null: check before iterating.
                 */
                public List<AllreplyBean> getAllreply() {
                    return allreply;
                }

                public void setAllreply(List<AllreplyBean> allreply) {
                    this.allreply = allreply;
                }

                public CommentBean() {
                }

                /**
                 * Same order as writeToParcel: id, three strings, then replies.
                 */
                protected CommentBean(Parcel in) {
                    id = in.readInt();
                    from_name = in.readString();
                    create_time = in.readString();
                    content = in.readString();
                    // Replies are rebuilt through AllreplyBean.CREATOR; a null list that was
                    // written stays null.
                    allreply = in.createTypedArrayList(AllreplyBean.CREATOR);
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(id);
                    dest.writeString(from_name);
                    dest.writeString(create_time);
                    dest.writeString(content);
                    // Writes the reply list last with writeTypedList; a null list is recorded as
                    // null.
                    dest.writeTypedList(allreply);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Used by ListBean's createTypedArrayList to rebuild each comment.
                 */
                public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
                    @Override
                    public CommentBean createFromParcel(Parcel in) {
                        return new CommentBean(in);
                    }

                    @Override
                    public CommentBean[] newArray(int size) {
                        return new CommentBean[size];
                    }
                };

                /**
                 * A reply to a comment: who wrote it and what.
                 */
                public static class AllreplyBean implements Parcelable {
                    /**
                     * from_uname : 王五
                     * content : 回复内容
                     */
                    private String from_uname;
                    private String content;

                    public String getFrom_uname() {
                        return from_uname;
                    }

                    public void setFrom_uname(String from_uname) {
                        this.from_uname = from_uname;
                    }

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    /**
                     * Same reason as ListBean's empty constructor: the Parcel constructor removes
                     * the implicit one.
                     */
                    public AllreplyBean() {
                    }

                    /**
                     * from_uname then content, the order writeToParcel uses.
                     */
                    protected AllreplyBean(Parcel in) {
                        from_uname = in.readString();
                        content = in.readString();
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // Each string may be null; writeString keeps null as null for readString.
                        dest.writeString(from_uname);
                        dest.writeString(content);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Used by CommentBean's createTypedArrayList to rebuild each reply.
                     */
                    public static final Creator<AllreplyBean> CREATOR = new Creator<AllreplyBean>() {
                        @Override
                        public AllreplyBean createFromParcel(Parcel in) {
                            return new AllreplyBean(in);
                        }

                        @Override
                        public AllreplyBean[] newArray(int size) {
                            return new AllreplyBean[size];
                        }
                    };
                }
            }
        }
    }
}
