/*
 * Tests MainWebActivity from three sides. The first is the URL it loads from a url extra or a deep
 * link. The second is how its WebViewClient handles links. The third is how its WebChromeClient
 * runs the file chooser. url() only creates the activity and returns the URL its WebView last
 * loaded. canRefresh() asks the PtrFrameLayout's private handler whether a pull would start.
 * tabs() starts the data server and a TabsActivity whose radio group the link tests read back, and
 * page() comes from TestSupport.
 */
package com.peldevex.app.android;

import static com.peldevex.app.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.webkit.*;
import android.widget.RadioGroup;
import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.dialog.CallPhoneDialog;
import com.peldevex.app.android.ui.MainWebActivity;
import in.srain.cube.views.ptr.*;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** MainWebActivity: what it loads, how it handles links and the file chooser. */
@RunWith(RobolectricTestRunner.class)
public class MainWebActivityTest {
    /**
     * P is an asset page the activity accepts; H is the home tab URL the activity falls back to.
     */
    static final String P = "file:///android_asset/www/modules/experience.html", H = TabsActivity.tabsUrl[0];

    static String url(Intent i) {
        return shadowOf(Robolectric.buildActivity(MainWebActivity.class, i).create().get().mainWebView).getLastLoadedUrl();
    }

    static Intent in(String u) {
        return new Intent(RuntimeEnvironment.getApplication(), MainWebActivity.class).putExtra("url", u);
    }

    static boolean canRefresh(PtrFrameLayout f, MainWebActivity m) {
        ShadowLooper.idleMainLooper();
        // The handler is asked with the WebView as content and a null header.
        return ((PtrHandler) ReflectionHelpers.getField(f, "mPtrHandler")).checkCanDoRefresh(f, m.mainWebView, null);
    }

    static TabsActivity tabs() {
        server();
        return Robolectric.buildActivity(TabsActivity.class, new Intent().putExtra("notFirstOpen", false)).setup().get();
    }

    @Test
    public void loadsExtraOrDeepLinkFallsBackHomeAndTogglesPullToRefresh() {
        assertEquals(P, url(in(P)));
        // Accepted: an asset URL given as an extra or as the url parameter of a deep link. The
        // next three cases fall back to H: an http URL inside a deep link, a file URL outside
        // android_asset, and no url extra at all.
        assertEquals(P, url(new Intent(Intent.ACTION_VIEW, Uri.parse("peldevex://open?url=" + P))));
        assertEquals(H, url(new Intent(Intent.ACTION_VIEW, Uri.parse("peldevex://open?url=http://127.0.0.1/x"))));
        assertEquals(H, url(in("file:///sdcard/x.html")));
        assertEquals(H, url(in(null)));
        MainWebActivity m = page(P);
        PtrFrameLayout f = (PtrFrameLayout) m.findViewById(R.id.rotate_header_web_view_frame);
        // set_pull_to_refresh only enables or disables the frame while the handler still says yes;
        // disablePullRefress is what makes the handler itself answer no.
        m.jsInterface.set_pull_to_refresh(false);
        assertTrue(canRefresh(f, m));
        assertFalse(f.isEnabled());
        m.jsInterface.set_pull_to_refresh(true);
        assertTrue(canRefresh(f, m));
        assertTrue(f.isEnabled());
        m.jsInterface.disablePullRefress();
        assertFalse(canRefresh(f, m));
    }

    @Test
    public void linksDialOpenApkAndOtherSchemesAndReturnToTabs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // The TabsActivity is started first so that the radio group checked at the end of the test
        // exists.
        RadioGroup g = (RadioGroup) tabs().findViewById(R.id.tab_radiogroup);
        MainWebActivity m = page(P);
        WebView w = m.mainWebView;
        WebViewClient c = shadowOf(w).getWebViewClient();
        assertTrue(c.shouldOverrideUrlLoading(w, "tel:10086"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallPhoneDialog);
        // An intent: URL naming this app's own TabsActivity is consumed without starting anything.
        assertTrue(c.shouldOverrideUrlLoading(w, "intent://x#Intent;component=" + m.getPackageName() + "/.act.TabsActivity;end"));
        assertNull(shadowOf(m).getNextStartedActivity());
        for (String u : new String[]{"http://127.0.0.1/x.apk", "market://details?id=x"}) {
            // Both URLs start an ACTION_VIEW with that URI. Only the market: URL is reported as
            // handled; the .apk download returns false.
            assertEquals(u.startsWith("m"), c.shouldOverrideUrlLoading(w, u));
            Intent i = shadowOf(m).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + u, i.getAction() + i.getData());
        }
        // The deprecated index page maps to btn_recom and the home URL to btn_index. Each is
        // consumed, starts TabsActivity and, after idling, checks its button.
        String[] u = {"file:///android_asset/www/static/deprecated/index.html", H};
        int[] b = {R.id.btn_recom, R.id.btn_index};
        for (int k = 0; k < 2; k++) {
            assertTrue(c.shouldOverrideUrlLoading(w, u[k]));
            ShadowLooper.idleMainLooper();
            assertEquals(TabsActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
            assertEquals(b[k], g.getCheckedRadioButtonId());
        }
    }

    @Test
    public void fileChooserPicksImageTakesPictureAndCancels() throws Exception {
        MainWebActivity m = page(P);
        WebView w = m.mainWebView;
        WebChromeClient cc = shadowOf(w).getWebChromeClient();
        // got keeps every value the callback receives, including null, in order.
        List<Uri[]> got = new ArrayList<>();
        ValueCallback<Uri[]> cb = got::add;
        cc.onShowFileChooser(w, cb, null);
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[]{"选择图片", "拍照"}, d.getItems());
        // Item 0 picks an image with request code 10000, and item 1 takes a picture with request
        // code 10001.
        d.clickOnItem(0);
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(10000, r.requestCode);
        Uri f = Uri.fromFile(File.createTempFile("img", ".jpg"));
        // -1 is Activity.RESULT_OK, and the picked URI is passed to the callback as given.
        shadowOf(m).receiveResult(r.intent, -1, new Intent().setData(f));
        assertEquals(f, got.get(0)[0]);
        // A cancelled result after the callback has already been answered adds nothing, since the
        // camera result below lands at index 1.
        shadowOf(m).receiveResult(r.intent, 0, null);
        cc.onShowFileChooser(w, cb, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(10001, r.requestCode);
        File o = new File(r.intent.getStringExtra("path"));
        // The file named by the path extra is created before the result arrives; createNewFile
        // returning true shows it did not exist yet.
        assertTrue(o.createNewFile());
        shadowOf(m).receiveResult(r.intent, -1, null);
        assertEquals(Uri.fromFile(o), got.get(1)[0]);
        cc.onShowFileChooser(w, cb, null);
        // Cancelling the dialog answers the callback with null once the main looper has run.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertNull(got.get(2));
        cc.onShowFileChooser(w, cb, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A picked URI whose file does not exist is answered with null rather than the URI.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.parse("file:///none.jpg")));
        assertNull(got.get(3));
    }
}
