/*
 * Robolectric tests that drive each group of methods on the "appyqd" bridge of a MainWebActivity
 * page. The groups are navigation, account and signing, device info, phone calls, clipboard,
 * cache, browser, reload and third-party login. Local helpers read the bridge from the WebView
 * shadow, pop the next started activity to check its class and url extra, and join login fields
 * into one string. page, login and lastUrl come from TestSupport.
 */
package com.peldevex.app.android;

import static com.peldevex.app.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.provider.Settings;
import android.widget.*;
import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.dialog.CallPhoneDialog;
import com.peldevex.app.android.plugins.JavaScriptInterface;
import com.peldevex.app.android.ui.*;
import com.tencent.tauth.Tencent;
import java.math.BigInteger;
import java.security.MessageDigest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The JavaScript bridge "appyqd" as a MainWebActivity page registers it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * P is the page URL shared with MainWebActivityTest, A is the asset prefix that relative paths
     * resolve to, and T is the call permission.
     */
    static final String P = MainWebActivityTest.P, A = "file:///android_asset/", T = android.Manifest.permission.CALL_PHONE;
    final Application app = RuntimeEnvironment.getApplication();

    static JavaScriptInterface js(MainWebActivity m) {
        return (JavaScriptInterface) shadowOf(m.mainWebView).getJavascriptInterface("appyqd");
    }

    /**
     * Idles the main looper first so that work the bridge posted there has run, then asserts the
     * target class and url extra; a null url means no url extra.
     */
    static Intent next(MainWebActivity m, Class<?> c, String url) {
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("url"));
        return i;
    }

    /**
     * Joined in the order login flag, phone, name, token; a logged-out user reads "0,,匿名,0".
     */
    static String user(JavaScriptInterface j) {
        return j.getIsLogin() + "," + j.getUserPhone() + "," + j.getUserName() + "," + j.getUserToken();
    }

    @Test
    public void navigationOpensPagesReturnsToTabsAndFinishes() {
        // The tabs are created first because a return to the tabs is checked through this radio
        // group.
        RadioGroup g = (RadioGroup) MainWebActivityTest.tabs().findViewById(R.id.tab_radiogroup);
        MainWebActivity m = page(P);
        JavaScriptInterface j = js(m);
        // Opening a URL that is not a tab URL starts a new MainWebActivity carrying it.
        j.open(P);
        next(m, MainWebActivity.class, P);
        // Each action should go back to TabsActivity and check the matching button in b. Tab URL 1
        // checks btn_kj_info; "/" and the information page check btn_index; toIndex with tab URL 4
        // checks btn_usercenter.
        Runnable[] r = {() -> j.open(TabsActivity.tabsUrl[1]), () -> j.loadUrl("/"),
                () -> j.toIndex(TabsActivity.tabsUrl[4]), () -> j.loadUrl("www/modules/information_new.html?x")};
        int[] b = {R.id.btn_kj_info, R.id.btn_index, R.id.btn_usercenter, R.id.btn_index};
        for (int k = 0; k < 4; k++) {
            r[k].run();
            next(m, TabsActivity.class, null);
            assertEquals(b[k], g.getCheckedRadioButtonId());
        }
        // A relative path that matches no tab loads in the same WebView under the asset prefix,
        // without starting an activity.
        j.loadUrl("modules/score.html");
        assertEquals(A + "modules/score.html", lastUrl(m));
        String[] h = {"http://127.0.0.1/p", "http://127.0.0.1/p", "scyx://gold_pay",
                A + "www/static/deprecated/user/user_center_recharge.html", "www/a.html", A + "www/a.html"};
        for (int k = 0; k < 6; k += 2) {
            j.htmlGotoNativeWithProtocol(h[k]);
            next(m, MainWebActivity.class, h[k + 1]);
        }
        // finish on the bridge finishes the hosting page.
        j.finish();
        assertTrue(m.isFinishing());
    }

    @Test
    public void accountFollowsLoginAndSignsH5Params() throws Exception {
        // Starting logged out lets the same bridge object show its values following the login
        // state.
        BaseApplication.getInstance().logout();
        JavaScriptInterface j = js(page(P));
        assertEquals("0,,匿名,0", user(j));
        login("tok");
        assertEquals("1,13800000000,tester,tok", user(j));
        // Signing adds user_token and userid to the given dictionary, plus timestamp and password.
        JSONObject o = new JSONObject(j.getH5ParamsWithDict("{\"a\":\"1\"}"));
        assertEquals("1,tok,200", o.get("a") + "," + o.get("user_token") + "," + o.get("userid"));
        // Rebuilds the expected signature: keys sorted by name, timestamp last, lowercase MD5.
        byte[] d = MessageDigest.getInstance("MD5").digest(
                ("a=1&user_token=tok&userid=200&timestamp=" + o.get("timestamp")).getBytes("UTF-8"));
        // %032x of the unsigned BigInteger gives 32 lowercase hex digits, keeping leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, d)), o.get("password"));
        j.logout();
        assertEquals(0, j.getIsLogin());
    }

    @Test
    public void deviceAndAppInfo() {
        // ANDROID_ID is fixed so the client id and device id are predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        JavaScriptInterface j = js(page(P));
        // Expects client_type 100 and client_from 300 alongside the device id and version 411.
        assertEquals("{\"client_id\":\"dev1\",\"client_type\":\"100\",\"version\":\"411\",\"client_from\":\"300\"}",
                j.getClientInfo());
        assertEquals("dev1 411 300", j.getDeviceId() + " " + j.getVersionCode() + " " + j.getTagFrom());
    }

    @Test
    public void callsAskForPermissionThenDialOnConfirm() {
        // With CALL_PHONE denied, each call method must request it with request code 321 instead
        // of dialing.
        shadowOf(app).denyPermissions(T);
        MainWebActivity m = page(P);
        JavaScriptInterface j = js(m);
        for (Runnable r : new Runnable[]{j::callService, () -> j.callService("123"), () -> j.callPhone("123")}) {
            // Keeping the previous request lets assertNotSame show that each method made a fresh
            // request.
            Object last = shadowOf(m).getLastRequestedPermission();
            r.run();
            ShadowActivity.PermissionsRequest q = shadowOf(m).getLastRequestedPermission();
            assertNotSame(last, q);
            assertEquals("321" + T, q.requestCode + q.requestedPermissions[0]);
        }
        // No call dialog may appear while the permission is missing.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(app).grantPermissions(T);
        j.callPhone("123");
        dial(m, "123");
        j.callService();
        dial(m, BaseApplication.service_phone);
    }

    /**
     * Checks the number shown, then taps confirm twice; each tap must start ACTION_DIAL with tel:
     * and that number.
     */
    static void dial(MainWebActivity m, String shown) {
        CallPhoneDialog d = (CallPhoneDialog) ShadowDialog.getLatestDialog();
        assertEquals(shown, ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        for (int k = 0; k < 2; k++) {
            d.findViewById(R.id.bt_right).performClick();
            Intent i = shadowOf(m).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL + "tel:" + shown, i.getAction() + i.getData());
        }
    }

    @Test
    public void clipboardCacheBrowserReloadAndLoginTypes() {
        // setup runs the page through resume, so the pause and resume cycles below can show the
        // reload flag at work.
        ActivityController<MainWebActivity> c = Robolectric.buildActivity(MainWebActivity.class, MainWebActivityTest.in(P)).setup();
        MainWebActivity m = c.get();
        JavaScriptInterface j = js(m);
        assertTrue(j.copyToClipboard("x"));
        assertEquals("x", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        j.clearCacheAndCookies();
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        j.openInBrowser("http://127.0.0.1/b");
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "http://127.0.0.1/b", i.getAction() + i.getData());
        // A file: URL is not handed to a browser; only the http URL started an activity.
        j.openInBrowser("file:///data/x");
        assertNull(shadowOf(m).getNextStartedActivity());
        // Without the reload flag, a resume does not reload the WebView.
        c.pause().resume();
        assertEquals(0, shadowOf(m.mainWebView).getReloadInvocations());
        // After setPageReload(true), the next resume reloads the page exactly once.
        j.setPageReload(true);
        c.pause().resume();
        assertEquals(1, shadowOf(m.mainWebView).getReloadInvocations());
        // Login types 1 and 6 are reported as available and 2 is not.
        assertTrue(j.hasAppLoginType("1") && j.hasAppLoginType("6"));
        assertFalse(j.hasAppLoginType("2"));
    }

    @Test
    public void thirdLoginReportsMissingClientsAndQqLoginCallsBack() {
        MainWebActivity m = page(P);
        JavaScriptInterface j = js(m);
        // Pairs of platform name and the name the toast shows; each platform is expected to report
        // its client as not installed.
        String[] p = {"WEIXIN", "微信", "TENCENTQQ", "QQ", "XIAOMI", "小米账号"};
        for (int k = 0; k < 6; k += 2) {
            j.thirdLogin(p[k]);
            assertEquals("没有安装" + p[k + 1] + "客户端", ShadowToast.getTextOfLatestToast());
        }
        try {
            // The test account makes QQ login succeed: QQLoginActivity opens, calls
            // login_callback(1) on the page and finishes. The finally block resets the account for
            // other tests.
            Tencent.setTestAccount("openid1");
            j.thirdLogin("TENCENTQQ");
            QQLoginActivity q = Robolectric.buildActivity(QQLoginActivity.class,
                    next(m, QQLoginActivity.class, null)).setup().get();
            assertEquals("javascript:login_callback(1)", lastUrl(m));
            assertTrue(q.isFinishing());
        } finally {
            Tencent.setTestAccount(null);
        }
    }
}
