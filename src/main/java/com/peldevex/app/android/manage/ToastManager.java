/*
 * Shows short toasts through the given context. getInstance builds a new manager on every call
 * rather than sharing one. show also passes each toast to the VdsAgent hook after showing it, and
 * the other two methods just call show.
 */
package com.peldevex.app.android.manage;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Toast提示
 */
public class ToastManager {

    private final Context context;

    private ToastManager(Context context) {
        this.context = context;
    }

    public static ToastManager getInstance(Context context) {
        return new ToastManager(context);
    }

    public void show(String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public void showSuccessStr(String text) {
        show(text);
    }

    public void showLogoutSuccess() {
        show("退出登录成功");
    }
}
