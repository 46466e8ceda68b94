/*
 * Confirms logging out with the shared two-button layout. The left button dismisses. The right
 * button dismisses and then, in a delayed main-thread runnable, calls BaseApplication.logout,
 * shows a logout toast and closes the loading indicator tied to EventCode.LOGOUT, in that order,
 * after the dialog is already gone.
 */
package com.peldevex.app.android.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevex.app.android.BaseApplication;
import com.peldevex.app.android.R;
import com.peldevex.app.android.constant.EventCode;
import com.peldevex.app.android.manage.ToastManager;
import com.peldevex.app.android.utils.common.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private String phone;

    /**
     * Kept for the delayed toast, which runs after the dialog has been dismissed.
     */
    public LogoutDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // As in the other sc_dialog dialogs, the title bar is removed before the view is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.sc_dialog, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("确定要退出登录吗？");
        ((TextView) view.findViewById(R.id.tv_left)).setText("取消");
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText("退出");
        tvRight.setTextColor(Color.parseColor("#F55C56"));
        LinearLayout btLeft = (LinearLayout) view.findViewById(R.id.bt_left);
        LinearLayout btRight = (LinearLayout) view.findViewById(R.id.bt_right);
        btLeft.setOnClickListener(this);
        btRight.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bt_left:
                dismiss();
                break;
            case R.id.bt_right:
                // The dialog closes at once and the logout runs 800 ms later on the main thread.
                // The runnable keeps a reference to context until it has run.
                dismiss();
                BaseApplication.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Logout runs first, so the success toast only follows once it has
                        // returned.
                        BaseApplication.getInstance().logout();
                        ToastManager.getInstance(context).showLogoutSuccess();
                        // Closes the loading indicator tied to EventCode.LOGOUT after the toast
                        // has been shown.
                        DialogUtils.disMissLoading(EventCode.LOGOUT);
                    }
                }, 800);
                break;
        }
    }
}
