/*
 * Tests TabsActivity, driving it through its static tabHost, tabsIndexHandler and handler, through
 * key events and through JavaScriptInterface calls. Before each test a data server is started,
 * BaseApplication.queryNewVersion is set and the activity is built through setup() with
 * notFirstOpen false. After each test the server is stopped. Checks read the checked radio button,
 * the current tab tag, tab_bg visibility, dialogs, toasts and started intents, idling the main
 * looper after each message.
 */
package com.peldevex.app.android;

import static android.Manifest.permission.*;
import static android.net.ConnectivityManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.dialog.*;
import com.peldevex.app.android.plugins.JavaScriptInterface;
import com.peldevex.app.android.ui.MainWebActivity;
import dataserver.DataServer;
import de.greenrobot.event.EventBus;
import java.util.Map;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** TabsActivity: tabs, exit dialog, permissions, network toasts and the bridge calls that reach it. */
@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {
    DataServer s;
    TabsActivity a;
    ActivityController<TabsActivity> c;

    @Before
    public void up() {
        s = TestSupport.server();
        // The static flag is set before setup() so that it is already in place while the activity
        // is created.
        BaseApplication.queryNewVersion = true;
        a = (c = Robolectric.buildActivity(TabsActivity.class, new Intent().putExtra("notFirstOpen", false)).setup()).get();
    }

    @After
    public void down() {
        s.stop();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a separate MainWebActivity for the given tab URL and returns its bridge.
     */
    JavaScriptInterface js(int tab) {
        return TestSupport.page(TabsActivity.tabsUrl[tab]).jsInterface;
    }

    @Test
    public void buttonsAndIndexMessagesSwitchTabsAndToggleTabBg() {
        int[] b = {R.id.btn_index, R.id.btn_kj_info, R.id.btn_recom, R.id.btn_yyago, R.id.btn_usercenter};
        String[] t = {"tab_index", "tab_kj_info", "tab_recom", "tab_yygou", "tab_usercenter"};
        RadioGroup g = (RadioGroup) a.findViewById(R.id.tab_radiogroup);
        // Clicking from the last button down to the first makes every click change the current
        // tab.
        for (int i = 4; i >= 0; i--) {
            a.findViewById(b[i]).performClick();
            assertEquals(t[i], TabsActivity.tabHost.getCurrentTabTag());
        }
        // Message i checks button b[i] and selects tab t[i]; 0 comes last so the test ends back on
        // the home tab.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            TabsActivity.tabsIndexHandler.sendEmptyMessage(i);
            idle();
            assertEquals(b[i], g.getCheckedRadioButtonId());
            assertEquals(t[i], TabsActivity.tabHost.getCurrentTabTag());
        }
        JavaScriptInterface j = js(1);
        // "show" and 100 make tab_bg shown, 200 and "hide" hide it, so the expected visibility
        // along the sequence is shown, hidden, shown, hidden.
        for (Object o : new Object[]{"show", 200, 100, "hide"}) {
            if (o instanceof String) j.addFloatinglayerToTab((String) o);
            else TabsActivity.tabsIndexHandler.sendEmptyMessage((Integer) o);
            idle();
            assertEquals(o.equals("show") || o.equals(100), a.findViewById(R.id.tab_bg).isShown());
        }
    }

    @Test
    public void keyEventShowsExitDialogCancelDismissesExitFinishesApp() {
        MainWebActivity p = TestSupport.page(TabsActivity.tabsUrl[1]);
        // Back key down opens ExitAppDialog, bt_left closes it and a menu key up opens the same
        // dialog again. bt_right then finishes both this activity and the separately built page.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExitAppDialog && d.isShowing());
        d.findViewById(R.id.bt_left).performClick();
        assertFalse(d.isShowing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(d.isShowing());
        d.findViewById(R.id.bt_right).performClick();
        assertTrue(a.isFinishing() && p.isFinishing());
        c.destroy();
        // Destroying the activity unregisters it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void permissionMessageRequestsStorageAndResultsShowDialogOrToast() {
        // The message requests both storage permissions under code 321. Denying read shows
        // PermissionDialog, denying write alone shows the first toast text, and granting both
        // shows the second.
        TabsActivity.handler.sendEmptyMessage(TabsActivity.MESSAGE_REQUEST_PERMISSIONS);
        idle();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(321, r.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
        a.onRequestPermissionsResult(321, new String[]{READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        a.onRequestPermissionsResult(321, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("权限获取失败", ShadowToast.getTextOfLatestToast());
        a.onRequestPermissionsResult(321, r.requestedPermissions, new int[]{0, 0});
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkMessagesToastOnMobileAndNoNetworkOnly() {
        ShadowConnectivityManager c = shadowOf((android.net.ConnectivityManager) a.getSystemService("connectivity"));
        // Case by case: Wi-Fi with message 1 shows no toast, mobile with message 1000 shows the
        // first text, and no active network with message 1 shows the second.
        int[] types = {TYPE_WIFI, TYPE_MOBILE, -1};
        String[] m = {null, "建议开启wifi网络,更省流量哦！加载更流畅！", "当前网络不可用，请先开启网络！"};
        for (int i = 0; i < 3; i++) {
            c.setActiveNetworkInfo(i > 1 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            TabsActivity.handler.sendEmptyMessage(i == 1 ? 1000 : 1);
            idle();
            assertEquals(m[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void myCenterProtocolChecksUserCenterTab() {
        // The protocol starts TabsActivity with FLAG_ACTIVITY_CLEAR_TOP as its only flag, and
        // after idling the user center tab is checked and current.
        js(0).htmlGotoNativeWithProtocol("scyx://my_center");
        Intent i = shadowOf(a).getNextStartedActivity();
        idle();
        assertEquals(TabsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags());
        assertEquals(R.id.btn_usercenter, ((RadioGroup) a.findViewById(R.id.tab_radiogroup)).getCheckedRadioButtonId());
        assertEquals("tab_usercenter", TabsActivity.tabHost.getCurrentTabTag());
    }

    @Test
    public void preferenceSetThroughBridgeIsReadBackOnAnotherPage() {
        assertTrue(js(0).setPreferenceValue("k", "v"));
        JavaScriptInterface j = js(4);
        assertEquals("v", j.getPreferenceValue("k"));
        // A missing key reads as "" rather than null.
        assertEquals("", j.getPreferenceValue("none"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reloadAllMessageReloadsEveryHeldTabPage() throws Exception {
        MainWebActivity p = TestSupport.page(TabsActivity.tabsUrl[0]);
        // LocalActivityRecord is a private nested class of LocalActivityManager. A record holding
        // the page under tag tab_index is put into mActivities so that the reload message finds it
        // as a held tab page, which must then be reloaded exactly once.
        Object rec = ReflectionHelpers.callConstructor(Class.forName("android.app.LocalActivityManager$LocalActivityRecord"),
                ClassParameter.from(String.class, "tab_index"), ClassParameter.from(Intent.class, p.getIntent()));
        ReflectionHelpers.setField(rec, "activity", p);
        ((Map<String, Object>) ReflectionHelpers.getField(a.getLocalActivityManager(), "mActivities")).put("tab_index", rec);
        TabsActivity.handler.sendEmptyMessage(TabsActivity.MESSAGE_RELOAD_ALL);
        idle();
        assertEquals(1, shadowOf(p.mainWebView).getReloadInvocations());
    }
}
