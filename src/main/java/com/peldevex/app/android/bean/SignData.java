/*
 * Sign-in result that SignEvnet converts from the msg object; SignInDialog shows both counts in
 * its message.
 */
package com.peldevex.app.android.bean;

/**
 * 签到结果
 */
public class SignData {
    // 连续签到天数
    private int sign_days;
    // 获得的银币
    private int silver;

    public int getSign_days() {
        return sign_days;
    }

    public void setSign_days(int sign_days) {
        this.sign_days = sign_days;
    }

    public int getSilver() {
        return silver;
    }

    public void setSilver(int silver) {
        this.silver = silver;
    }
}
