/*
 * Logged-in user data that LocalManager stores as JSON in preferences and parses back; a non-null
 * instance is what marks the user as logged in.
 */
package com.peldevex.app.android.bean;

/**
 * 登录用户信息
 */
public class LoginBean {
    private String user_token;
    // 手机号
    private String code;
    private String name;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
