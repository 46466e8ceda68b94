/*
 * Sends form-encoded POST requests through one shared OkHttp client with 10 s connect and 15 s
 * read timeouts. doPost runs synchronously, so it is called off the main thread, as
 * AndroidEventManager does through its executor.
 */
package com.peldevex.app.android.utils;

import com.peldevex.app.android.bean.down.NameValueBean;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP请求
 */
public class HttpUtils {

    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * 以表单方式POST参数，返回响应（调用方读取并关闭body）
     */
    public static Response doPost(String url, List<NameValueBean> params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // Parameters are added in list order, and duplicate names are sent as separate fields.
        for (NameValueBean bean : params) {
            body.add(bean.getName(), bean.getValue());
        }
        return client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
    }
}
