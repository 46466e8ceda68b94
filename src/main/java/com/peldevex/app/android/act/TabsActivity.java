/*
 * Shows five local web pages, each a MainWebActivity started by the TabHost with one tabsUrl
 * entry, and switches between them from a RadioGroup at the bottom. A checked radio button is
 * turned into a tab tag in onCheckedChanged; other code switches tabs by sending a message number
 * to tabsIndexHandler, which checks the matching button. The static tabHost, group and mContext
 * are set in onCreate, so the static handlers work only once an instance has been created.
 * EventBus carries tab background and permission requests into this activity between onCreate and
 * onDestroy.
 */
package com.peldevex.app.android.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.peldevex.app.android.BaseApplication;
import com.peldevex.app.android.R;
import com.peldevex.app.android.bean.event.PermissionsEvent;
import com.peldevex.app.android.bean.event.SwitchToTabTwoEvent;
import com.peldevex.app.android.dialog.ExitAppDialog;
import com.peldevex.app.android.dialog.PermissionDialog;
import com.peldevex.app.android.manage.ToastManager;
import com.peldevex.app.android.ui.MainWebActivity;
import com.peldevex.app.android.utils.HomePageStartUp;
import com.peldevex.app.android.utils.NetworkUtils;
import com.peldevex.app.android.utils.UpdataNewVersion;
import com.peldevex.app.android.utils.WebViewUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 下方切换Tab页面框
 *
 */
