/*
 * Picks the tab checked at start-up. On first open it checks the home button at once. Otherwise it
 * asks the server on a new thread with key 100004 and, for a tab index from 0 to 4, checks the
 * matching radio button back on the main thread.
 */
package com.peldevex.app.android.utils;

import android.content.Context;
import android.util.Log;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.peldevex.app.android.BaseApplication;
import com.peldevex.app.android.R;
import com.peldevex.app.android.bean.down.CommonDown;
import com.peldevex.app.android.bean.down.NameValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时默认打开的tab
 */
public class HomePageStartUp {

    private final RadioGroup group;
    private final boolean notFirstOpen;

    public HomePageStartUp(Context context, RadioGroup group, boolean notFirstOpen) {
        this.group = group;
        this.notFirstOpen = notFirstOpen;
    }

    /**
     * 首次打开选首页，否则按服务器返回的tab(0~4)选中
     */
    public void queryHomePageStartUp() {
        if (!notFirstOpen) {
            group.check(R.id.btn_index);
            return;
        }
        // If the request fails or the index is out of range, nothing is checked, so the group
        // keeps its current selection.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValueBean> list = new ArrayList<>();
                    list.add(new NameValueBean("key", 100004));
                    CommonDown down = UpdataNewVersion.request(list);
                    if (down.getFlag() == 1) {
                        final int tab = ((JSONObject) down.getMsg()).getIntValue("tab");
                        // The bounds match the five-entry button array below; for example, tab 2
                        // checks btn_recom.
                        if (tab >= 0 && tab <= 4) {
                            // RadioGroup.check must run on the main thread, so it is posted rather
                            // than called here.
                            BaseApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    group.check(new int[]{R.id.btn_index, R.id.btn_kj_info, R.id.btn_recom,
                                            R.id.btn_yyago, R.id.btn_usercenter}[tab]);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.e("HomePageStartUp", e.getMessage(), e);
                }
            }
        }).start();
    }
}
