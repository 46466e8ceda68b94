/*
 * Holds process-wide state. onCreate stores the instance, builds the LocalManager that keeps login
 * data, reads the service phone string and creates the CookieSyncManager. Activities register
 * through addActivity and removeActivity so that systemExit can finish them all. Login queries are
 * passed on to LocalManager. The static getters return null until onCreate has run.
 */
package com.peldevex.app.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.webkit.CookieSyncManager;

import com.peldevex.app.android.bean.LoginBean;
import com.peldevex.app.android.manage.LocalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存登录信息管理器和打开的Activity列表
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static LocalManager localManager;
    /**
     * Holds each activity between BaseActivity.onCreate and onDestroy; an activity added twice
     * appears twice.
     */
    private static final List<Activity> activities = new ArrayList<>();

    // 每个进程只检查一次新版本
    public static boolean queryNewVersion = false;

    // 客服电话
    public static String service_phone;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        localManager = new LocalManager(this);
        service_phone = getString(R.string.service_phone);
        CookieSyncManager.createInstance(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static LocalManager getLocalManager() {
        return localManager;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出应用：结束列表中的所有Activity以及context本身所在的Activity
     */
    public static void systemExit(Context context) {
        // Iterating a copy keeps removeActivity calls made during the loop from disturbing the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        // The caller's context is finished too when it is an Activity, even if it was never added
        // to the list.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void logout() {
        localManager.clearLogin();
    }

    public boolean isHas_login() {
        return localManager.isHasLogin();
    }

    public LoginBean getLoginBean() {
        return localManager.getLoginBean();
    }
}
