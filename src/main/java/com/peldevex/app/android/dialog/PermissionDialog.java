/*
 * Tells the user that storage permission could not be obtained for an upgrade and must be enabled
 * in system settings. It uses the single-button sc_single_bt_dialog layout, whose only button just
 * dismisses the dialog.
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

import com.peldevex.app.android.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private String phone;

    public PermissionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This layout has only the right button, so initViews wires no left one.
        View view = inflater.inflate(R.layout.sc_single_bt_dialog, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The \n splits the message over two lines.
        tvContent.setText("权限获取失败,升级需要获取存储权限！\n请到系统设置中打开该权限。");
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText("知道了");
        tvRight.setTextColor(Color.parseColor("#F55C56"));
        LinearLayout btRight = (LinearLayout) view.findViewById(R.id.bt_right);
        btRight.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only bt_right has this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.bt_right:
                dismiss();
                break;
        }
    }
}
