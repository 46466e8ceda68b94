/*
 * Holds one static request-parameter list that callers fill with addParamItem and then sign with
 * formatUrl. formatUrl appends the signed timestamp and returns the MD5 password, which the caller
 * must add itself. Nothing here clears the list, so entries from earlier requests remain until a
 * caller removes them.
 */
package com.peldevex.app.android.utils.common;

import com.peldevex.app.android.bean.VerifyPwdAndTime;
import com.peldevex.app.android.bean.down.NameValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 共用的请求参数列表
 */
public class HttpParamUtil {

    private static final List<NameValueBean> httpParam = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes by the caller affect every later signing.
     */
    public static List<NameValueBean> getHttpParam() {
        return httpParam;
    }

    public static void addParamItem(String name, String value) {
        httpParam.add(new NameValueBean(name, value));
    }

    public static void addParamItem(NameValueBean bean) {
        httpParam.add(bean);
    }

    /**
     * 对当前参数签名：把签名用的timestamp加入参数列表，返回password
     */
    public static String formatUrl(boolean isEncode, boolean isUpperCase) {
        VerifyPwdAndTime verify = CommonUtils.getVerifyParm(httpParam, isEncode, isUpperCase);
        addParamItem("timestamp", verify.getTime());
        return verify.getBuffer();
    }
}
