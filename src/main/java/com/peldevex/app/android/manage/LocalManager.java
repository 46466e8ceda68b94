/*
 * Wraps a private SharedPreferences file that holds the login data as JSON and a first-install
 * flag. Login state is worked out on each call by re-reading and parsing the stored JSON, so there
 * is no cached copy to keep in sync.
 */
package com.peldevex.app.android.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevex.app.android.bean.LoginBean;
import com.peldevex.app.android.utils.common.JsonCommonUtils;

/**
 * 本地保存的登录信息和安装标记（SharedPreferences）
 */
public class LocalManager {

    public static final String PREFS_NAME = "local_manager";
    public static final String KEY_LOGIN = "login_bean";
    private static final String KEY_FIRST_INSTALL = "first_install";

    private final SharedPreferences preferences;

    public LocalManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 已登录时返回登录信息，否则返回null
     */
    public LoginBean getLoginBean() {
        String json = preferences.getString(KEY_LOGIN, null);
        // A missing key gives null without calling the parser.
        return json == null ? null : JsonCommonUtils.jsonToObject(json, LoginBean.class);
    }

    public boolean isHasLogin() {
        return getLoginBean() != null;
    }

    public String getUsername() {
        LoginBean loginBean = getLoginBean();
        // Returns an empty string when logged out.
        return loginBean == null ? "" : loginBean.getName();
    }

    public void clearLogin() {
        // apply writes to disk asynchronously, but the in-memory preferences lose the key at once,
        // so isHasLogin turns false immediately.
        preferences.edit().remove(KEY_LOGIN).apply();
    }

    public boolean getFirstInstall() {
        // Defaults to true until setFirstInstall stores a value.
        return preferences.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public void setFirstInstall(boolean firstInstall) {
        preferences.edit().putBoolean(KEY_FIRST_INSTALL, firstInstall).apply();
    }
}
