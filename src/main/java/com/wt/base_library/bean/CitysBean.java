/*
 * Three nested bean classes mirror the file's three levels, province, city and district, with each
 * level's children list holding the next. The tree is built only by nesting, so each node's
 * parent_id is carried along but never read in these classes. The children getters create their
 * list on first read, so a caller can walk the whole tree without null checks on any level. The
 * getters hand out the live list, so what a caller adds or removes changes the tree itself.
 */
package com.wt.base_library.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The region tree read from the downloaded city.json: provinces under "result", each with its
 * cities in "children", each city with its districts in "children". Every node has its code
 * (value), its name (text) and the code of its parent (parent_id).
 */
public class CitysBean {

    /**
     * Unlike children, this list gets no default: getResult returns null until setResult runs or
     * the parsed file fills it.
     */
    private List<ProvinceBean> result;

    public List<ProvinceBean> getResult() {
        return result;
    }

    public void setResult(List<ProvinceBean> result) {
        this.result = result;
    }

    public static class ProvinceBean {

        private int parent_id;
        private int value;
        private String text;
        private List<CityBean> children;

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<CityBean> getChildren() {
            // A node without "children" in the file gets an empty list, not null.
            if (children == null) {
                // The new list is kept in the field, so later calls return the same instance and
                // anything added to it stays in the tree.
                children = new ArrayList<>();
            }
            return children;
        }

        public void setChildren(List<CityBean> children) {
            // Passing null here is allowed; the next getChildren call replaces it with a fresh
            // empty list.
            this.children = children;
        }

        @Override
        public String toString() {
            // children is left out, so logging a province prints one line instead of its whole
            // subtree of cities and districts.
            return "ProvinceBean{parent_id=" + parent_id + ", value=" + value + ", text='" + text + "'}";
        }

        public static class CityBean {

            private int parent_id;
            private int value;
            private String text;
            private List<DistrictBean> children;

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<DistrictBean> getChildren() {
                // A node without "children" in the file gets an empty list, not null.
                if (children == null) {
                    // Stored back in the field for the same reason as at province level: one list
                    // per city, shared by every caller.
                    children = new ArrayList<>();
                }
                return children;
            }

            public void setChildren(List<DistrictBean> children) {
                this.children = children;
            }

            @Override
            public String toString() {
                // Like the province's toString, this leaves out the districts.
                return "CityBean{parent_id=" + parent_id + ", value=" + value + ", text='" + text + "'}";
            }

            /**
             * The leaf level: it has no children field, so a walk of the tree stops here.
             */
            public static class DistrictBean {

                private int parent_id;
                private int value;
                private String text;

                public int getParent_id() {
                    return parent_id;
                }

                public void setParent_id(int parent_id) {
                    this.parent_id = parent_id;
                }

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                @Override
                public String toString() {
                    return "DistrictBean{parent_id=" + parent_id + ", value=" + value + ", text='" + text + "'}";
                }
            }
        }
    }
}
