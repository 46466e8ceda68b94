/*
 * Asks the user to confirm leaving the app, using the shared two-button sc_dialog layout with
 * fixed texts. The left button only dismisses the dialog. The right button passes the stored
 * context to BaseApplication.systemExit and does not call dismiss itself.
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ExitAppDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private String phone;

    public ExitAppDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Requested before inflation because a window feature cannot be added once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null root, the layout's top-level layout_ attributes have no parent to apply
        // them.
        View view = inflater.inflate(R.layout.sc_dialog, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("你确定要退出吗？");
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
                // No dismiss here; the dialog is left to whatever systemExit does with the
                // context.
                BaseApplication.systemExit(context);
                break;
        }
    }
}
