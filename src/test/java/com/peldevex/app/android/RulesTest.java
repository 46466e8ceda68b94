/*
 * Tests rules the app relies on: URL filtering, parameter signing, query parsing, event delivery
 * and the first-install flag. md5() gives the lowercase 32-digit hex digest the expected
 * signatures are compared with. list() turns alternating names and values into NameValueBeans.
 * Signing and the event test share the static parameter list from HttpParamUtil, so each clears it
 * before filling it.
 */
package com.peldevex.app.android;

import static org.junit.Assert.*;

import android.os.Looper;

import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.bean.VerifyPwdAndTime;
import com.peldevex.app.android.bean.down.NameValueBean;
import com.peldevex.app.android.constant.EventCode;
import com.peldevex.app.android.event.base.BaseEvent;
import com.peldevex.app.android.manage.AndroidEventManager;
import com.peldevex.app.android.manage.LocalManager;
import com.peldevex.app.android.modle.CallbackUrl;
import com.peldevex.app.android.plugins.JavaScriptInterface;
import com.peldevex.app.android.utils.URLAnalysis;
import com.peldevex.app.android.utils.common.CommonUtils;
import com.peldevex.app.android.utils.common.HttpParamUtil;

import dataserver.DataServer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** URL, signing, event and local-state rules the app's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static String md5(String s) throws Exception {
        // Signum 1 makes BigInteger read the digest as positive, and %032x pads with leading
        // zeros, so a digest starting with byte 0x0f still begins with "0f".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private static List<NameValueBean> list(String... kv) {
        List<NameValueBean> l = new ArrayList<>();
        // An odd number of arguments throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < kv.length; i += 2) l.add(new NameValueBean(kv[i], kv[i + 1]));
        return l;
    }

    @Test
    public void callbackUrlFiltersAndRecognisesTabs() {
        String home = TabsActivity.tabsUrl[0];
        // With nothing stored, the callback URL is the home tab URL.
        assertEquals(home, CallbackUrl.getCallbackurl());
        assertEquals("file:///android_asset/www/modules/score.html", CallbackUrl.filterUrl("www/modules/score.html"));
        for (String u : new String[] {"http://h/a", "file:///x", "javascript:f()"}) assertEquals(u, CallbackUrl.filterUrl(u));
        // isIndex matches a tab URL even with a query and fragment. isIndexOf is true when the
        // home URL appears after a query key, and false for tabsUrl[1] alone.
        assertTrue(CallbackUrl.isIndex(TabsActivity.tabsUrl[1] + "?a=1#f"));
        assertFalse(CallbackUrl.isIndex("file:///android_asset/www/modules/other.html"));
        assertTrue(CallbackUrl.isIndexOf("x?back=" + home));
        assertFalse(CallbackUrl.isIndexOf(TabsActivity.tabsUrl[1]));
    }

    @Test
    public void verifyParmSignsSortedParamsWithTimestamp() throws Exception {
        // The password entry and the caller's timestamp are left out, the rest is sorted by name
        // and a fresh timestamp is appended. So b, password, a and timestamp=9 sign "a=1&b=x
        // 中&timestamp=" plus v.getTime().
        List<NameValueBean> l = list("b", "x 中", "password", "p", "a", "1", "timestamp", "9");
        VerifyPwdAndTime v = CommonUtils.getVerifyParm(l, false, false);
        assertEquals(md5("a=1&b=x 中&timestamp=" + v.getTime()), v.getBuffer());
        // With both flags set, values are URL-encoded in UTF-8 (space as "+") and the hex digest
        // is uppercased.
        v = CommonUtils.getVerifyParm(l, true, true);
        assertEquals(md5("a=1&b=x+%E4%B8%AD&timestamp=" + v.getTime()).toUpperCase(), v.getBuffer());
        // Reversing the input gives the same signed string, so input order does not matter.
        Collections.reverse(l);
        v = CommonUtils.getVerifyParm(l, false, false);
        assertEquals(md5("a=1&b=x 中&timestamp=" + v.getTime()), v.getBuffer());
    }

    @Test
    public void formatUrlAddsTimestampAndReturnsPassword() throws Exception {
        // getHttpParam returns the live shared list, so the timestamp formatUrl appends shows up
        // in p.
        List<NameValueBean> p = HttpParamUtil.getHttpParam();
        p.clear();
        HttpParamUtil.addParamItem("key", "1");
        String pw = HttpParamUtil.formatUrl(false, true);
        assertEquals(2, p.size());
        assertEquals("timestamp", p.get(1).getName());
        assertEquals(md5("key=1&timestamp=" + p.get(1).getValue()).toUpperCase(), pw);
    }

    @Test
    public void urlAnalysisParsesQueryAndReplacesPrevious() {
        URLAnalysis u = URLAnalysis.getInstance();
        // Values are percent-decoded ("a%20b" becomes "a b") and the fragment is not part of any
        // value.
        u.analysis("http://h/p?trsOrderNo=12&x=a%20b#f");
        assertEquals("12", u.getParam("trsOrderNo"));
        assertEquals("a b", u.getParam("x"));
        assertNull(u.getParam("y"));
        // Each analysis call drops the parameters of the previous URL.
        u.analysis("http://h/p?y=2");
        assertNull(u.getParam("trsOrderNo"));
        assertEquals("2", u.getParam("y"));
    }

    @Test
    public void eventManagerDeliversOnMainThreadOnceOrAlways() throws Exception {
        DataServer s = TestSupport.server();
        String url = "http://127.0.0.1:" + s.getPort() + "/api/data";
        HttpParamUtil.getHttpParam().clear();
        HttpParamUtil.getHttpParam().addAll(list("key", "450002", "status", "100", "shr_record_id", "27"));
        // The password parameter is the signature of the three parameters above plus a timestamp.
        HttpParamUtil.addParamItem("password", HttpParamUtil.formatUrl(false, true));
        List<BaseEvent> once = new ArrayList<>(), all = new ArrayList<>();
        boolean[] main = {true};
        AndroidEventManager m = AndroidEventManager.getInstance();
        // The listener added with true is delivered once; the one added with false receives every
        // event.
        m.addEventListener(EventCode.QUERY_SHARE_BACK, once::add, true);
        m.addEventListener(EventCode.QUERY_SHARE_BACK, e -> {
            // &= keeps a single false for good, so one delivery off the main thread fails the
            // check at the end.
            main[0] &= Looper.myLooper() == Looper.getMainLooper();
            all.add(e);
        }, false);
        m.postEvent(EventCode.QUERY_SHARE_BACK, 0, url, HttpParamUtil.getHttpParam());
        m.postEvent(EventCode.QUERY_SHARE_BACK, 0, url, HttpParamUtil.getHttpParam());
        TestSupport.waitFor(() -> all.size() == 2);
        assertTrue(all.get(0).isOk() && all.get(1).isOk());
        // The server recorded both requests.
        assertEquals(2, s.shareStatuses.size());
        // An address with no server still produces an event, with isNetSuccess false.
        m.postEvent(EventCode.QUERY_SHARE_BACK, 0, "http://127.0.0.1:1/api/data", HttpParamUtil.getHttpParam());
        TestSupport.waitFor(() -> all.size() == 3);
        assertFalse(all.get(2).isNetSuccess());
        assertEquals(1, once.size());
        assertTrue(main[0]);
        s.stop();
    }

    @Test
    public void firstInstallFlagReportedOnceByBridge() {
        TestSupport.server();
        JavaScriptInterface js = TestSupport.page(TabsActivity.tabsUrl[1]).jsInterface;
        LocalManager lm = BaseApplication.getLocalManager();
        // A fresh install reports true; the bridge returns 1 on the first call and 0 afterwards. A
        // new LocalManager then reads false, so the change was stored.
        assertTrue(lm.getFirstInstall());
        assertEquals(1, js.isFirstInstallApp());
        assertEquals(0, js.isFirstInstallApp());
        assertFalse(new LocalManager(RuntimeEnvironment.getApplication()).getFirstInstall());
    }
}
