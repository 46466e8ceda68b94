/*
 * Base activity for the app's screens. onCreate registers the activity in BaseApplication's
 * open-activity list, creates a ToastManager, sets the layout from getLayoutId, then calls
 * OnInitUiAndData and OnBindDataWithUi in that order. onDestroy removes the activity from the list
 * again. Subclasses supply the layout and the network-error, no-content and content states, and
 * may override the empty click and event-end hooks.
 */
package com.peldevex.app.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.peldevex.app.android.event.base.BaseEvent;
import com.peldevex.app.android.manage.AndroidEventManager;
import com.peldevex.app.android.manage.ToastManager;

/**
 * 网页类Activity的基类：设置布局后依次初始化界面和数据、绑定数据
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        AndroidEventManager.OnEventListener {

    /**
     * Assigned in onCreate, so it is null until that runs.
     */
    public ToastManager toastManager;
    // 是否作为Tab页显示
    protected boolean isTabView = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets BaseApplication.systemExit finish this activity.
        BaseApplication.addActivity(this);
        toastManager = ToastManager.getInstance(this);
        // The content view is set before the two hooks, so they can already look up views.
        setContentView(getLayoutId());
        OnInitUiAndData();
        OnBindDataWithUi();
    }

    public void setTabView(boolean isTabView) {
        this.isTabView = isTabView;
    }

    public abstract int getLayoutId();

    protected void OnInitUiAndData() {
    }

    protected void OnBindDataWithUi() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onEventRunEnd(BaseEvent event) {
    }

    public abstract void showNetWorkError();

    public abstract void showNoContent();

    public abstract void showContent();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeActivity(this);
    }
}
