/*
 * Shows a confirm dialog holding a phone number: the one passed in or, when that is null or empty,
 * the application's service_phone. The left button only dismisses. The right button turns the
 * number into a tel: URI, opens the system dialer with it and then dismisses.
 */
package com.peldevex.app.android.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevex.app.android.BaseApplication;
import com.peldevex.app.android.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CallPhoneDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    /**
     * May be null; both the shown text and the dialed number then fall back to the service number.
     */
    private String phone;

    public CallPhoneDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CallPhoneDialog(@NonNull Context context, String phone) {
        super(context);
        this.context = context;
        this.phone = phone;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Window features must be requested before content is added, so this comes ahead of
        // building the view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.sc_dialog, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setText(BaseApplication.getInstance().service_phone);
        } else {
            tvPhone.setText(phone);
        }
        ((TextView)view.findViewById(R.id.tv_left)).setText("取消");
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText("拨打");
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
                if (TextUtils.isEmpty(phone)) {
                    // The fallback is written back into phone with the prefix already added.
                    phone = "tel:" + BaseApplication.getInstance().service_phone;
                }
                // Adds the scheme only when tel: appears nowhere in the string: 4001234567 becomes
                // tel:4001234567, while tel:4001234567 is kept as it is.
                if (phone.indexOf("tel:") < 0) {
                    phone = "tel:" + phone;
                }
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(phone));
                // Android requires this flag when startActivity is called on a context that is not
                // an Activity, which the constructor argument may be.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
