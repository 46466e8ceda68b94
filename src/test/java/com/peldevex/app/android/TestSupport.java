package com.peldevex.app.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldevex.app.android.manage.LocalManager;
import com.peldevex.app.android.ui.MainWebActivity;

import java.util.concurrent.Callable;

import dataserver.DataServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: the data server, a stored login, waiting for background work. */
final class TestSupport {

    /** Starts the data server on a free port and points the app's data URL at it. */
    static DataServer server(String... options) {
        DataServer server = DataServer.start(0, options);
        System.setProperty("peldevex.data.url", "http://127.0.0.1:" + server.getPort() + "/api/data");
        return server;
    }

    static void login(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LocalManager.PREFS_NAME, 0).edit()
                .putString(LocalManager.KEY_LOGIN, "{\"user_token\":\"" + token
                        + "\",\"code\":\"13800000000\",\"name\":\"tester\"}").commit();
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static MainWebActivity page(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(MainWebActivity.class, intent).setup().get();
    }

    /** The last URL the page's WebView loaded, after the handler messages have run. */
    static String lastUrl(MainWebActivity page) {
        ShadowLooper.idleMainLooper();
        return shadowOf(page.mainWebView).getLastLoadedUrl();
    }
}
