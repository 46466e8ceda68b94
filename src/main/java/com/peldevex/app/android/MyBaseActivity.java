/*
 * Base for screens that fill their content in setView, adding a shared toolbar setup, activity
 * switching and a blocking error dialog. onCreate stores the activity in act, registers it with
 * BaseApplication and then calls setView; onDestroy removes it again, so the application's list
 * holds the activity for its lifetime. The toolbar fields carry ButterKnife bindings and must be
 * bound before initToolbar is called.
 */
package com.peldevex.app.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.peldevex.app.android.widget.SwipeBackActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的基类
 */

public abstract class MyBaseActivity extends SwipeBackActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;
    /**
     * Set to this in onCreate so the anonymous listeners can reach the activity; it is null before
     * onCreate.
     */
    public Activity act;

    /**
     * Points at the dialog from the latest showDialog call; each call builds a new one.
     */
    public Dialog tipDialog;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        BaseApplication.addActivity(this);
        // Runs after super.onCreate and the registration, so subclasses can set their layout and
        // rely on both.
        setView(savedInstanceState);
    }

    /**
     * 设置界面显示内容
     */
    public abstract void setView(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    /**
     * 设置标题栏标题内容
     *
     * @param title
     * @param isVisible 是否显示右侧title
     */
    public void initToolbar(String title, boolean isVisible, String right) {
        // The toolbar becomes the action bar first because the two getSupportActionBar calls then
        // configure it; the built-in title is turned off since toolbar_title shows the text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // 点击左侧返回按钮
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                act.finish();
            }
        });
        toolbar_title.setText(title);
        // When isVisible is false the right text is ignored and the view takes no space.
        if (isVisible) {
            toolbar_right.setVisibility(View.VISIBLE);
            toolbar_right.setText(right);
        } else {
            toolbar_right.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("rawtypes")
    protected void switchActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(act, clazz);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /* 弹窗提示 */
    public void showDialog(String info) {
        LayoutInflater inflater = this.getLayoutInflater();
        View v = inflater.inflate(R.layout.layout_error_dialog, null);

        tipDialog = new Dialog(this, R.style.app_dialog);
        tipDialog.setContentView(v);
        // Not cancelable, so the OK button is the only way out, and it also finishes this
        // activity.
        tipDialog.setCancelable(false);

        TextView tv = (TextView) v.findViewById(R.id.content);
        tv.setText(info);

        Button btnBack = (Button) v.findViewById(R.id.btn_ok);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tipDialog.dismiss();
                finish();
            }
        });

        WindowManager.LayoutParams params = tipDialog.getWindow().getAttributes();

        // 宽度为屏幕宽度的80%
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide; the cast drops
        // any fraction.
        params.width = (int) (display.widthPixels * 0.8);

        tipDialog.getWindow().setAttributes(params);

        tipDialog.show();
        VdsAgent.showDialog(tipDialog);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeActivity(this);
    }

}
