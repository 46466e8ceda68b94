/*
 * Launches the app with package com.xiaomi.account if it has a launch intent; otherwise shows a
 * toast saying it is not installed.
 */
package com.peldevex.app.android.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 小米账号登录（打开小米账号客户端）
 */
public class XiaoMiUtils {

    public static void toLogin(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.xiaomi.account");
        if (intent != null) {
            context.startActivity(intent);
        } else {
            Toast toast = Toast.makeText(context, "没有安装小米账号客户端", Toast.LENGTH_SHORT);
            toast.show();
            // After showing the toast, it is also passed to the GrowingIO agent.
            VdsAgent.showToast(toast);
        }
    }
}
