// Stand-in for the Tencent QQ sign-in SDK (not served by any registry): no QQ unless a test sets an account.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static String account;

    public static void setTestAccount(String openId) {
        account = openId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return account != null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String id = account;
        if (id == null) {
            listener.onError(new UiError(-1, "QQ not installed"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("openid", id));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
