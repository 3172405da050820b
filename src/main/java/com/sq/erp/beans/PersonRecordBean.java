/*
 * Carries one page of per-person call ranking rows, the row total and the caller list that the
 * filter draws from. ResultBean is one row of counts, rates and durations, and AllUserBean is the
 * id and name pair for a filter choice. The two lists are independent; nothing links a row to its
 * AllUserBean except a shared user_id value.
 */
package com.sq.erp.beans;

import java.util.List;

/**
 * The call ranking per person (callrecord/getPersonRecordList): one page of rows, the total, and
 * allUser, every caller that can be filtered on.
 */
public class PersonRecordBean {
    /**
     * Set apart from result, so it need not equal result.size(), since result holds only one page.
     */
    private int total;
    private List<ResultBean> result;
    /**
     * This is null until set and separate from result; its entries are not linked to the rows as
     * objects.
     */
    private List<AllUserBean> allUser;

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

    public List<AllUserBean> getAllUser() {
        return allUser;
    }

    public void setAllUser(List<AllUserBean> allUser) {
        this.allUser = allUser;
    }

    /**
     * One person's calls in the period; the rates are fractions (0.256 is 25.6%), durations are
     * seconds, rank starts at 1.
     */
    public static class ResultBean {
        /**
         * Kept as text, so a number with a leading zero or a plus sign is not altered the way an
         * int would alter it.
         */
        private String caller_num;
        private int user_id;
        private String user_name;
        private String depart_name;
        private int call_count;
        /**
         * Whole seconds in an int. For example, 3725 splits as 3725 / 3600 = 1 hour with 125 left,
         * and 125 / 60 = 2 minutes with 5 seconds left.
         */
        private int duration_sum;
        private int answer_num;
        private double answer_rate;
        private int effective_num;
        private double effective_rate;
        /**
         * Also whole seconds, so it converts the same way as duration_sum.
         */
        private int effective_duration;
        /**
         * An int that starts at 0, which lies outside the 1-based ranks, so 0 marks a row whose
         * rank was never set.
         */
        private int rank;

        public String getCaller_num() {
            return caller_num;
        }

        public void setCaller_num(String caller_num) {
            this.caller_num = caller_num;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getDepart_name() {
            return depart_name;
        }

        public void setDepart_name(String depart_name) {
            this.depart_name = depart_name;
        }

        public int getCall_count() {
            return call_count;
        }

        public void setCall_count(int call_count) {
            this.call_count = call_count;
        }

        public int getDuration_sum() {
            return duration_sum;
        }

        public void setDuration_sum(int duration_sum) {
            this.duration_sum = duration_sum;
        }

        public int getAnswer_num() {
            return answer_num;
        }

        public void setAnswer_num(int answer_num) {
            this.answer_num = answer_num;
        }

        public double getAnswer_rate() {
            return answer_rate;
        }

        public void setAnswer_rate(double answer_rate) {
            this.answer_rate = answer_rate;
        }

        public int getEffective_num() {
            return effective_num;
        }

        public void setEffective_num(int effective_num) {
            this.effective_num = effective_num;
        }

        public double getEffective_rate() {
            return effective_rate;
        }

        public void setEffective_rate(double effective_rate) {
            this.effective_rate = effective_rate;
        }

        public int getEffective_duration() {
            return effective_duration;
        }

        public void setEffective_duration(int effective_duration) {
            this.effective_duration = effective_duration;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

    }

    /**
     * Holds only an id and a name, enough to fill a filter choice and give its id back.
     */
    public static class AllUserBean {
        private int user_id;
        private String user_name;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

    }
}
