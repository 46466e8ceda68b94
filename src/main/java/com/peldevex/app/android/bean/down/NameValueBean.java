/*
 * One form parameter; the getters turn the name and value into strings for HttpUtils.doPost.
 */
package com.peldevex.app.android.bean.down;

/**
 * 请求参数
 */
public class NameValueBean {
    private final Object name;
    private final Object value;

    public NameValueBean(Object name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return String.valueOf(name);
    }

    /**
     * A null value is sent as an empty string, while a null name becomes the text null.
     */
    public String getValue() {
        return value == null ? "" : String.valueOf(value);
    }
}
