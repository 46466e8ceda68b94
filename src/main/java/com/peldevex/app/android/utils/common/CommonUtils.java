/*
 * Computes the request signature used for data server calls. Parameters are sorted, joined with a
 * seconds timestamp and hashed with MD5; the result comes back with that timestamp in a
 * VerifyPwdAndTime.
 */
package com.peldevex.app.android.utils.common;

import com.peldevex.app.android.bean.VerifyPwdAndTime;
import com.peldevex.app.android.bean.down.NameValueBean;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 公共工具
 */
public class CommonUtils {

    /**
     * 参数签名：除password和timestamp外的参数按名称排序，拼成 name=value&...，再加上
     * &timestamp=当前秒数，取MD5。isEncode为true时value先做UTF-8的URL编码；
     * isUpperCase为true时MD5用大写十六进制，否则小写。
     */
    public static VerifyPwdAndTime getVerifyParm(List<NameValueBean> list, boolean isEncode, boolean isUpperCase) {
        // The time is in seconds, not milliseconds. The same string is signed and returned, so the
        // caller must send exactly this value as timestamp.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        List<NameValueBean> sorted = new ArrayList<>();
        for (NameValueBean bean : list) {
            // Skipping password and timestamp means a list that already holds them from an earlier
            // signing can be signed again without including them.
            if (!bean.getName().equals("password") && !bean.getName().equals("timestamp")) {
                sorted.add(bean);
            }
        }
        // String.compareTo orders by UTF-16 code units, so "Z" sorts before "a". The sort is
        // stable, so duplicate names keep their list order.
        Collections.sort(sorted, new Comparator<NameValueBean>() {
            @Override
            public int compare(NameValueBean a, NameValueBean b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValueBean bean : sorted) {
                String value = isEncode ? URLEncoder.encode(bean.getValue(), "UTF-8") : bean.getValue();
                // Example: a=1 and user_token=tok with time 1700000000 give
                // "a=1&user_token=tok&timestamp=1700000000", which is then hashed.
                sb.append(bean.getName()).append('=').append(value).append('&');
            }
            sb.append("timestamp=").append(time);
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The formatter prints a negative byte as its unsigned value, so each byte gives
                // exactly two hex digits, 32 in all.
                hex.append(String.format(isUpperCase ? "%02X" : "%02x", b));
            }
            return new VerifyPwdAndTime(hex.toString(), time);
        } catch (Exception e) {
            // Checked exceptions from the MD5 lookup or the UTF-8 encoding are rethrown unchecked
            // instead of returning a partial signature.
            throw new IllegalStateException(e);
        }
    }
}
