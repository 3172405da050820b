/*
 * Holds a list of ResultBean entries, each describing one category by id, name, depth and full
 * path text.
 */
package com.wt.base_library.bean;

import java.util.List;

/**
 * One level of the goods category tree, as the category endpoints return it under "result".
 */
public class CategoryListBean {

    /**
     * Stays null until set, so callers should expect null as well as an empty list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One category. category_level is the depth in the tree, category_links the full path text
     * (e.g. "饮料/果汁") shown as the current choice.
     */
    public static class ResultBean {

        /**
         * An int, so a missing id reads as 0.
         */
        private int category_id;
        private String category_name;
        /**
         * Depth in the tree, also 0 when unset.
         */
        private int category_level;
        /**
         * The full path text of the category, e.g. "饮料/果汁", rather than only its own name.
         */
        private String category_links;

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getCategory_level() {
            return category_level;
        }

        public void setCategory_level(int category_level) {
            this.category_level = category_level;
        }

        public String getCategory_links() {
            return category_links;
        }

        public void setCategory_links(String category_links) {
            this.category_links = category_links;
        }

        @Override
        public String toString() {
            // Lists all four fields, strings quoted, for readable output.
            return "ResultBean{" +
                    "category_id=" + category_id +
                    ", category_name='" + category_name + '\'' +
                    ", category_level=" + category_level +
                    ", category_links='" + category_links + '\'' +
                    '}';
        }
    }
}
