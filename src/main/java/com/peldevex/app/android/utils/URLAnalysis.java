/*
 * Parses a URL's query string into one map shared through the singleton, so each analysis call
 * replaces what getParam returns for every caller.
 */
package com.peldevex.app.android.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析链接参数
 */
public class URLAnalysis {

    private static final URLAnalysis instance = new URLAnalysis();
    private final Map<String, String> params = new HashMap<>();

    public static URLAnalysis getInstance() {
        return instance;
    }

    /**
     * 解析'?'之后、'#'之前的参数，替换上次的结果
     */
    public void analysis(String url) {
        params.clear();
        int start = url.indexOf('?');
        if (start < 0) {
            return;
        }
        int end = url.indexOf('#', start);
        // Only the text between '?' and the first following '#' is parsed. Example:
        // "a.html?x=1&y#top" gives x="1" and y="".
        for (String pair : url.substring(start + 1, end < 0 ? url.length() : end).split("&")) {
            // A limit of 2 keeps any later '=' inside the value; a pair whose value cannot be
            // decoded is left out.
            String[] kv = pair.split("=", 2);
            try {
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (Exception e) {
                // 无法解码的参数忽略
            }
        }
    }

    public String getParam(String name) {
        return params.get(name);
    }
}
