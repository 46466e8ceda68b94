/*
 * Starts the app's launcher activity the way the system would, then prints what it shows and
 * renders it to PNG files. The launcher is found by resolving a MAIN/LAUNCHER intent through the
 * package manager and is built through its full lifecycle. The main looper is then drained so that
 * delayed and background work can post back. Tab details are read from the static
 * TabsActivity.tabHost, so the launched activity must have filled that field by then. A separate
 * MainWebActivity is built from the current tab's intent so that its WebView can be inspected, and
 * both activities' decor views are drawn at a fixed size.
 */
package com.peldevex.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.ui.MainWebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: `mvn -B test -Dtest=Launch` starts the launcher activity as Android would, prints
 * the tabs and the current tab's page, and writes target/screen.png and target/page.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the resolution to this application's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity returns null when nothing matches, and the next line would then fail
        // with a NullPointerException.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        System.out.println("launcher: " + launcher.activityInfo.name);
        // The class is loaded by the name the manifest declares, so the run follows whatever the
        // launcher is. setup() runs create, start, postCreate, resume and visible. The cast is
        // unchecked, which is why the method suppresses that warning.
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launcher.activityInfo.name), main).setup().get();
        // The paused main looper clock is advanced to run delayed messages, and the sleep gives
        // background threads time to finish. The second idle delivers whatever those threads
        // posted back.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // tabSpecs is a private field of Robolectric's TabHost shadow and is read reflectively
        // because TabHost exposes no list of its specs.
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(TabsActivity.tabHost), "tabSpecs");
        for (TabHost.TabSpec spec : specs) {
            // Each tab's content is an Intent, and the url extra it carries is printed next to the
            // tab tag.
            System.out.println("tab " + spec.getTag() + " -> " + shadowOf(spec).getContentAsIntent().getStringExtra("url"));
        }
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.tab_radiogroup);
        // If no button is checked, the id is -1 and getResourceEntryName throws
        // Resources.NotFoundException.
        System.out.println("checked: " + app.getResources().getResourceEntryName(group.getCheckedRadioButtonId())
                + ", current tab: " + TabsActivity.tabHost.getCurrentTabTag());

        Intent tabIntent = shadowOf(shadowOf(TabsActivity.tabHost).getCurrentTabSpec()).getContentAsIntent();
        // Only create() runs at first, so the URL loaded in onCreate and the registered interfaces
        // are read before the later lifecycle steps.
        ActivityController<MainWebActivity> controller = Robolectric.buildActivity(MainWebActivity.class, tabIntent).create();
        MainWebActivity page = controller.get();
        // javascriptInterfaces is the shadow's private map from the names given to
        // addJavascriptInterface to the objects registered under them.
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(page.mainWebView), "javascriptInterfaces");
        System.out.println("page: " + shadowOf(page.mainWebView).getLastLoadedUrl() + ", JavaScript interface: " + bridges.keySet());
        controller.start().resume().visible();

        screenshot(activity, "target/screen.png");
        screenshot(page, "target/page.png");
    }

    /**
     * Lays the decor view out at 720x1280 pixels and draws it into an ARGB bitmap. It then writes
     * that bitmap as a PNG to a path relative to the working directory. If the parent directory is
     * missing, FileOutputStream throws FileNotFoundException. The quality argument of 100 has no
     * effect on PNG, which is lossless.
     */
    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force this size whatever the window reports, so every image has the same
        // dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in NATIVE graphics mode.
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path);
    }
}
