/*
 * Tests which content fragment MainActivity shows, checking it by the URL that fragment's WebView
 * last loaded against entries of TabsActivity.tabsUrl. start() builds the activity through
 * setup(). shown() idles the main looper, takes the fragment in R.id.content, asserts it is
 * visible and returns that URL. post() sends an event on the default EventBus and idles, so work
 * the subscribers post to the main thread has run before the checks. The cases switch tabs by
 * clicks, by events, by the tabindex extra and by restoring saved state.
 */
package com.peldevex.app.android;

import static com.peldevex.app.android.act.TabsActivity.tabsUrl;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import com.peldevex.app.android.bean.MessageEvent;
import com.peldevex.app.android.bean.event.SwitchToTabTwoEvent;
import com.peldevex.app.android.fragment.HomePageFragment;
import com.peldevex.app.android.ui.MainWebActivity;
import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** MainActivity: its four fragment tabs, switched by clicks, EventBus events, intent and saved state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The content fragment is cast to HomePageFragment, so a tab showing any other fragment class
     * fails here with ClassCastException.
     */
    static String shown(MainActivity m) {
        // Idling first lets pending fragment transactions commit before the lookup.
        ShadowLooper.idleMainLooper();
        HomePageFragment f = (HomePageFragment) m.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(f.isVisible());
        return shadowOf(f.webView).getLastLoadedUrl();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void post(Object e) {
        EventBus.getDefault().post(e);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnHomeAndTabClicksSwitchFragments() {
        MainActivity m = start();
        assertEquals(tabsUrl[0], shown(m));
        int[] t = {R.id.tab_layout_tools, R.id.tab_layout_live, R.id.tab_layout_my, R.id.tab_layout_home};
        // Each click is paired with an expected URL: tools gives tabsUrl[2], live gives
        // tabsUrl[1], my gives tabsUrl[4] and home gives tabsUrl[0]. tabsUrl[3] is never expected
        // here. Home comes last, so the loop also checks switching back to a fragment that was
        // already shown.
        String[] u = {tabsUrl[2], tabsUrl[1], tabsUrl[4], tabsUrl[0]};
        for (int i = 0; i < 4; i++) {
            m.findViewById(t[i]).performClick();
            assertEquals(u[i], shown(m));
        }
    }

    @Test
    public void eventsSwitchTabsOpenExperienceAndToggleTabBg() {
        MainActivity m = start();
        post(new MessageEvent("live"));
        assertEquals(tabsUrl[1], shown(m));
        post(new MessageEvent("tools"));
        assertEquals(tabsUrl[2], shown(m));
        // An event value of -2 starts MainWebActivity on the experience page and leaves the home
        // fragment showing.
        post(new SwitchToTabTwoEvent(-2));
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("file:///android_asset/www/modules/experience.html?chi=3#/", i.getStringExtra("url"));
        assertEquals(tabsUrl[0], shown(m));
        // A value of 100 makes tab_bg shown and a value of 200 hides it again.
        post(new SwitchToTabTwoEvent(100));
        assertTrue(m.findViewById(R.id.tab_bg).isShown());
        post(new SwitchToTabTwoEvent(200));
        assertFalse(m.findViewById(R.id.tab_bg).isShown());
    }

    @Test
    public void lunchActivityOpensLiveTabAndSavedIndexIsRestored() {
        // The index travels as the string extra "2" and selects the live tab, tabsUrl[1].
        MainActivity.lunchActivity(2, start());
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2", i.getStringExtra("tabindex"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, i).setup();
        assertEquals(tabsUrl[1], shown(c.get()));
        c.get().findViewById(R.id.tab_layout_my).performClick();
        // recreate() goes through save and restore of instance state, so the check that follows
        // proves the tab picked by the last click (my, tabsUrl[4]) survives.
        c.recreate();
        assertEquals(tabsUrl[4], shown(c.get()));
    }
}
