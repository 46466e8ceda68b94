/*
 * Robolectric tests of bridge methods that call the local DataServer: version check, dynamic data
 * URL, share dialog, daily sign-in, token revocation and the game page. Each test starts the
 * server with options that shape its answers, then drives a page's "appyqd" bridge. Because these
 * jobs run off the main thread, the tests poll for the UI or for the requests the server recorded.
 * The server is stopped after each test.
 */
package com.peldevex.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.constant.EventCode;
import com.peldevex.app.android.dialog.SignInDialog;
import com.peldevex.app.android.manage.AndroidEventManager;
import com.peldevex.app.android.plugins.JavaScriptInterface;
import com.peldevex.app.android.ui.MainWebActivity;
import com.peldevex.app.android.utils.DynamicDnsUtils;

import dataserver.DataServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs that talk to the data server, from the JavaScript bridge as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class DataServerJobsTest {
    private DataServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private JavaScriptInterface bridge(MainWebActivity page) {
        return (JavaScriptInterface) shadowOf(page.mainWebView).getJavascriptInterface("appyqd");
    }

    @Test
    public void checkNewVersionShowsUpgradeDialogOrAlreadyLatest() throws Exception {
        // With 412 above the installed 411 the upgrade dialog should show; the default server then
        // reports nothing newer and the "已是最新版本" toast is expected.
        server = TestSupport.server("--latest-version", "412");
        bridge(TestSupport.page(TabsActivity.tabsUrl[0])).checkNewVersion();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A fresh default server replaces the first so the second check gets a different answer.
        server.stop();
        server = TestSupport.server();
        bridge(TestSupport.page(TabsActivity.tabsUrl[0])).checkNewVersion();
        TestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void getDnsJsonKeepsTheAnsweredUrlForTheNextRequest() throws Exception {
        server = TestSupport.server("--revoked", "bad");
        // The URL getDnsJson is expected to store as data_url in the dynamic_dns preferences.
        String url = "http://127.0.0.1:" + server.getPort() + "/api/data";
        MainWebActivity page = TestSupport.page(TabsActivity.tabsUrl[0]);
        bridge(page).getDnsJson();
        TestSupport.waitFor(() -> url.equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("dynamic_dns", 0).getString("data_url", null)));
        // Points the property at an unreachable port. The stored URL must still win, and the
        // revoke check below only returns 1 if it reached the live server.
        System.setProperty("peldevex.data.url", "http://127.0.0.1:1/api/data");
        assertEquals(url, DynamicDnsUtils.getInstance().getCOMMON_REQUEST_WEB_DATA_URL());
        TestSupport.login("bad");
        assertEquals(1, bridge(page).checkUserTokenIsRevoke());
    }

    @Test
    public void shareDialogFromTheBridgeSharesOrCopies() throws Exception {
        server = TestSupport.server();
        MainWebActivity page = TestSupport.page(TabsActivity.tabsUrl[0]);
        // The dialog appears only after a background request, so the test waits for it.
        bridge(page).openShareDialog("1", "");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 22 for this click only and restored at once, so later code sees
        // the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        dialog.findViewById(R.id.rl1).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // Each share option calls get_share_context on the page: rl1 with '100' here, and rl6 with
        // '600' below.
        assertEquals("javascript:get_share_context(100,'100')", TestSupport.lastUrl(page));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A share answer with flag 1, record id 31 and the link, title, description and image used
        // by both share paths.
        String content = "{\"flag\":\"1\",\"shr_record_id\":\"31\",\"msg\":{\"shr_context\":\"http://s/1\","
                + "\"shr_title\":\"t\",\"shr_desc\":\"d\",\"shr_title_img\":\"http://s/i.png\"}}";
        bridge(page).setShareContext(content);
        // After the rl1 choice, setShareContext reports status -100 with record id 31 back to the
        // page.
        assertEquals("javascript:send_share_status(-100,'31')", TestSupport.lastUrl(page));
        dialog.findViewById(R.id.rl6).performClick();
        assertEquals("javascript:get_share_context(100,'600')", TestSupport.lastUrl(page));
        bridge(page).setShareContext(content);
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // After the rl6 choice, the description and link, joined by two spaces, are placed on the
        // clipboard.
        assertEquals("d  http://s/1", cm.getText().toString());
        page.sendShareStatus();
        // sendShareStatus reaches the server asynchronously, so the test waits for its recorded
        // status before reading it.
        TestSupport.waitFor(() -> !server.shareStatuses.isEmpty());
        assertEquals("31", server.shareStatuses.get(0).get("shr_record_id"));
    }

    @Test
    public void signInShowsDialogOnceADayAndReportsItsButton() throws Exception {
        server = TestSupport.server();
        TestSupport.login("tok");
        MainWebActivity page = TestSupport.page("file:///android_asset/www/modules/personal.html#/sign");
        // Message 200 on the page's loadUrlHandler starts the sign-in query for a logged-in user.
        page.loadUrlHandler.sendEmptyMessage(200);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_right).performClick();
        // Confirming calls sign_callback(1) on the page and closes the dialog.
        assertEquals("javascript:sign_callback(1)", TestSupport.lastUrl(page));
        assertFalse(dialog.isShowing());
        boolean[] answered = {false};
        page.loadUrlHandler.sendEmptyMessage(200);
        ShadowLooper.idleMainLooper();
        // A second query on the same day must be answered without opening a new dialog. The
        // QUERY_SIGN_IN listener shows the answer has arrived before the latest dialog is checked
        // to still be the first one.
        AndroidEventManager.getInstance().addEventListener(EventCode.QUERY_SIGN_IN, e -> answered[0] = true, true);
        TestSupport.waitFor(() -> answered[0]);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tokenRevokedCheck() throws Exception {
        server = TestSupport.server("--revoked", "bad");
        MainWebActivity page = TestSupport.page(TabsActivity.tabsUrl[0]);
        // Logged out the check gives 0; only the token the server was started with as revoked
        // gives 1.
        assertEquals(0, bridge(page).checkUserTokenIsRevoke());
        TestSupport.login("bad");
        assertEquals(1, bridge(page).checkUserTokenIsRevoke());
        TestSupport.login("good");
        assertEquals(0, bridge(page).checkUserTokenIsRevoke());
    }

    @Test
    public void toGameOpensTheSignedGamePage() throws Exception {
        server = TestSupport.server();
        TestSupport.login("tok");
        MainWebActivity page = TestSupport.page(TabsActivity.tabsUrl[0]);
        // to_game starts the game page directly, so the next started activity carries its URL.
        bridge(page).to_game();
        Intent game = shadowOf(page).getNextStartedActivity();
        String url = game.getStringExtra("url");
        // The URL is a data-server request that begins with key 441001 and the user token.
        assertTrue(url.startsWith("http://127.0.0.1:" + server.getPort() + "/api/data?key=441001&user_token=tok"));
        assertTrue(fetch(url).contains("<p id=\"user\">tok"));
        // Changing the token without signing again must be rejected, so the server checks
        // user_token against the signature.
        assertTrue(fetch(url.replace("user_token=tok", "user_token=other")).contains("Invalid parameters"));
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole response body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
