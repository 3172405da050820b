/*
 * Holds a total count plus a list of per-department rows of call statistics. Each row stores
 * counts, durations, averages and a rank exactly as set. Nothing is computed, summed or ranked
 * here, so totals and averages only agree with the rows if the caller keeps them consistent.
 */
package com.sq.erp.beans;

import java.util.List;

public class DepRecordBean {

    /**
     * total is kept apart from result, so it equals the list's size only if it was set that way.
     * An unset total reads 0.
     */
    private int total;
    private List<ResultBean> result;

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

    public static class ResultBean {

        /**
         * Several measures come as a pair of an int field and a double field, such as call_count
         * with call_count2 and duration_sum with duration_sum2. Each half has its own accessors,
         * and neither is derived from the other.
         */
        private int duration_sum;
        private double duration_sum2;
        private int call_count;
        private double call_count2;
        private String depart_name;
        private int answer_num;
        /**
         * The *_avg fields are stored doubles, not computed from answer_num, effective_num or
         * effective_duration, so changing a count leaves its average as it was.
         */
        private double answer_num_avg;
        private double effective_num_avg;
        private int effective_duration;
        private double effective_duration_avg;
        private int effective_num;
        private int all_count;
        /**
         * A plain stored int that reads 0 when unset. It does not impose any ordering on the
         * result list.
         */
        private int rank;

        public double getAnswer_num_avg() {
            return answer_num_avg;
        }

        public void setAnswer_num_avg(double answer_num_avg) {
            this.answer_num_avg = answer_num_avg;
        }

        public int getAnswer_num() {
            return answer_num;
        }

        public void setAnswer_num(int answer_num) {
            this.answer_num = answer_num;
        }

        public double getEffective_num_avg() {
            return effective_num_avg;
        }

        public void setEffective_num_avg(double effective_num_avg) {
            this.effective_num_avg = effective_num_avg;
        }

        public int getEffective_duration() {
            return effective_duration;
        }

        public void setEffective_duration(int effective_duration) {
            this.effective_duration = effective_duration;
        }

        public double getEffective_duration_avg() {
            return effective_duration_avg;
        }

        public void setEffective_duration_avg(double effective_duration_avg) {
            this.effective_duration_avg = effective_duration_avg;
        }

        public int getEffective_num() {
            return effective_num;
        }

        public void setEffective_num(int effective_num) {
            this.effective_num = effective_num;
        }

        public int getAll_count() {
            return all_count;
        }

        public void setAll_count(int all_count) {
            this.all_count = all_count;
        }

        public int getCall_count() {
            return call_count;
        }

        public void setCall_count(int call_count) {
            this.call_count = call_count;
        }

        public double getCall_count2() {
            return call_count2;
        }

        public void setCall_count2(double call_count2) {
            this.call_count2 = call_count2;
        }

        public String getDepart_name() {
            return depart_name;
        }

        public void setDepart_name(String depart_name) {
            this.depart_name = depart_name;
        }

        public int getDuration_sum() {
            return duration_sum;
        }

        public void setDuration_sum(int duration_sum) {
            this.duration_sum = duration_sum;
        }

        public double getDuration_sum2() {
            return duration_sum2;
        }

        public void setDuration_sum2(double duration_sum2) {
            this.duration_sum2 = duration_sum2;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
