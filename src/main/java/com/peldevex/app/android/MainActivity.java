/*
 * Hosts four HomePageFragment pages under a bar of four tab layouts, keeping the shown page in
 * step with the int index. Tab clicks, EventBus messages, setIndex, launch extras and restored
 * state only set index and then call setTabStatus, which hides the fragment at currentId and shows
 * the one at index in one transaction. currentId starts at 0 to match the home fragment added in
 * initFragment, and setTabStatus does nothing while the two agree. The activity is registered with
 * EventBus from onCreate until onDestroy.
 */
package com.peldevex.app.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.bean.MessageEvent;
import com.peldevex.app.android.bean.event.SwitchToTabTwoEvent;
import com.peldevex.app.android.constant.Config;
import com.peldevex.app.android.fragment.HomePageFragment;
import com.peldevex.app.android.ui.MainWebActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "app";
    private HomePageFragment homePageFragment;
    /**
     * Ordered by tab position: tab 1 loads TabsActivity.tabsUrl[2], tab 2 tabsUrl[1] and tab 3
     * tabsUrl[4], while slot 0 is the instance kept in homePageFragment.
     */
    private Fragment[] fragments;

    private RelativeLayout[] tabs;
    private View tabBg;
    /**
     * index is the requested tab and currentId the one on screen; both must stay within 0..3
     * because they index fragments and tabs directly.
     */
    private int index, currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFragment();
        loadUserId();

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Read as a String because lunchActivity stores the position as text, so "2" becomes
            // index 2 and a non-numeric value makes parseInt throw. The new index is not applied
            // here but by the setTabStatus call in onResume.
            String index = mBundle.getString("tabindex");
            if (index != null && !TextUtils.isEmpty(index)) {
                this.index = Integer.parseInt(index);
            }
        }
        EventBus.getDefault().register(this);
    }

    public void loadUserId() {
        // Copies the stored username into the static Config.userid each time the activity is
        // created.
        Config.userid = BaseApplication.getLocalManager().getUsername();
    }

    private void initFragment() {
        homePageFragment = new HomePageFragment();
        fragments = new Fragment[]{
                homePageFragment,
                HomePageFragment.newInstance(TabsActivity.tabsUrl[2]),
                HomePageFragment.newInstance(TabsActivity.tabsUrl[1]),
                HomePageFragment.newInstance(TabsActivity.tabsUrl[4]),
        };
        // Only the home page is attached up front; the others are added on their first selection
        // in setTabStatus.
        getSupportFragmentManager().beginTransaction().add(R.id.content, homePageFragment).commit();

        tabBg = findViewById(R.id.tab_bg);
        tabs = new RelativeLayout[4];
        tabs[0] = (RelativeLayout) findViewById(R.id.tab_layout_home);
        tabs[1] = (RelativeLayout) findViewById(R.id.tab_layout_tools);
        tabs[2] = (RelativeLayout) findViewById(R.id.tab_layout_live);
        tabs[3] = (RelativeLayout) findViewById(R.id.tab_layout_my);

        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        tabs[2].setOnClickListener(this);
        tabs[3].setOnClickListener(this);

        // A "position" extra must be 0..3 because it indexes tabs before any check; unlike
        // "tabindex", it is applied at once by the setTabStatus call here.
        if (getIntent().hasExtra("position")) {
            index = getIntent().getIntExtra("position", 0);
            tabs[index].setSelected(true);
            setTabStatus();
        } else {
            tabs[0].setSelected(true);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the four tab layouts have this listener, and each maps to its position in
        // fragments.
        switch (v.getId()) {
            case R.id.tab_layout_home:
                index = 0;
                break;
            case R.id.tab_layout_tools:
                index = 1;
                break;
            case R.id.tab_layout_live:
                index = 2;
                break;
            case R.id.tab_layout_my:
                index = 3;
                break;
        }
        setTabStatus();
    }

    // 根据消息切换tab
    public void onEventMainThread(MessageEvent msg) {
        // Messages other than "live" and "tools" are ignored; "live" selects tab 2 and "tools" tab
        // 1.
        if (msg.message.equals("live")) {  // 跳转到直播间
            index = 2;
            setTabStatus();
        } else if (msg.message.equals("tools")) {
            index = 1;
            setTabStatus();
        }
    }

    // 显示或隐藏Tab背景，或者切换tab
    public void onEventMainThread(SwitchToTabTwoEvent event) {
        if (event != null) {
            // 200 and 100 only hide or show the tab background and leave the current page alone.
            if (event.index == 200) {
                tabBg.setVisibility(View.GONE);
            } else if (event.index == 100) {
                tabBg.setVisibility(View.VISIBLE);
            } else {
                // -2 opens the experience page in MainWebActivity and moves this activity back to
                // the home tab.
                if (event.index == -2) {
                    Intent i = new Intent(MainActivity.this, MainWebActivity.class);
                    i.putExtra("url", "file:///android_asset/www/modules/experience.html?chi=3#/");
                    startActivity(i);
                    index = 0;
                }

                // Any other non-negative value is taken as the tab position and must be below 4;
                // other negative values keep the current index, so setTabStatus then changes
                // nothing.
                if (event.index >= 0) {
                    index = event.index;
                }

                setTabStatus();
            }
        }
    }

    /*提供给外部使用切换tab*/
    public void setIndex(int i) {
        index = i;
        setTabStatus();
    }

    // 切换Fragment
    private void setTabStatus() {
        if (currentId != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            // Hide, the optional replace and show all go into one commit, so the switch appears as
            // a single step.
            trx.hide(fragments[currentId]);
            // Because replace clears what is already in R.id.content, a page shown earlier is no
            // longer added after another page has come in this way, and it returns through this
            // branch when selected again.
            if (!fragments[index].isAdded()) {
                VdsAgent.onFragmentTransactionReplace(trx, R.id.content, fragments[index],
                        trx.replace(R.id.content, fragments[index]));
            }
            FragmentTransaction showTrx = trx.show(fragments[index]);
            VdsAgent.onFragmentShow(trx, fragments[index], showTrx);
            showTrx.commit();
            currentId = index;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only index is saved; onRestoreInstanceState reads it back and onResume's setTabStatus
        // applies it.
        outState.putInt("index", index);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        index = savedInstanceState.getInt("index", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies any index set since the last switch, such as one from the launch extras or
        // restored state.
        setTabStatus();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void lunchActivity(int position, Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // Sent as text to match the getString read in onCreate, so position 3 becomes "3".
        intent.putExtra("tabindex", position + "");
        activity.startActivity(intent);
    }
}
