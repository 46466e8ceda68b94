/*
 * Bridges page scripts in a WebView to native app features: navigation, login state, sharing,
 * phone calls, clipboard, preferences and request signing. Methods marked @JavascriptInterface can
 * be called from page JavaScript. Navigation goes one of three ways. It either restarts
 * TabsActivity with CLEAR_TOP and posts the tab index to the static TabsActivity.tabsIndexHandler,
 * or starts MainWebActivity with a "url" extra, or posts a Message to the hosting
 * MainWebActivity's loadUrlHandler. Native-to-page callbacks build "javascript:" URLs and go
 * through that same handler. Many methods cast mContext to Activity or MainWebActivity, or
 * dereference act, so they need the two-argument constructor and an activity context.
 */
package com.peldevex.app.android.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldevex.app.android.BaseApplication;
import com.peldevex.app.android.R;
import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.bean.ShareContent;
import com.peldevex.app.android.bean.ShareWay;
import com.peldevex.app.android.bean.VerifyPwdAndTime;
import com.peldevex.app.android.bean.down.NameValueBean;
import com.peldevex.app.android.dialog.CallPhoneDialog;
import com.peldevex.app.android.manage.ToastManager;
import com.peldevex.app.android.modle.CallbackUrl;
import com.peldevex.app.android.ui.MainWebActivity;
import com.peldevex.app.android.ui.QQLoginActivity;
import com.peldevex.app.android.utils.BuildInfoUtils;
import com.peldevex.app.android.utils.DevicesUtil;
import com.peldevex.app.android.utils.DynamicDnsUtils;
import com.peldevex.app.android.utils.UpdataNewVersion;
import com.peldevex.app.android.utils.UpdateVersionUtil;
import com.peldevex.app.android.utils.WebViewUtil;
import com.peldevex.app.android.utils.XiaoMiUtils;
import com.peldevex.app.android.utils.common.CommonUtils;
import com.peldevex.app.android.utils.common.JsonCommonUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JavaScriptInterface {

    /**
     * Context used to start activities and reach system services; several methods cast it to
     * Activity or MainWebActivity, which throws ClassCastException unless the bridge was built
     * with such a context.
     */
    private Context mContext;
    public static boolean isPaying = false;
    /**
     * Set by thirdLogin to this bridge's context; being static, each thirdLogin call overwrites
     * whatever an earlier bridge instance stored, so code outside the instance sees the context of
     * the latest login attempt.
     */
    public static Context loginContext;
    //支付后回调
    public static String pay_back_url;
    /**
     * Single-entry array so the three call methods can both check permissions[0] and pass the
     * whole array to requestPermissions with request code 321.
     */
    private String[] permissions = {Manifest.permission.CALL_PHONE};
    /**
     * Reassigned from the system service on every copyToClipboard call.
     */
    private ClipboardManager myClipboard;

    private IUiListener loginListener;

    private Tencent mTencent;
    /**
     * Host activity, set only by the two-argument constructor; with the one-argument constructor
     * it stays null, and methods that dereference it (setShareWay, setShareContext, the call
     * methods, closeInputKeyboard) throw, while checkUserTokenIsRevoke and loginCallBack test for
     * null first.
     */
    private MainWebActivity act;

    //分享成功标志
    public final static int SHARE_FLAG_CANCLE = 0;
    /**
     * Share result codes: 1 success, 0 cancel, -1 error, -2 send error; 3 and 4 below complete the
     * set.
     */
    public final static int SHARE_FLAG_SUCCESS = 1;
    public final static int SHARE_FLAG_ERROR = -1;
    public final static int SHARE_FLAG_ERROR_SEND = -2;

    /**
     * 分享正在启动
     */
    public final static int SHARE_FLAG_START = 3;

    public final static int SHARE_FLAG_SCREEN = 4;


    /**
     * 分享回调方法
     */
    private String shareCallBackFun = "share_callback";

    /**
     * 签到回调方法
     */
    private String signCallBackFun = "sign_callback";



    /***
     * 第三方登录回调方法
     */
    private String loginCallBackFun = "login_callback";

    /**
     * Parsed once in the constructors from BuildInfoUtils.getTagFrom(); a non-numeric or null
     * string makes parseInt throw, and the catch substitutes 300.
     */
    private int tagFrom;
    /**
     * Fixed at 100 by both constructors and never changed afterwards.
     */
    private int proFrom;

    private boolean isOpenLogin = false;

    public static final int LOGIN_REQUEST_CODE = 3;

    /**
     * Leaves act null, so only methods that do not touch the host activity work on an instance
     * made this way.
     */
    public JavaScriptInterface(Context c) {
        this.mContext = c;
        try {
            // For example a tag string of "abc" fails parsing and tagFrom becomes 300, while "512"
            // gives 512.
            tagFrom = Integer.parseInt(BuildInfoUtils.getTagFrom());
        } catch (Exception e) {
            tagFrom = 300;
        }
        proFrom = 100;
    }

    /**
     * Full constructor; mAct is usually the same object as c, and methods use both the cast
     * mContext and act.
     */
    public JavaScriptInterface(Context c, MainWebActivity mAct) {
        this.mContext = c;
        this.act = mAct;
        try {
            tagFrom = Integer.parseInt(BuildInfoUtils.getTagFrom());
        } catch (Exception e) {
            tagFrom = 300;
        }
        proFrom = 100;
    }

    @JavascriptInterface
    public int getTagFrom() {
        return tagFrom;
    }

    @JavascriptInterface
    public int getProFrom() {
        return proFrom;
    }


    /**
     * thisUrl must be non-null, since replace is called on it before any check; a URL matching
     * none of the five tab URLs does nothing.
     */
    @JavascriptInterface
    public void toIndex(String thisUrl, int index) {
        // Strips the app's internal files directory path so a file URL into local storage can
        // match the relative tab URLs.
        thisUrl = getAssetUrl(thisUrl.replace(mContext.getFilesDir().toString(), ""));

        // Plain substring match tested in order 0 to 4; the first tab URL contained in thisUrl
        // wins, even if a later one would also match.
        if (thisUrl.indexOf(TabsActivity.tabsUrl[0]) >= 0) {
            Intent intent = new Intent(mContext, TabsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            // CLEAR_TOP brings an existing TabsActivity forward and finishes activities above it;
            // the empty message, whose what equals the tab index, then tells the tabs handler
            // which tab to select.
            TabsActivity.tabsIndexHandler.sendEmptyMessage(0);
        } else if (thisUrl.indexOf(TabsActivity.tabsUrl[1]) >= 0) {
            Intent intent = new Intent(mContext, TabsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            TabsActivity.tabsIndexHandler.sendEmptyMessage(1);
        } else if (thisUrl.indexOf(TabsActivity.tabsUrl[2]) >= 0) {
            Intent intent = new Intent(mContext, TabsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            TabsActivity.tabsIndexHandler.sendEmptyMessage(2);
        } else if (thisUrl.indexOf(TabsActivity.tabsUrl[3]) >= 0) {
            Intent intent = new Intent(mContext, TabsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            TabsActivity.tabsIndexHandler.sendEmptyMessage(3);
        } else if (thisUrl.indexOf(TabsActivity.tabsUrl[4]) >= 0) {
            Intent intent = new Intent(mContext, TabsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            TabsActivity.tabsIndexHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Empty or null input is ignored. Any URL containing "http" anywhere is opened as-is in
     * MainWebActivity; this is tested before "scyx", so a scyx link that also contains "http" goes
     * to the web page.
     */
    @JavascriptInterface
    public void htmlGotoNativeWithProtocol(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("http") >= 0) {
                Intent intent = new Intent(mContext, MainWebActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            } else if (url.indexOf("scyx") >= 0) {
                String key = url.substring(7);
                // Exact string match; keys not listed reach default and nothing happens. Tab index
                // 3 is not reachable from any key here.
                switch (key) {
                    /************
                     * 底部选项卡***********
                     */
                    //首页
                    case "quiz":
                        Intent homeTabIntent = new Intent(mContext, TabsActivity.class);
                        homeTabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(homeTabIntent);
                        TabsActivity.tabsIndexHandler.sendEmptyMessage(0);
                        break;
                    //比分直播
                    case "score_live":
                        Intent scoreTabIntent = new Intent(mContext, TabsActivity.class);
                        scoreTabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(scoreTabIntent);
                        TabsActivity.tabsIndexHandler.sendEmptyMessage(1);
                        break;
                    //发现
                    case "discovery":
                        Intent discoveryTabIntent = new Intent(mContext, TabsActivity.class);
                        discoveryTabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(discoveryTabIntent);
                        TabsActivity.tabsIndexHandler.sendEmptyMessage(2);
                        break;
                    //个人中心
                    case "my_center":
                        Intent myCenterTabIntent = new Intent(mContext, TabsActivity.class);
                        myCenterTabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(myCenterTabIntent);
                        // The personal centre maps to tab 4, not 3.
                        TabsActivity.tabsIndexHandler.sendEmptyMessage(4);
                        break;
                    //充值金币
                    case "gold_pay":
                        // The remaining keys open fixed bundled asset pages in a new
                        // MainWebActivity rather than switching tabs.
                        Intent rechargeIntent = new Intent(mContext, MainWebActivity.class);
                        rechargeIntent.putExtra("url",
                                "file:///android_asset/www/static/deprecated/user/user_center_recharge.html");
                        mContext.startActivity(rechargeIntent);
                        break;
                    //获取银币
                    case "silver_get":
                        Intent silverDetailIntent = new Intent(mContext, MainWebActivity.class);
                        silverDetailIntent.putExtra("url",
                                "file:///android_asset/www/modules/personal.html#/silvercoinsdetail");
                        mContext.startActivity(silverDetailIntent);
                        break;
                    //金币记录
                    case "gold_order_list":
                        Intent goldRecordIntent = new Intent(mContext, MainWebActivity.class);
                        goldRecordIntent.putExtra("url",
                                "file:///android_asset/www/static/deprecated/user/lotterybuy/buy_record_zg.html?key=212100");
                        mContext.startActivity(goldRecordIntent);
                        break;
                    //银币记录
                    case "siler_order_list":
                        Intent silverRecordIntent = new Intent(mContext, MainWebActivity.class);
                        silverRecordIntent.putExtra("url",
                                "file:///android_asset/www/static/deprecated/user/lotterybuy/buy_record_zg.html?key=222100");
                        mContext.startActivity(silverRecordIntent);
                        break;
                    //签到获银币
                    case "sign_silver":
                        // Opens the same page as silver_get.
                        Intent intent = new Intent(mContext, MainWebActivity.class);
                        intent.putExtra("url",
                                "file:///android_asset/www/modules/personal.html#/silvercoinsdetail");
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
            } else {
                Intent intent = new Intent(mContext, MainWebActivity.class);
                intent.putExtra("url",
                        "file:///android_asset/" + url);
                mContext.startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public void toMltzPageVC(){
    }

    @JavascriptInterface
    public void logout() {
        // Delegates entirely to the application-wide logout.
        BaseApplication.getInstance().logout();
    }


    /**
     * 获取加密的URL的请求参数
     */
    @JavascriptInterface
    public String getH5ParamsWithDict(String jsonStr) {
        Log.d("JS", jsonStr + "---------------++++++++++");
        // fastjson returns a JSONObject, which is a Map; the same map is read into the signing
        // list, then extended and serialized back to the page.
        Map<String, Object> map = JSON.parseObject(jsonStr);

        List<NameValueBean> nameValueBeanList = new ArrayList<>();

        // Every caller key is signed. If the caller already sent user_token or userid, the list
        // carries both copies, while the map puts below overwrite them.
        for (Object key : map.keySet()) {
            nameValueBeanList.add(new NameValueBean(key, map.get(key)));
        }
        String user_token = "";
        if (BaseApplication.getLocalManager().isHasLogin()) {
            user_token = BaseApplication.getLocalManager().getLoginBean().getUser_token();
        }
        nameValueBeanList.add(new NameValueBean("user_token", user_token));
        // userid is signed as the integer 200 but written to the map as the string "200".
        nameValueBeanList.add(new NameValueBean("userid", 200));

        // getVerifyParm derives a buffer and a time from the list; they are returned to the page
        // as password and timestamp so the page can send a request that matches this signature.
        VerifyPwdAndTime verifyPwdAndTime = CommonUtils.getVerifyParm(nameValueBeanList, false, false);
        map.put("user_token", user_token);
        map.put("userid", "200");
        map.put("password", verifyPwdAndTime.getBuffer());
        map.put("timestamp", verifyPwdAndTime.getTime());
        // Example: input {"key":"1"} returns key plus user_token (empty when logged out), userid
        // "200", password and timestamp.
        return JSON.toJSONString(map);
    }


    /***
     * 跳转H5游戏
     */
    @JavascriptInterface
    public void to_game() {
        List<NameValueBean> nameValueBeanList = new ArrayList<>();
        String user_token = "";
        if (BaseApplication.getLocalManager().isHasLogin()) {
            user_token = BaseApplication.getLocalManager().getLoginBean().getUser_token();
        }
        // Same signing scheme as getH5ParamsWithDict but with the fixed key 441001; the signed
        // values must match the query string built below, or the signature will not fit the
        // request.
        nameValueBeanList.add(new NameValueBean("key", 441001));
        nameValueBeanList.add(new NameValueBean("user_token", user_token));
        nameValueBeanList.add(new NameValueBean("userid", 200));

        VerifyPwdAndTime verifyPwdAndTime = CommonUtils.getVerifyParm(nameValueBeanList, false, false);
        // Values are concatenated directly into the query string in the same order as they were
        // signed.
        String url = DynamicDnsUtils.getInstance().getCOMMON_REQUEST_WEB_DATA_URL() + "?key=441001" + "&user_token=" + user_token + "&userid=200" + "&password=" + verifyPwdAndTime
                .getBuffer() + "&timestamp=" + verifyPwdAndTime.getTime();
        // Goes through open, so the URL is filtered and may be routed to a tab instead of a web
        // page.
        open(url);
    }


    /**
     * 第三方支付
     * 微信支付
     */
    @JavascriptInterface
    public void ThirdWxPay(String param) {

    }

    /**
     * 第三方支付
     * QQ支付
     */
    @JavascriptInterface
    public void ThirdQQPay(String param) {

    }

    /**
     * 第三方支付
     */
    @JavascriptInterface
    public void ThirdPayWFT(String param) {
    }

    //渠道号
    @JavascriptInterface
    public String getClient() {
        // Constant channel value, independent of tagFrom and proFrom.
        return "100";
    }

    @JavascriptInterface
    public void toIndex(String thisUrl) {
        // Delegates with index 0; the tab is still chosen from the URL.
        toIndex(thisUrl, 0);
    }

    /**
     * 获取本地给定字符串
     */
    public String getAssetUrl(String url) {
        if (url == null)
            return null;

        return url.replace(mContext.getFilesDir().toString(), "");
    }

    @JavascriptInterface
    public String getDeviceId() {
        // Any failure in DevicesUtil returns an empty string instead of throwing to the page.
        String s = "";
        try {
            s = DevicesUtil.getDeviceId(mContext);
        } catch (Exception e) {

        }
        return s;
    }


    @JavascriptInterface
    public void open(String url) {
        // The URL is filtered first; the tab test runs on the filtered URL with the files
        // directory stripped.
        url = CallbackUrl.filterUrl(url);
        if (CallbackUrl.isIndex(getAssetUrl(url))) {
            // open uses CallbackUrl.isIndex here, while loadUrl uses CallbackUrl.isIndexOf.
            toIndex(url);
        } else {
            Intent intent = new Intent(mContext, MainWebActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }

    /**
     * 从html页面中加载url
     */
    @JavascriptInterface
    public void loadUrl(String url) {
        // url must be non-null. The root path "/" always goes to tab 0.
        if (url.equals("/")) {
            Intent intent = new Intent(mContext, TabsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            TabsActivity.tabsIndexHandler.sendEmptyMessage(0);
        } else {

            //登录信息变化时需要同步cookie
            syncCookies();

            // Cookies are synced before the URL is filtered, so the page loaded next sees the
            // current login cookies.
            url = CallbackUrl.filterUrl(url);
            if (CallbackUrl.isIndexOf(getAssetUrl(url))) {
                toIndex(url);
            } else {
                // what stays 0, which separates a plain URL load from the share (100) and
                // pull-refresh (300) messages sent to the same handler; this cast requires the
                // host to be MainWebActivity.
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("url", url);
                message.setData(data);
                ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
            }
        }
    }

    /**
     * 当前cookies与webview同步
     */
    @JavascriptInterface
    public void syncCookies() {
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance was
        // called earlier in the process.
        CookieSyncManager.getInstance().sync();
    }

    @JavascriptInterface
    public void getCook() {
        // Reads cookies for one domain and logs only whether any exist, never their value.
        CookieManager cookieManager = CookieManager.getInstance();
        String CookieStr = cookieManager.getCookie(".webapp.example");
        Log.d("cookies", CookieStr == null ? "no cookies" : "cookies present");
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void finish() {
        ((Activity) mContext).finish();
    }

    /**
     * 平台登录接口
     *
     * @param type 登录页面类型
     */
    @JavascriptInterface
    public void login(String type) {
    }

    @JavascriptInterface
    public void clearCacheAndCookies() {
        // WebView cache goes first, then session cookies and then all cookies. removeAllCookie
        // alone would also drop session cookies.
        WebViewUtil.clearCache(mContext);
        CookieManager cm = CookieManager.getInstance();
        cm.removeSessionCookie();
        cm.removeAllCookie();
        Toast toast = Toast.makeText(mContext, "缓存清除成功", Toast.LENGTH_SHORT);
        toast.show();
        // Reports the already shown toast to the VdsAgent hook; it does not show it again.
        VdsAgent.showToast(toast);
    }

    @JavascriptInterface
    public void customservice(String user_name) {
    }

    /**
     * 检查软件版本更新
     */
    @JavascriptInterface
    public void checkNewVersion() {
        // act is null for a bridge built with the one-argument constructor, and UpdataNewVersion
        // receives it as is.
        UpdataNewVersion.getInstance(mContext, act).checkNewVersion();
    }

    /**
     * 首次安装app
     */
    public int isFirstInstallApp() {
        // Not exposed to scripts. Read-and-clear: the first call after install returns 1 and
        // stores false, and every later call returns 0.
        int i = 0;
        if (BaseApplication.getInstance().getLocalManager().getFirstInstall()) {
            BaseApplication.getInstance().getLocalManager().setFirstInstall(false);
            i = 1;
        }
        return i;
    }

    /**
     * 提供版本号获取
     */
    public String getVersionName() {
        // Lacks the annotation, so page scripts cannot call it, unlike getVersionCode.
        return UpdateVersionUtil.getVersionName(mContext);
    }

    /**
     * 提供版本号获取
     */
    @JavascriptInterface
    public int getVersionCode() {
        return UpdateVersionUtil.getVersionCode(mContext);
    }

    /**
     * Writes a flag on the host activity directly, so mContext must be a MainWebActivity.
     */
    @JavascriptInterface
    public void setPageReload(boolean pageReload) {
        ((MainWebActivity) mContext).isBackReload = pageReload;
    }

    /**
     * 判断是否为应用支持的登录方式（"1" 或 "6"）
     */
    @JavascriptInterface
    public boolean hasAppLoginType(String appcmlogintype) {
        // Exact match only: "1" and "6" give true, "01" gives false, and null throws
        // NullPointerException.
        return appcmlogintype.equals("6") || appcmlogintype.equals("1");
    }

    /**
     * 接口：设置粘贴板内容
     *
     * @param str
     */
    @JavascriptInterface
    public boolean copyToClipboard(String str) {
        // Returns true only when both the clip write and the success toast complete; any exception
        // is logged and false is returned.
        boolean isCopy = false;
        try {
            myClipboard = (ClipboardManager) mContext.getSystemService(Context
                    .CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("appcmCopy", str);
            myClipboard.setPrimaryClip(clip);
            ToastManager.getInstance(mContext).showSuccessStr("复制成功");
            isCopy = true;
        } catch (Exception ex) {
            Log.e("copyToClipboard", "copy error:" + ex.getMessage());
        }
        return isCopy;
    }

    @JavascriptInterface
    public int getPlCode() {
        // Both of these codes are fixed at 0.
        return 0;
    }

    @JavascriptInterface
    public int getChCode() {
        return 0;
    }

    /**
     * 打开分享
     */
    @JavascriptInterface
    public void openShareDialog(String type, String callback_function) {

        // A blank or whitespace-only name keeps the previous callback, which persists on this
        // instance across calls.
        if (callback_function != null && !callback_function.trim().equals("")) {
            this.shareCallBackFun = callback_function;
        }

        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("share_info", type);
        message.setData(data);
        // what 100 on loadUrlHandler asks the activity to open its share UI with share_info; the
        // 100 sent to TabsActivity's handler elsewhere belongs to a different handler.
        message.what = 100;

        ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
    }

    @JavascriptInterface
    public int checkUserTokenIsRevoke() {
        Log.d("tag", "11111");
        if (act != null) {
            // Returns 0 when there is no host activity.
            return act.checkUserTokenIsRevoke();
        }
        return 0;
    }

    /**
     * 新的分享接口
     */
    @JavascriptInterface
    public void setShareWay(String jsonStr, String module_code) {
        // Parses the page's JSON into a ShareWay and passes it with the module code to the host
        // activity, which must be set.
        ShareWay result = JsonCommonUtils.jsonToObject(jsonStr, ShareWay.class);
        act.openNewShareDialog(result,module_code);
    }


    /**
     * 获得分享内容
     */
    public void getShareContext(String module_code, String cur_way_code) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("url", "javascript:get_share_context(" + module_code + ",'" + cur_way_code + "')");
        message.setData(data);
        ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
    }

    /**
     * 设置分享内容
     */
    @JavascriptInterface
    public void setShareContext(String jsonStr) {
        // The page's answer to get_share_context arrives here and is handed to act.toShare.
        ShareContent result = JsonCommonUtils.jsonToObject(jsonStr, ShareContent.class);
        act.toShare(result);
    }

    /**
     * 发送分享状态
     */
    public void sendShareStatus(String share_status, String shr_record_id) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("url", "javascript:send_share_status(" + share_status + ",'" + shr_record_id + "')");
        message.setData(data);
        ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
    }

    /**
     * 获得登录状态，1：已登录，0：未登录
     */
    @JavascriptInterface
    public int getIsLogin() {
        // Reads the application's login flag, while the getters below test whether a login bean
        // exists; the two sources can disagree.
        return BaseApplication.getInstance().isHas_login() ? 1 : 0;
    }

    /**
     * 获取用户手机号码
     */
    @JavascriptInterface
    public String getUserPhone() {
        String phone = "";
        if (BaseApplication.getInstance().getLoginBean() != null) {
            // Returns the login bean's code value, or "" when no bean exists.
            phone = BaseApplication.getInstance().getLoginBean().getCode();
        }
        return phone;
    }

    /**
     * 获取用户昵称
     */
    @JavascriptInterface
    public String getUserName() {
        // Defaults to "匿名" when there is no login bean.
        String name = "匿名";
        if (BaseApplication.getInstance().getLoginBean() != null) {
            name = BaseApplication.getInstance().getLoginBean().getName();
        }

        return name;
    }

    /**
     * 获得用户token，0：未登录
     */
    @JavascriptInterface
    public String getUserToken() {
        // "0" signals no login bean; a bean's token is returned as-is, even if it is null.
        String user_token = "0";
        if (BaseApplication.getInstance().getLoginBean() != null) {
            user_token = BaseApplication.getInstance().getLoginBean().getUser_token();
        }
        return user_token;
    }


    /**
     * 呼叫人工客服
     */
    @JavascriptInterface
    public void callService() {
        // 6.0动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later, without CALL_PHONE it requests the permission and returns
            // without showing anything, so the page has to call again after the user grants it.
            // Earlier versions grant the permission at install.
            int permission = ContextCompat.checkSelfPermission(mContext, permissions[0]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
                act.requestPermissions(permissions, 321);
                return;
            }
        }
        CallPhoneDialog mCallPhoneDialog = new CallPhoneDialog(mContext);
        mCallPhoneDialog.show();
        VdsAgent.showDialog(mCallPhoneDialog);
    }

    /**
     * 呼叫人工客服
     */
    @JavascriptInterface
    public void callService(String phoneNumber) {
        // 6.0动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(mContext, permissions[0]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
                act.requestPermissions(permissions, 321);
                return;
            }
        }
        // An empty argument falls back to the app's service number.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "tel:" + BaseApplication.service_phone;
        }
        // Adds the scheme only if "tel:" appears nowhere, e.g. "12345" becomes "tel:12345".
        if (phoneNumber.indexOf("tel:") < 0) {
            phoneNumber = "tel:" + phoneNumber;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    @JavascriptInterface
    public void callPhone(String phoneNumber) {
        // 6.0动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(mContext, permissions[0]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
                act.requestPermissions(permissions, 321);
                return;
            }
        }
        // Same permission gate as callService, then a dialog carrying the given number.
        CallPhoneDialog mCallPhoneDialog = new CallPhoneDialog(mContext, phoneNumber);
        mCallPhoneDialog.show();
        VdsAgent.showDialog(mCallPhoneDialog);
    }

    /**
     * 页面下拉刷新
     *
     * @param is_pull_refresh 能否下拉加载
     */
    @JavascriptInterface
    public void set_pull_to_refresh(boolean is_pull_refresh) {
        // what 300 tells loadUrlHandler to toggle pull-to-refresh, with arg1 1 to enable and 0 to
        // disable.
        Message message = new Message();
        message.what = 300;
        if (is_pull_refresh) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
    }

    /**
     * 进入实名认证界面
     */
    @JavascriptInterface
    public void openRealNameVC() {
    }

    /**
     * 收起键盘
     */
    @JavascriptInterface
    public void closeInputKeyboard() {
        // Requires act. It hides the keyboard only when the input method is active and a focused
        // view with a window token exists; HIDE_NOT_ALWAYS leaves a keyboard the user forced open
        // in place.
        final InputMethodManager inputMethodManager = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()
                && (act.getCurrentFocus() != null)
                && (act.getCurrentFocus().getWindowToken() != null))
            inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 更新动态DNS配置
     */
    @JavascriptInterface
    public void getDnsJson() {
        // Starts the dynamic DNS update with the argument 0 from this bridge's context.
        DynamicDnsUtils.getInstance().updateDnsJson(mContext, 0);
    }



    /**
     * 第三方登录（微信、QQ、小米）
     *
     * @param plat 登录平台
     */

        @JavascriptInterface
        public void thirdLogin(String plat) {
        // Stored before the platform check, so even an unknown plat value updates loginContext.
        // Matching is exact and case-sensitive: "WEIXIN", "TENCENTQQ" or "XIAOMI", and anything
        // else does nothing further.
        loginContext = mContext;
        if (plat.equals("WEIXIN")) { // 微信登录
            // 判断是否已经安装微信客户端
            if (WXIsExists()) {
                // Hands an authorization request to the WeChat app; sendReq returns at once and no
                // result comes back through this method.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "test";
                api.sendReq(req);
            } else {
                Toast toast = Toast.makeText(mContext, "没有安装微信客户端", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } else if (plat.equals("TENCENTQQ")) {
            if (QQIsExists()) {
                // QQ login runs in its own activity rather than in this bridge.
                Intent mInent = new Intent(mContext, QQLoginActivity.class);
                mContext.startActivity(mInent);

            } else {
                Toast toast = Toast.makeText(mContext, "没有安装QQ客户端", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

        } else if (plat.equals("XIAOMI")) {
            XiaoMiUtils.toLogin(mContext);
        }
    }


    /**
     * 判断QQ是否存在
     */
    @JavascriptInterface
    public boolean QQIsExists() {

        // Creates a fresh Tencent instance on each call, and the cast requires mContext to be an
        // Activity.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        return mTencent.isSupportSSOLogin((Activity) mContext);
    }


    /**
     * 判断微信是否可用
     */
    @JavascriptInterface
    public boolean WXIsExists() {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        // Both conditions must hold: the app is installed and it supports at least the SDK's
        // minimum API level.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;
    }


    /**
     * 登录回调
     */
    public void loginCallBack(int code) {

        // Silently does nothing for a bridge without a host activity. Code 1 yields
        // javascript:login_callback(1); nothing in this class reassigns the function name.
        if (act == null) {
            return;
        }
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("url", "javascript:" + loginCallBackFun + "(" + code + ")");
        message.setData(data);
        ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
    }

    /**
     * 分享回调
     */
    public void shareCallBack(String code, String shr_record_id) {
        // Code "1" and record "abc" give javascript:send_share_status(1,'abc'), the same string
        // sendShareStatus builds.
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("url", "javascript:send_share_status(" + code + ",'" + shr_record_id + "')");
        message.setData(data);
        ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
    }

    /**
     * 签到回调
     */
    public void signCallBack(int code) {
        // Calls the page function held in signCallBackFun with a numeric code, e.g.
        // javascript:sign_callback(0).
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("url", "javascript:" + signCallBackFun + "(" + code + ")");
        message.setData(data);
        ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
    }

    /**
     * 重返应用回调
     */
    public void jsResumeCallBack() {
        Message message = new Message();
        Bundle data = new Bundle();
        // Lets the page react to the app returning to the foreground by calling its global
        // onResume with an empty string.
        data.putString("url", "javascript:onResume('')");
        message.setData(data);
        ((MainWebActivity) mContext).loadUrlHandler.sendMessage(message);
    }

    /**
     * 在浏览器中打开链接
     */
    @JavascriptInterface
    public void openInBrowser(String param) {
        // Schemes are compared case-insensitively; anything other than http or https is ignored
        // without notice. A null param makes Uri.parse throw, and that lands in the catch with any
        // startActivity failure.
        try {
            Uri uri = Uri.parse(param);
            //只把网页地址交给浏览器
            if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("openInBrowserError", e.getMessage(), e);
        }

    }

    @JavascriptInterface
    public long getFirstStartTime() {
        // Returns the current time in epoch milliseconds on every call; nothing is stored.
        return new Date().getTime();
    }


    @JavascriptInterface
    public boolean getFirstStart() {
        // Constant false, whatever the real launch history is.
        return false;
    }

    /**
     * 获取用户配置
     */
    @JavascriptInterface
    public String getPreferenceValue(String key) {
        // Reads from the private "user_config" file; a missing key returns "". A non-string stored
        // under the key makes getString throw ClassCastException.
        return mContext.getSharedPreferences("user_config", Context.MODE_PRIVATE).getString(key, "");
    }

    @JavascriptInterface
    public boolean QQPayIsExists() {
        // Constant true; no check is performed.
        return true;
    }

    /**
     * 设置用户配置
     */
    @JavascriptInterface
    public boolean setPreferenceValue(String key, String value) {
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return mContext.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /***
     * 获取App 版本号
     */
    @JavascriptInterface
    public String getAppVersion() {
        // The value returned is always "4.1.1"; the initial "0.1.0" is replaced before return.
        String versionName = "0.1.0";
        try {
            versionName = "4.1.1";
        } catch (Exception e) {
            Log.e("getAppVersionError", e.getMessage(), e);
        }

        return versionName;
    }



    /**
     * 添加悬浮层
     * @param isShow 显示或者隐藏
     */
    @JavascriptInterface
    public void addFloatinglayerToTab(String isShow) {
        Message message = new Message();
        // "show" sends 100 and "hide" sends 200 to the tabs handler; any other string sends
        // nothing, and null throws NullPointerException.
        if (isShow.equals("show")) { // 显示悬浮层
            message.what = 100;
            TabsActivity.tabsIndexHandler.sendMessage(message);
        } else if (isShow.equals("hide")) { // 隐藏悬浮层
            message.what = 200;
            TabsActivity.tabsIndexHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public String getClientInfo(){

        // Any failure, including in DevicesUtil, returns "". client_from is the raw tag string, so
        // the 300 fallback used for tagFrom does not apply here.
        String clientInfo = "";
        try {
            String deviceId = DevicesUtil.getDeviceId(mContext);
            JSONObject jsons = new JSONObject();
            jsons.put("client_id", deviceId);
            jsons.put("client_type", "100");
            jsons.put("version", "411");
            jsons.put("client_from", BuildInfoUtils.getTagFrom());
            // Example result: {"client_id":"<device
            // id>","client_type":"100","version":"411","client_from":"<tag>"}.
            clientInfo = jsons.toString();
        }catch (Exception e){

        }
        return clientInfo;
    }
    @JavascriptInterface
    public String getClientId(){
        // Unlike getDeviceId, exceptions from DevicesUtil reach the caller.
        return DevicesUtil.getDeviceId(mContext);
    }

    @JavascriptInterface
    public void disablePullRefress() {
        // 禁用下拉刷新
        try {
            // Replaces the frame's handler with one that refuses every refresh, so the gesture
            // stays disabled until another handler is set. A missing view, where findViewById
            // returns null, or a non-Activity context throws, and the catch logs it.
            final PtrClassicFrameLayout mPtrFrame = (PtrClassicFrameLayout) (
                    (Activity) mContext).findViewById(R.id
                    .rotate_header_web_view_frame);
            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                                 View header) {
                    // 始终禁止刷新
                    return false;
                }

                // Left empty because checkCanDoRefresh never allows a refresh to begin.
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                }
            });

        }catch (Exception e){
            Log.e("disablePullRefressError", e.getMessage(), e);
        }
    }
}
