/*
 * Sends signed requests to the data server for three jobs: loading a tab background image,
 * checking for a newer app version, and reporting device details. Each job builds a NameValueBean
 * list whose "key" selects the server action, then calls request on a new thread. Where a result
 * is needed, UI work is posted to the main thread handler. getInstance stores the context and
 * activity on one shared instance, so the latest call decides what the next job uses; the jobs
 * copy them into locals before their thread starts.
 */
package com.peldevex.app.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peldevex.app.android.BaseApplication;
import com.peldevex.app.android.R;
import com.peldevex.app.android.bean.VerifyPwdAndTime;
import com.peldevex.app.android.bean.down.CommonDown;
import com.peldevex.app.android.bean.down.NameValueBean;
import com.peldevex.app.android.manage.ToastManager;
import com.peldevex.app.android.utils.common.CommonUtils;
import com.peldevex.app.android.utils.common.JsonCommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 版本更新、tab背景图、设备信息上报
 */
public class UpdataNewVersion {

    public static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final UpdataNewVersion instance = new UpdataNewVersion();
    private Context context;
    private Activity activity;

    public static UpdataNewVersion getInstance(Context context, Activity activity) {
        instance.context = context;
        instance.activity = activity;
        return instance;
    }

    /**
     * 签名后POST到数据服务器，解析返回
     */
    static CommonDown request(List<NameValueBean> params) throws IOException {
        // getVerifyParm signs every entry except password and timestamp, using unencoded values
        // and uppercase hex. For that reason both fields are appended only after signing, and
        // timestamp must be the exact string that was signed.
        VerifyPwdAndTime v = CommonUtils.getVerifyParm(params, false, true);
        params.add(new NameValueBean("password", v.getBuffer()));
        params.add(new NameValueBean("timestamp", v.getTime()));
        // Network failures throw IOException to the caller. jsonToObject yields null when the body
        // is not parseable JSON.
        String body = HttpUtils.doPost(DynamicDnsUtils.getInstance().getCOMMON_REQUEST_WEB_DATA_URL(), params).body().string();
        return JsonCommonUtils.jsonToObject(body, CommonDown.class);
    }

    /**
     * 查询并设置tab背景图
     */
    public void queryUpdataBg() {
        // Copied before the thread starts so that a later getInstance call with another activity
        // does not change which view gets updated.
        final Activity act = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValueBean> list = new ArrayList<>();
                    list.add(new NameValueBean("key", 100005));
                    CommonDown down = request(list);
                    // Flag 1 marks success, and msg is then a JSONObject holding bg_url.
                    if (down.getFlag() == 1) {
                        String url = ((JSONObject) down.getMsg()).getString("bg_url");
                        // Fetched synchronously with the shared OkHttp client, since this already
                        // runs off the main thread.
                        byte[] bytes = HttpUtils.client.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // Views may only be touched on the main thread, so the decoded bitmap is
                        // posted there to become the tab_bg background.
                        BaseApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                act.findViewById(R.id.tab_bg).setBackgroundDrawable(new BitmapDrawable(act.getResources(), bitmap));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure, whether network, parse or cast, is only logged, and the
                    // background stays as it was.
                    Log.e("UpdataNewVersion", e.getMessage(), e);
                }
            }
        }).start();
    }

    /**
     * 检查新版本，type为0时已是最新版本不提示
     */
    public void checkVersion(final int type) {
        // Read now on the calling thread, so the posted dialog and toast use the context and
        // activity current at the time of the call.
        final Context ctx = context;
        final Activity act = activity;
        final List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("key", 100002));
        // Sends the installed versionCode, or 0 if the package lookup fails; the server answers
        // has_new from it.
        list.add(new NameValueBean("version_code", UpdateVersionUtil.getVersionCode(ctx)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonDown down = request(list);
                    if (down.getFlag() == 1) {
                        final JSONObject msg = (JSONObject) down.getMsg();
                        BaseApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // With has_new the dialog always shows. Otherwise a toast appears
                                // only when type is not 0, so a check with type 0 stays silent
                                // when already up to date.
                                if (msg.getBooleanValue("has_new")) {
                                    VdsAgent.showDialog(new AlertDialog.Builder(act)
                                            .setTitle("发现新版本")
                                            .setMessage("最新版本：" + msg.getString("version_name"))
                                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Passes the click to the GrowingIO agent, then
                                                    // opens apk_url with ACTION_VIEW.
                                                    VdsAgent.onClick(this, dialog, which);
                                                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getString("apk_url"))));
                                                }
                                            })
                                            .setNegativeButton("以后再说", null)
                                            .show());
                                } else if (type != 0) {
                                    ToastManager.getInstance(ctx).show("已是最新版本");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("UpdataNewVersion", e.getMessage(), e);
                }
            }
        }).start();
    }

    /**
     * Checks with type 1, so the "已是最新版本" toast also appears when nothing newer exists.
     */
    public void checkNewVersion() {
        checkVersion(1);
    }

    /**
     * 上报设备信息
     */
    public void sendDevicesInfo() {
        // Parameters, including device id and version code, are read from context on the calling
        // thread; only the network call runs on the new thread.
        final List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("key", 100003));
        list.add(new NameValueBean("device_id", DevicesUtil.getDeviceId(context)));
        list.add(new NameValueBean("version_code", UpdateVersionUtil.getVersionCode(context)));
        list.add(new NameValueBean("model", Build.MODEL));
        list.add(new NameValueBean("os_version", Build.VERSION.RELEASE));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server's answer is discarded; only failures are logged.
                    request(list);
                } catch (Exception e) {
                    Log.e("UpdataNewVersion", e.getMessage(), e);
                }
            }
        }).start();
    }
}
