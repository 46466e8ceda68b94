/*
 * Immutable pair of a signature string and its timestamp, both fixed at construction.
 */
package com.peldevex.app.android.bean;

/**
 * 请求签名（password）及其时间戳
 */
public class VerifyPwdAndTime {
    private final String buffer;
    private final String time;

    public VerifyPwdAndTime(String buffer, String time) {
        this.buffer = buffer;
        this.time = time;
    }

    public String getBuffer() {
        return buffer;
    }

    public String getTime() {
        return time;
    }
}
