/*
 * Keeps the data server address in a dynamic_dns preferences file. getCOMMON_REQUEST_WEB_DATA_URL
 * reads the stored address or falls back to Config.getDataUrl. updateDnsJson fetches a replacement
 * on a new thread and stores it for later reads.
 */
package com.peldevex.app.android.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.peldevex.app.android.BaseApplication;
import com.peldevex.app.android.bean.down.CommonDown;
import com.peldevex.app.android.bean.down.NameValueBean;
import com.peldevex.app.android.constant.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态数据服务器地址
 */
public class DynamicDnsUtils {

    private static final DynamicDnsUtils instance = new DynamicDnsUtils();

    public static DynamicDnsUtils getInstance() {
        return instance;
    }

    /**
     * 已保存的数据地址，未保存时用默认地址
     */
    public String getCOMMON_REQUEST_WEB_DATA_URL() {
        // Needs BaseApplication.onCreate to have run, since it reads preferences through the
        // application instance.
        return BaseApplication.getInstance().getSharedPreferences("dynamic_dns", Context.MODE_PRIVATE)
                .getString("data_url", Config.getDataUrl());
    }

    /**
     * 查询并保存新的数据地址，下次请求生效
     */
    public void updateDnsJson(final Context context, int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValueBean> list = new ArrayList<>();
                    list.add(new NameValueBean("key", 100001));
                    CommonDown down = UpdataNewVersion.request(list);
                    // Only flag 1 triggers an update, and msg is then cast to JSONObject. Any
                    // other reply or failure is only logged and leaves the old address in place.
                    if (down.getFlag() == 1) {
                        context.getSharedPreferences("dynamic_dns", Context.MODE_PRIVATE).edit()
                                .putString("data_url", ((JSONObject) down.getMsg()).getString("data_url")).commit();
                    }
                } catch (Exception e) {
                    Log.e("DynamicDnsUtils", e.getMessage(), e);
                }
            }
        }).start();
    }
}
