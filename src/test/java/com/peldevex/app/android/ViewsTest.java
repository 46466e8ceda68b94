package com.peldevex.app.android;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldevex.app.android.bean.SelectNumberAdapter;
import com.peldevex.app.android.dialog.LogoutDialog;

import butterknife.ButterKnife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Base activity toolbar/dialog, logout dialog and number adapter views. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    public static class A extends MyBaseActivity {
        @Override
        public void setView(Bundle b) {
            setContentView(R.layout.layout_toolbar);
            ButterKnife.bind(this);
        }
    }

    private static A a() {
        return Robolectric.buildActivity(A.class).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void baseActivityToolbarDialogAndExit() {
        A a = a();
        a.initToolbar("t", true, "r");
        assertEquals("t", text(a.toolbar, R.id.toolbar_title));
        assertEquals(View.VISIBLE, a.toolbar_right.getVisibility());
        assertEquals("r", a.toolbar_right.getText().toString());
        a.initToolbar("t", false, null);
        assertEquals(View.GONE, a.toolbar_right.getVisibility());
        ((View) ReflectionHelpers.getField(a.toolbar, "mNavButtonView")).performClick();
        assertTrue(a.isFinishing());

        A b = a();
        b.showDialog("info");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("info", text(d.getWindow().getDecorView(), R.id.content));
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        assertTrue(b.isFinishing());

        A c = a();
        BaseApplication.systemExit(RuntimeEnvironment.getApplication());
        assertTrue(c.isFinishing());
    }

    @Test
    public void logoutConfirmLogsOutAfter800msAndCancelDismisses() {
        TestSupport.login("tk");
        LogoutDialog d = new LogoutDialog(a());
        d.show();
        d.findViewById(R.id.bt_right).performClick();
        ShadowLooper.idleMainLooper(799, MILLISECONDS);
        assertTrue(BaseApplication.getInstance().isHas_login());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertFalse(BaseApplication.getInstance().isHas_login());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.bt_left).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void numberAdapterStylesSelectionAndReportsClicks() {
        int[] got = new int[2];
        SelectNumberAdapter ad = new SelectNumberAdapter(new String[] {"01", "02", "03"},
                new String[] {"5", "6", "7"}, (i, id) -> { got[0] = i; got[1] = id; }, 42);
        ad.setSelected(1, true);
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(ad);
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 2000);
        SelectNumberAdapter.MainViewHolder h0 = (SelectNumberAdapter.MainViewHolder) rv.findViewHolderForAdapterPosition(0);
        SelectNumberAdapter.MainViewHolder h1 = (SelectNumberAdapter.MainViewHolder) rv.findViewHolderForAdapterPosition(1);
        assertEquals("01", h0.number.getText().toString());
        assertEquals("5", h0.loss.getText().toString());
        assertEquals(Color.parseColor("#e03e3f"), h0.number.getCurrentTextColor());
        assertEquals(Color.WHITE, h1.number.getCurrentTextColor());
        assertEquals(R.drawable.shape_r_circle, shadowOf(h1.number.getBackground()).getCreatedFromResId());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertArrayEquals(new int[] {2, 42}, got);
    }
}
