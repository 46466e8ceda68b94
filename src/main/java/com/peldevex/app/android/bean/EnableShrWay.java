/*
 * One sharing option from the server reply, as parsed into ShareWay's msg list: a code and a
 * display name.
 */
package com.peldevex.app.android.bean;

/**
 * 可用的分享方式
 */
public class EnableShrWay {
    private String shr_way_code;
    private String shr_way_name;

    public String getShr_way_code() {
        return shr_way_code;
    }

    public void setShr_way_code(String shr_way_code) {
        this.shr_way_code = shr_way_code;
    }

    public String getShr_way_name() {
        return shr_way_name;
    }

    public void setShr_way_name(String shr_way_name) {
        this.shr_way_name = shr_way_name;
    }
}
