/*
 * Finishes the activity on a rightward swipe that begins at the left screen edge, judged in dp so
 * the thresholds scale with screen density.
 */
package com.peldevex.app.android.widget;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * 从屏幕左边缘向右滑动时关闭页面
 */
public class SwipeBackActivity extends AppCompatActivity {

    private static final float EDGE_DP = 24;
    private static final float DISTANCE_DP = 100;
    private float downX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture counts only if it starts within 24 dp of the left edge; -1 marks no
                // gesture. Example: at density 2, a press at x 40 px counts (limit 48), and
                // lifting at 240 px or more moves 200 px, which is 100 dp, and finishes.
                downX = ev.getX() <= EDGE_DP * density ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downX >= 0 && ev.getX() - downX >= DISTANCE_DP * density) {
                    finish();
                }
                downX = -1;
                break;
        }
        // Every event is still passed on, so child views receive the touch even when the swipe
        // finishes the activity.
        return super.dispatchTouchEvent(ev);
    }
}
