/*
 * Network event run off the main thread. run POSTs the params to the url and records whether the
 * HTTP status was successful. On success it hands the body to parse, whose result becomes isOk.
 * Subclasses override parse to keep a typed result.
 */
package com.peldevex.app.android.event.base;

import android.util.Log;

import com.peldevex.app.android.bean.down.CommonDown;
import com.peldevex.app.android.bean.down.NameValueBean;
import com.peldevex.app.android.utils.HttpUtils;
import com.peldevex.app.android.utils.common.JsonCommonUtils;

import java.util.List;

import okhttp3.Response;

/**
 * 网络事件：POST请求数据服务器并解析返回的JSON
 */
public class BaseEvent {

    private final int eventCode;
    private boolean netSuccess;
    private boolean ok;

    public BaseEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public void run(String url, List<NameValueBean> params) {
        // try-with-resources closes the response, because doPost leaves closing to the caller.
        try (Response response = HttpUtils.doPost(url, params)) {
            netSuccess = response.isSuccessful();
            if (netSuccess) {
                ok = parse(response.body().string());
            }
        } catch (Exception e) {
            // Failures are only logged. ok stays false, and netSuccess stays true if the error
            // came after a successful status.
            Log.e("BaseEvent", "event " + eventCode + " failed", e);
        }
    }

    /**
     * 解析返回内容，成功时返回true
     */
    protected boolean parse(String body) {
        return JsonCommonUtils.jsonToObject(body, CommonDown.class) != null;
    }

    public int getEventCode() {
        return eventCode;
    }

    public boolean isNetSuccess() {
        return netSuccess;
    }

    public boolean isOk() {
        return ok;
    }
}
