/*
 * URL helpers built on TabsActivity.tabsUrl, whose first entry serves as the callback url.
 */
package com.peldevex.app.android.modle;

import android.net.Uri;

import com.peldevex.app.android.act.TabsActivity;

/**
 * 回调地址（首页）及地址判断
 */
public class CallbackUrl {

    public static String getCallbackurl() {
        return TabsActivity.tabsUrl[0];
    }

    /**
     * 没有协议的相对路径转为assets下的地址，其他地址不变
     */
    public static String filterUrl(String url) {
        if (url != null && Uri.parse(url).getScheme() == null) {
            return "file:///android_asset/" + url;
        }
        return url;
    }

    /**
     * 去掉参数和锚点后是否为某个tab的地址
     */
    public static boolean isIndex(String url) {
        if (url == null) {
            return false;
        }
        // Splits once at the first ? or #, so a tab url followed by ?a=1 still matches; otherwise
        // the comparison is exact.
        String path = url.split("[?#]", 2)[0];
        for (String tabUrl : TabsActivity.tabsUrl) {
            if (tabUrl.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 地址中是否包含回调地址
     */
    public static boolean isIndexOf(String url) {
        return url != null && url.contains(getCallbackurl());
    }
}
