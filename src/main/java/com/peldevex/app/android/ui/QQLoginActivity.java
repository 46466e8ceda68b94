/*
 * Starts a Tencent SDK login as soon as it is created and finishes once a result arrives. Success
 * reports 1, and error or cancel reports 0. The result goes through the JavaScript interface of
 * the MainWebActivity stored in JavaScriptInterface.loginContext; any other context drops it.
 */
package com.peldevex.app.android.ui;

import android.app.Activity;
import android.os.Bundle;

import com.peldevex.app.android.plugins.JavaScriptInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ登录，结果回调给发起登录的页面
 */
public class QQLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                report(1);
            }

            @Override
            public void onError(UiError error) {
                report(0);
            }

            @Override
            public void onCancel() {
                report(0);
            }
        });
    }

    private void report(int code) {
        // instanceof also rules out a null context.
        if (JavaScriptInterface.loginContext instanceof MainWebActivity) {
            ((MainWebActivity) JavaScriptInterface.loginContext).getJsInterface().loginCallBack(code);
        }
        finish();
    }
}