@SuppressLint("HandlerLeak")
public class TabsActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    // 各tab对应的访问链接
    public final static String tabsUrl[] = {"file:///android_asset/www/modules/information_new.html", "file:///android_asset/www/modules/score.html",
            "file:///android_asset/www/modules/experts_recommend.html", "file:///android_asset/www/modules/information_new.html", "file:///android_asset/www/modules/personal_center.html"};

    /**
     * Static so the static handlers and other classes can reach the tabs; each onCreate replaces
     * it with the newest instance's host.
     */
    public static TabHost tabHost;
    private static RadioGroup group;
    /**
     * Message numbers for handler: MESSAGE_RELOAD_ALL reloads every started tab and
     * MESSAGE_REQUEST_PERMISSIONS starts the permission request.
     */
    public final static int MESSAGE_RELOAD_ALL = 2000;
    public static Context mContext;

    public final static int MESSAGE_REQUEST_PERMISSIONS = 3000;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhost);
        tabHost = getTabHost();
        mContext = this;
        tabHost.setup();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });

        group = (RadioGroup) this.findViewById(R.id.tab_radiogroup);
        group.setOnCheckedChangeListener(this);

        // notFirstOpen defaults to true when the launching intent does not carry it.
        HomePageStartUp homePageStartUp = new HomePageStartUp(this, group, getIntent().getBooleanExtra("notFirstOpen", true));
        homePageStartUp.queryHomePageStartUp();

        initIntentAndSpec();
        btnClickListener();

        //register eventbus
        EventBus.getDefault().register(this);

        //查询更新背景图片资源
        UpdataNewVersion.getInstance(TabsActivity.this, TabsActivity.this).queryUpdataBg();

        //延迟检查新版本
        if (!BaseApplication.queryNewVersion) {
            // The version check runs only while BaseApplication.queryNewVersion is false, and the
            // flag is set inside the delayed task one second after creation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdataNewVersion.getInstance(TabsActivity.this, TabsActivity.this).checkVersion(0);
                    BaseApplication.queryNewVersion = true;
                }
            }, 1000);
        }

        // Unlike the version check, device info is sent one second after every creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UpdataNewVersion.getInstance(TabsActivity.this, TabsActivity.this).sendDevicesInfo();
            }
        }, 1000);

    }

    private void btnClickListener() {
        // Each id must belong to a RadioButton or the cast fails; btn_recom listed twice only sets
        // the same listener again.
        int[] btns = {R.id.btn_index, R.id.btn_kj_info, R.id.btn_yyago,
                R.id.btn_recom, R.id.btn_recom, R.id.btn_usercenter};
        for (int i = 0; i < btns.length; i++) {
            RadioButton btn = (RadioButton) findViewById(btns[i]);
            btn.setOnClickListener(this);
        }

    }

    private void initIntentAndSpec() {
        // Tabs are added in the order index, kj_info, recom, yygou, usercenter with tabsUrl[0] to
        // [4]; these tags must match the ones used in onCheckedChanged and reloadAllTab.
        Intent indexIntent = new Intent(this, MainWebActivity.class);
        indexIntent.putExtra("url", tabsUrl[0]);
        tabHost.addTab(tabHost.newTabSpec("tab_index").setIndicator(
                        getResources().getString(R.string.tab_homepage),
                        getResources().getDrawable(R.drawable.tab_guess_selector))
                .setContent(indexIntent));


        Intent kjIntent = new Intent(this, MainWebActivity.class);
        kjIntent.putExtra("url", tabsUrl[1]);
        // Only this tab is passed tab set to false.
        kjIntent.putExtra("tab", false);
        tabHost.addTab(tabHost.newTabSpec("tab_kj_info").setIndicator(
                        getResources().getString(R.string.tab_live),
                        getResources().getDrawable(R.drawable.tab_live_selector))
                .setContent(kjIntent));

        Intent recomIntent = new Intent(this, MainWebActivity.class);
        recomIntent.putExtra("url", tabsUrl[2]);
        tabHost.addTab(tabHost.newTabSpec("tab_recom").setIndicator(
                        getResources().getString(R.string.tab_find),
                        getResources().getDrawable(R.drawable.tab_find_selector))
                .setContent(recomIntent));

        Intent yygou = new Intent(this, MainWebActivity.class);
        yygou.putExtra("url", tabsUrl[3]);
        tabHost.addTab(tabHost.newTabSpec("tab_yygou").setIndicator(
                        getResources().getString(R.string.tab_find),
                        getResources().getDrawable(R.drawable.tab_find_selector))
                .setContent(yygou));

        Intent userCenterIntent = new Intent(this, MainWebActivity.class);
        userCenterIntent.putExtra("url", tabsUrl[4]);
        tabHost.addTab(tabHost.newTabSpec("tab_usercenter").setIndicator(
                        getResources().getString(R.string.tab_my),
                        getResources().getDrawable(R.drawable.tab_my_selector))
                .setContent(userCenterIntent));

    }

    /**
     * Maps a message number to a radio button: 0 index, 1 kj_info, 2 recom, 3 yygou, 4 usercenter.
     * Checking a button fires onCheckedChanged, which does the actual tab switch, so sending 3
     * shows the tabsUrl[3] page. 100 and 200 are passed on as SwitchToTabTwoEvent to every
     * EventBus subscriber, this activity included.
     */
    public static Handler tabsIndexHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        group.check(R.id.btn_index);
                        break;

                    case 1:
                        group.check(R.id.btn_kj_info);
                        break;

                    case 2:
                        group.check(R.id.btn_recom);
                        break;

                    case 3:
                        group.check(R.id.btn_yyago);
                        break;

                    case 4:
                        group.check(R.id.btn_usercenter);
                        break;

                    case 100:
                        EventBus.getDefault().post(new SwitchToTabTwoEvent(100));
                        break;

                    case 200:
                        EventBus.getDefault().post(new SwitchToTabTwoEvent(200));
                        break;
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                Log.e("RadioGroupCheckError", e.getMessage());
            }
        }

    };

    private static void reloadAllTab() {
        // The cast holds because mContext is set to this TabActivity in onCreate.
        LocalActivityManager manager = ((TabActivity) mContext).getLocalActivityManager();
        for (String tag : new String[]{"tab_index", "tab_kj_info", "tab_recom", "tab_yygou", "tab_usercenter"}) {
            Activity activity = manager.getActivity(tag);
            // getActivity gives null for a tab whose activity has not been started, and instanceof
            // skips that case.
            if (activity instanceof MainWebActivity) {
                ((MainWebActivity) activity).mainWebView.reload();
            }
        }
    }

    public static Handler handler = new Handler() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Numbers 1 and 1000 both only check the network.
                case 1:
                case 1000:
                    checkNetState();
                    break;

                case MESSAGE_RELOAD_ALL:
                    reloadAllTab();
                    break;

                case MESSAGE_REQUEST_PERMISSIONS: //权限获取
                    // Sent through EventBus so the request runs in onEventMainThread on the main
                    // thread.
                    EventBus.getDefault().post(new PermissionsEvent());
                    break;

            }
        }
    };

    private ExitAppDialog alertDialog;

    private String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Built on the first key event and reused afterwards.
        if (alertDialog == null) {
            alertDialog = new ExitAppDialog(this);
        }
        // Runs for every key event, down and up alike, so any key shows the exit dialog; returning
        // false without calling super leaves the event undispatched to views.
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);

        return false;
    }

    public void onEventMainThread(SwitchToTabTwoEvent event) {
        if (event != null) {
            // Other values leave the tab background unchanged here.
            if (event.index == 200) {
                findViewById(R.id.tab_bg).setVisibility(View.GONE);
            }
            if (event.index == 100) {
                findViewById(R.id.tab_bg).setVisibility(View.VISIBLE);
            }
        }
    }

    // event bus 接受权限获取请求
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onEventMainThread(PermissionsEvent event) {
        // Request code 321 is the one onRequestPermissionsResult checks before reacting.
        requestPermissions(UpdataNewVersion.permissions, 321);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Unknown ids leave the current tab in place.
        switch (checkedId) {
            case R.id.btn_index:
                tabHost.setCurrentTabByTag("tab_index");
                break;

            case R.id.btn_kj_info:
                tabHost.setCurrentTabByTag("tab_kj_info");
                break;
            case R.id.btn_recom:
                tabHost.setCurrentTabByTag("tab_recom");
                break;
            case R.id.btn_yyago:
                tabHost.setCurrentTabByTag("tab_yygou");
                break;
            case R.id.btn_usercenter:
                tabHost.setCurrentTabByTag("tab_usercenter");
                break;

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the click is reported here; tab switching comes from onCheckedChanged.
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the web view cache through WebViewUtil after unregistering, using the static
        // mContext.
        WebViewUtil.clearCache(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时结果数组可能为空
        if (requestCode == 321 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial with no rationale to show means the system will not ask again, and
                    // only then does the user get the dialog for storage or a failure toast for
                    // any other permission; a plain denial with a rationale available gets no
                    // message.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            PermissionDialog permissionDialog = new PermissionDialog(mContext);
                            permissionDialog.show();
                            VdsAgent.showDialog(permissionDialog);
                        } else {
                            ToastManager.getInstance(TabsActivity.this).show("权限获取失败");
                        }
                    }
                } else {
                    ToastManager.getInstance(TabsActivity.this).showSuccessStr("权限获取成功");
                }
        }
    }

    /**
     * 检查是否连接网络
     */
    private static void checkNetState() {
        // No connection gives a toast asking to turn the network on, a non-WiFi connection gives
        // one suggesting WiFi, and on WiFi nothing is shown.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast toast = Toast.makeText(mContext, "当前网络不可用，请先开启网络！", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (!NetworkUtils.isWifi(mContext)) {
            Toast toast = Toast.makeText(mContext, "建议开启wifi网络,更省流量哦！加载更流畅！", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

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
}
