/*
 * Carries the newest version's code, name, notes and status inside a single result object, with
 * plain accessors and no comparison logic of its own.
 */
package com.sq.erp.beans;

/**
 * The newest app version (app/getAppversion). status 1 means the update is required: cancelling
 * closes the screen.
 */
public class UpdateBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Held as text, so comparing it numerically needs it parsed first; compared as strings,
         * "10" sorts before "9".
         */
        private String version_code;
        private String version_name;
        private String version_content;
        /**
         * Any value other than 1 is not the required case, including an unset 0.
         */
        private int status;

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getVersion_content() {
            return version_content;
        }

        public void setVersion_content(String version_content) {
            this.version_content = version_content;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
