/*
 * Pairs a list of names with a list of counts and turns them into RankBean rows for the ranking
 * list.
 */
package com.sq.erp.statistic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 绩效排名
 */
public class PerformanceBean {
    private List<Integer> listnum;
    private List<String> listperson;
    private ArrayList<RankBean> mlist;

    public List<Integer> getListnum() {
        return listnum;
    }

    public void setListnum(List<Integer> listnum) {
        this.listnum = listnum;
    }

    public List<String> getListperson() {
        return listperson;
    }

    public void setListperson(List<String> listperson) {
        this.listperson = listperson;
    }

    public ArrayList<RankBean> getMlist() {
        // Rebuilds mlist on every call, pairing the two lists by index: listperson ["A","B"] with
        // listnum [5,3] gives A with 5, then B with 3. Extra counts are ignored. A shorter listnum
        // throws IndexOutOfBoundsException, a null listperson throws NullPointerException, and a
        // null count fails when unboxed.
        mlist = new ArrayList<RankBean>();
        for (int i = 0; i < listperson.size(); i++) {
            RankBean rankBean = new RankBean(listperson.get(i), listnum.get(i));
            mlist.add(rankBean);
        }
        return mlist;
    }

    /**
     * An inner class, so each RankBean is tied to the PerformanceBean that created it.
     */
    public class RankBean {
        private String name;
        private int number;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public RankBean(String name, int number) {
            this.name = name;
            this.number = number;
        }
    }

}
