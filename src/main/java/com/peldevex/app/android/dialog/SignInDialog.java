/*
 * Sign-in success dialog. onCreateView fills the message from SignData and labels the buttons, and
 * the right-hand label depends on isPersonal. Both buttons share one click handler, which reports
 * whether the right button was pressed and then dismisses the dialog.
 */
package com.peldevex.app.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldevex.app.android.R;
import com.peldevex.app.android.bean.SignData;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 签到成功提示，按钮结果通过SignInLinstener回调（领取为true）
 */
public class SignInDialog extends BaseDialog implements View.OnClickListener {

    public interface SignInLinstener {
        void onSignInStatus(boolean isGet);
    }

    private SignData signData;
    // 是否在个人中心页面签到
    private boolean isPersonal;
    private SignInLinstener signInListener;

    public SignInDialog(Context context, SignData signData, boolean isPersonal) {
        super(context);
        this.signData = signData;
        this.isPersonal = isPersonal;
    }

    public void setSignInListener(SignInLinstener signInListener) {
        this.signInListener = signInListener;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Must run before the view becomes the content, which BaseDialog does as soon as this
        // method returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Example: SignData with 3 days and 10 silver gives a message reporting 3 consecutive days
        // and 10 silver coins.
        View view = inflater.inflate(R.layout.sc_dialog, null, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText("签到成功！已连续签到" + signData.getSign_days()
                + "天，获得" + signData.getSilver() + "银币");
        ((TextView) view.findViewById(R.id.tv_left)).setText("关闭");
        ((TextView) view.findViewById(R.id.tv_right)).setText(isPersonal ? "领取" : "查看");
        view.findViewById(R.id.bt_left).setOnClickListener(this);
        view.findViewById(R.id.bt_right).setOnClickListener(this);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (signInListener != null) {
            // Reports true only for bt_right; bt_left reports false. If no listener is set, the
            // dialog just closes.
            signInListener.onSignInStatus(v.getId() == R.id.bt_right);
        }
        dismiss();
    }
}
