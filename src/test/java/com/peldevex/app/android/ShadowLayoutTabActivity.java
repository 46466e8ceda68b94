package com.peldevex.app.android;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

/**
 * Robolectric's TabActivity shadow hands out a bare TabHost; the app's TabHost is the one its
 * layout holds (android:id/tabhost), as on a device.
 */
@Implements(TabActivity.class)
public class ShadowLayoutTabActivity extends ShadowTabActivity {

    @RealObject
    private TabActivity activity;

    @Implementation
    @Override
    protected TabHost getTabHost() {
        return (TabHost) activity.findViewById(android.R.id.tabhost);
    }
}
