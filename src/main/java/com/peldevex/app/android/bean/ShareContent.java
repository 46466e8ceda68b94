/*
 * Share-content reply parsed by ShareContentEvent. flag and shr_record_id sit at the top level,
 * while msg nests a Content object with the link, title image, title and description. Field names
 * match the JSON keys, so renaming one breaks parsing.
 */
package com.peldevex.app.android.bean;

/**
 * 分享内容
 */
public class ShareContent {
    /**
     * Kept as a String here, whereas ShareWay and CommonDown read flag as an int.
     */
    private String flag;
    private String shr_record_id;
    private Content msg;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getShr_record_id() {
        return shr_record_id;
    }

    public void setShr_record_id(String shr_record_id) {
        this.shr_record_id = shr_record_id;
    }

    public Content getMsg() {
        return msg;
    }

    public void setMsg(Content msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so the JSON parser can create it without an outer instance.
     */
    public static class Content {
        // 分享链接
        private String shr_context;
        private String shr_title_img;
        private String shr_title;
        private String shr_desc;

        public String getShr_context() {
            return shr_context;
        }

        public void setShr_context(String shr_context) {
            this.shr_context = shr_context;
        }

        public String getShr_title_img() {
            return shr_title_img;
        }

        public void setShr_title_img(String shr_title_img) {
            this.shr_title_img = shr_title_img;
        }

        public String getShr_title() {
            return shr_title;
        }

        public void setShr_title(String shr_title) {
            this.shr_title = shr_title;
        }

        public String getShr_desc() {
            return shr_desc;
        }

        public void setShr_desc(String shr_desc) {
            this.shr_desc = shr_desc;
        }
    }
}
