/*
 * Maps the start-page ad response: result wraps a single ad with an id, title, picture URL and
 * link URL, read and written only through plain getters and setters.
 */
package com.sq.erp.beans;

/**
 * The start-page ad (role/getAppBanner): result is null, or has an empty pic_url, when there is no
 * ad to show.
 */
public class BannerBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * One ad. A caller has to check both result and pic_url before showing anything, since either
     * can be empty.
     */
    public static class ResultBean {
        private int id;
        private String title;
        private String pic_url;
        private String link_url;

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

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

    }
}
