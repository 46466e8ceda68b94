/*
 * Robolectric tests of app start-up. TabsActivity builds five tabs that each open MainWebActivity
 * on a tab URL, and the first page registers the "appyqd" JavaScript bridge. The other tests start
 * a local DataServer through TestSupport and launch the tabs. They wait until the device report
 * arrives, then check the start tab, background image and upgrade dialog. The server is stopped
 * after each test.
 */
package com.peldevex.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RadioGroup;

import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.plugins.JavaScriptInterface;
import com.peldevex.app.android.ui.MainWebActivity;

import dataserver.DataServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: TabsActivity's tabs, the first page, and the start-up calls to the data server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private DataServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void startsFiveTabsAndTheFirstPageLoadsWithTheBridge() {
        Robolectric.buildActivity(TabsActivity.class).setup();
        // Tags are checked in this order against tabsUrl, so tag i must host tabsUrl[i].
        String[] tags = {"tab_index", "tab_kj_info", "tab_recom", "tab_yygou", "tab_usercenter"};
        Intent first = null;
        for (int i = 0; i < 5; i++) {
            // Each tab's content is an Intent, read back from the TabHost spec through its shadow.
            Intent intent = shadowOf(shadowOf(TabsActivity.tabHost).getSpecByTag(tags[i])).getContentAsIntent();
            assertEquals(TabsActivity.tabsUrl[i], intent.getStringExtra("url"));
            assertEquals(MainWebActivity.class.getName(), intent.getComponent().getClassName());
            if (first == null) first = intent;
        }
        // create alone is enough here for the page to have loaded its url extra and registered the
        // bridge.
        MainWebActivity page = Robolectric.buildActivity(MainWebActivity.class, first).create().get();
        assertEquals(TabsActivity.tabsUrl[0], shadowOf(page.mainWebView).getLastLoadedUrl());
        assertTrue(shadowOf(page.mainWebView).getJavascriptInterface("appyqd") instanceof JavaScriptInterface);
    }

    private TabsActivity start(String... options) throws Exception {
        server = TestSupport.server(options);
        // Cleared first so the assertion below shows that start-up set it again.
        BaseApplication.queryNewVersion = false;
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        // Runs main-looper tasks queued during setup, advancing up to one second of scheduled
        // time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The device report is one of the start-up calls; once it is recorded the app has reached
        // this server.
        TestSupport.waitFor(() -> server.devices.size() == 1);
        return activity;
    }

    @Test
    public void startCheckedTabBackgroundDeviceInfoAndUpgradeDialog() throws Exception {
        // With --start-tab 2 the tabs should open on tab_recom, index 2. With --latest-version
        // 412, above the reported 411, the upgrade dialog should appear.
        TabsActivity activity = start("--start-tab", "2", "--latest-version", "412");
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.tab_radiogroup);
        TestSupport.waitFor(() -> group.getCheckedRadioButtonId() == R.id.btn_recom);
        assertEquals("tab_recom", TabsActivity.tabHost.getCurrentTabTag());
        // The background is replaced asynchronously, so the test polls until tab_bg holds the
        // downloaded bitmap.
        TestSupport.waitFor(() -> activity.findViewById(R.id.tab_bg).getBackground() instanceof BitmapDrawable);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(BaseApplication.queryNewVersion);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Tapping the positive button should open the server's apk URL for version 412 with
        // ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/apk/app-412.apk", view.getDataString());
        assertEquals(1, server.devices.size());
        // Exactly one device report, carrying the installed version code 411.
        assertEquals("411", server.devices.get(0).get("version_code"));
    }

    @Test
    public void startIsSilentWhenUpToDate() throws Exception {
        start();
        // Gives the background version check time to answer, then runs posted main-thread work, so
        // a dialog would exist by now if one had been shown.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(BaseApplication.queryNewVersion);
    }
}
