/*
 * Hosts the app's web pages in a pull-to-refresh WebView and connects them to native features: URL
 * routing, image upload, share dialogs and sign-in prompts. OnBindDataWithUi picks the start URL
 * from the intent, registers a JavaScriptInterface under the name appyqd, and installs chrome and
 * page clients that send special schemes to other activities. Messages sent to loadUrlHandler
 * start share-way or sign-in queries, toggle pull-to-refresh, or load a URL. Network replies
 * return through onEventRunEnd, which opens the share dialog, runs a share through the share SDK,
 * or shows a SignInDialog; results go back to the page through JavaScriptInterface callbacks.
 * HttpParamUtil holds one shared parameter list, so each request clears it and refills it just
 * before posting.
 */
package com.peldevex.app.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmb.pb.util.CMBKeyboardFunc;

import com.peldevex.app.android.BaseActivity;
import com.peldevex.app.android.BaseApplication;
import com.peldevex.app.android.R;
import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.bean.EnableShrWay;
import com.peldevex.app.android.bean.ShareContent;
import com.peldevex.app.android.bean.ShareWay;
import com.peldevex.app.android.bean.SignData;
import com.peldevex.app.android.bean.VerifyPwdAndTime;
import com.peldevex.app.android.bean.down.CommonDown;
import com.peldevex.app.android.bean.down.NameValueBean;
import com.peldevex.app.android.constant.EventCode;
import com.peldevex.app.android.dialog.SignInDialog;
import com.peldevex.app.android.event.base.BaseEvent;
import com.peldevex.app.android.event.httpevent.common.ShareContentEvent;
import com.peldevex.app.android.event.httpevent.common.ShareWayEvent;
import com.peldevex.app.android.event.httpevent.common.SignEvnet;
import com.peldevex.app.android.manage.AndroidEventManager;
import com.peldevex.app.android.modle.CallbackUrl;
import com.peldevex.app.android.plugins.JavaScriptInterface;
import com.peldevex.app.android.ui.file.ReWebChomeClient;
import com.peldevex.app.android.utils.ActivityStatusUtil;
import com.peldevex.app.android.utils.DynamicDnsUtils;
import com.peldevex.app.android.utils.HttpUtils;
import com.peldevex.app.android.utils.ImageUtil;
import com.peldevex.app.android.utils.URLAnalysis;
import com.peldevex.app.android.utils.UpdataNewVersion;
import com.peldevex.app.android.utils.common.CommonUtils;
import com.peldevex.app.android.utils.common.DialogUtils;
import com.peldevex.app.android.utils.common.HttpParamUtil;
import com.peldevex.app.android.utils.common.JsonCommonUtils;
import com.peldevex.app.android.widget.MyWebView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SignInDialog.SignInLinstener so the sign-in dialog opened in onEventRunEnd can report
 * its outcome to onSignInStatus, which forwards it to the page.
 */
public class MainWebActivity extends BaseActivity implements SignInDialog.SignInLinstener {
    public static final String APP_SCHEME = "peldevex";
    /**
     * Request codes for the two file-chooser sources, 10000 for the gallery and 10001 for the
     * camera; onActivityResult treats both the same way.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 10000;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = REQUEST_CODE_PICK_IMAGE + 1;
    /**
     * Assigned in OnInitUiAndData and isCanLoad, and set to null in onDestroy.
     */
    public Context mContext;
    public MyWebView mainWebView = null;
    public JavaScriptInterface jsInterface;
    /**
     * When true, onResume reloads the current page every time the activity comes back to the
     * foreground.
     */
    public boolean isBackReload = false;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Holds the start URL, any payment-scheme URL the page navigated to, or a value set through
     * setmUrl; onResume reads it to decide whether to notify the page.
     */
    private String mUrl;
    /**
     * Filled from the trsOrderNo query parameter when the page navigates to a URL that contains
     * it.
     */
    private String orderNo;
    /**
     * Pending file-chooser answers: mUploadMsg is the single-Uri form and mFilePathCallback the
     * Uri[] form. Each is set to null once it has been answered, so it receives a value at most
     * once.
     */
    public ValueCallback<Uri> mUploadMsg;
    public ValueCallback<Uri[]> mFilePathCallback;
    /**
     * The intent launched by showOptions. It is kept because ImageUtil.retrievePath needs it
     * together with the result data to find the picked or captured file.
     */
    private Intent mSourceIntent;
    private View mDecorView;
    private Dialog mShareDialog;
    private ShareWay shareWay;
    private EnableShrWay enableShrWay;
    /**
     * Starts as "100" and is replaced by the code passed to openNewShareDialog; btnlistener sends
     * it with the chosen share way.
     */
    private String module_code = "100";
    private Button btLoad;
    /**
     * The order matters: showOptions and onRequestPermissionsResult check only index 0, the camera
     * permission, although both permissions are requested together.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The handler binds to the looper of the thread that builds the activity, so its work runs on
     * the UI thread. It overrides dispatchMessage and still calls super, so a handleMessage
     * override would also run.
     */
    @SuppressLint("HandlerLeak")
    public Handler loadUrlHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Code 100 asks the server which share ways are enabled; the reply reaches
                // onEventRunEnd as QUERY_SHARE_WAY.
                case 100:
                    getShareWay();
                    break;
                // Code 200 queries sign-in status for the logged-in user token. The shared
                // parameter list is cleared first so no values left from an earlier request are
                // sent.
                case 200:
                    HttpParamUtil.getHttpParam().clear();
                    HttpParamUtil.addParamItem("key", "400012");
                    HttpParamUtil.addParamItem("user_token", BaseApplication.getInstance().getLoginBean().getUser_token());
                    HttpParamUtil.addParamItem("password", HttpParamUtil.formatUrl(false, true));
                    AndroidEventManager.getInstance().addEventListener(EventCode.QUERY_SIGN_IN, MainWebActivity.this, true);
                    AndroidEventManager.getInstance().postEvent(EventCode.QUERY_SIGN_IN, 0, DynamicDnsUtils.getInstance().getCOMMON_REQUEST_WEB_DATA_URL(), HttpParamUtil.getHttpParam());
                    break;
                // Code 300 toggles pull-to-refresh from arg1, for example a message with arg1 1
                // enables it and arg1 0 disables it.
                case 300:
                    //arg1 为 1 时允许下拉刷新
                    if (msg.arg1 == 1) {
                        mPtrFrame.setEnabled(true);
                    } else {
                        mPtrFrame.setEnabled(false);
                    }
                    break;
                // Any other code loads the URL in the message bundle under "url". A URL that fails
                // isCanLoad is replaced by the callback URL, and the WebView is looked up again if
                // onDestroy has set it to null.
                default:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String url = bundle.getString("url");
                        Log.v("xika", "url:" + url);
                        if (url != null) {
                            if (!isCanLoad(url)) {
                                url = CallbackUrl.getCallbackurl();
                            }
                            if (mainWebView == null) {
                                mainWebView = (MyWebView) findViewById(R.id.cp_webview);
                            }
                            mainWebView.loadUrl(url);
                        }
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The first-tab check runs before super.onCreate and applies only when the "url" extra
        // equals TabsActivity.tabsUrl[0].
        String url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url))
        {
            if(url.equals(TabsActivity.tabsUrl[0])){
                setTabView(true);
            }
        }
        super.onCreate(savedInstanceState);
        // On API 21 and up, the translucent status bar is turned off and the window draws its own
        // system bar background. The first content child stops fitting system windows so the page
        // can extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21
            Window window = getWindow();
            // 取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //让view不根据系统窗口来调整自己的布局
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            // The content view may have no child yet at this point, hence the null check.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19
        }
        mDecorView = getWindow().getDecorView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_shop;
    }

    @Override
    protected void OnInitUiAndData() {
        super.OnInitUiAndData();
        // Looks up the views that OnBindDataWithUi configures next; the Ptr frame and WebView must
        // both exist in R.layout.act_shop.
        mContext = this;
        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.rotate_header_web_view_frame);
        mainWebView = (MyWebView) this.findViewById(R.id.cp_webview);
        btLoad = (Button) findViewById(R.id.bt_load);
        Log.e("Thread---zl", Thread.currentThread().toString() + "   OnInitUiAndData");
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void OnBindDataWithUi() {

        super.OnBindDataWithUi();
        // On API 21 and up, the WebView accepts third-party cookies, which embedded pages from
        // other hosts need to keep their sessions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mainWebView, true);
        }
        btLoad.setOnClickListener(this);
        jsInterface = new JavaScriptInterface(mContext, this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");    //插件  获取客户端的地址
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.getQueryParameter("url");
                //外部链接只能打开应用内的页面
                if (url != null && !url.startsWith("file:///android_asset/")) {
                    url = null;
                }
            }
        }
        //地址为空或不允许加载时使用回调地址
        if (url == null || url.equals("") || !isCanLoad(url)) {
            url = CallbackUrl.getCallbackurl();
        }
        if(!TextUtils.isEmpty(url))
        {
            if(url.equals("file:///android_asset/www/modules/experience.html?chi=3#/")){
                setTitle("experience");
            }
        }
        mUrl = url;
        mainWebView.loadUrl(url);
        // The name "appyqd" must match the object that page scripts and the injected return button
        // in onPageFinished call.
        mainWebView.addJavascriptInterface(jsInterface, "appyqd");
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 是否不拦截水平滑动，true:在水平方向允许拦截，false,在水平方向不允许拦截
        mPtrFrame.disableWhenHorizontalMove(true);
        // Pull-to-refresh is allowed only when the WebView is scrolled to the top. A pull reloads
        // the page, and onProgressComplete below collapses the header when loading ends.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mainWebView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mainWebView.reload();
            }
        });

        // The chrome client reports the two file-chooser forms and load completion. Both chooser
        // forms store their callback and open showOptions; onActivityResult or ReOnCancelListener
        // answers them later.
        ReWebChomeClient client = new ReWebChomeClient(new ReWebChomeClient.OpenFileChooserCallBack() {

            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMsg = uploadMsg;
                showOptions();
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
                mFilePathCallback = filePathCallback;
                showOptions();
            }

            @Override
            public void onProgressComplete() {
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
            }
        });
        mainWebView.setWebChromeClient(client);
        // Registers the same chrome client with VdsAgent as well.
        VdsAgent.setWebChromeClient(mainWebView, client);
        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                //商易通页面插入H5返回按钮
                if (url.indexOf("/merpay/display/") >= 0) {
                    super.onPageFinished(view, url);
                    String js = "$(\"<a href='javascript:appyqd.finish();' class='return' style='position: absolute;z-index: 5;left: 0;top: 0;height: 3.666rem;padding-left: 1.25rem;'></a>\").insertBefore($('h3'));";
                    js = "javascript:" + js;
                    view.loadUrl(js);
                    VdsAgent.loadUrl(view, js);
                }
                //移动适应chinapay页面
                if (url.indexOf("payment.chinapay.com/CTITS") >= 0) {
                    super.onPageFinished(view, url);
                    String js = "$(\"meta[name='viewport']\").attr(\"content\",\"width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no,minimal-ui\");";
                    js = "javascript:" + js;
                    view.loadUrl(js);
                    VdsAgent.loadUrl(view, js);
                }

            }

            // Routing order matters: the keyboard handler, callback URL, intent:, tel:, http/file
            // and other schemes are checked in turn. Anything not claimed reaches the
            // deprecated-index check at the end. Returning true stops the WebView from loading the
            // URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The > 0 test needs the marker after the start of the URL; the order number is
                // read through URLAnalysis into orderNo.
                if (url.indexOf("merpay/invoke?trsOrderNo") > 0) {
                    URLAnalysis.getInstance().analysis(url);
                    orderNo = URLAnalysis.getInstance().getParam("trsOrderNo");
                }
                if (!TextUtils.isEmpty(url)) {
                    // Payment-app URLs are recorded in mUrl so onResume can see where the page
                    // went before the app left the foreground.
                    if (url.indexOf("weixin://wap/pay") >= 0
                            || url.indexOf("alipays://platformapi") >= 0) {
                        mUrl = url;
                    }
                }
                try {
                    // The single-argument constructor is used if jsInterface is null here; the
                    // handlers below call it directly.
                    if (jsInterface == null) {
                        jsInterface = new JavaScriptInterface(mContext);
                    }
                    CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(MainWebActivity.this);
                    // When CMBKeyboardFunc handles the URL, routing stops there.
                    if (kbFunc.HandleUrlCall(view, url)) {
                        return true;
                    }
                    //回调地址返回首页
                    if (CallbackUrl.isIndexOf(url)) {
                        jsInterface.toIndex(CallbackUrl.getCallbackurl());
                        return true;
                    }
                    // intent: URLs are parsed and limited to browsable targets by adding
                    // CATEGORY_BROWSABLE and clearing component and selector. They are launched
                    // only if ActivityStatusUtil finds a handler, and are consumed either way. A
                    // parse failure is logged and falls through to the end check.
                    if (url.startsWith("intent://")) {
                        try {
                            Intent intent = Intent.parseUri(url, 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            if (ActivityStatusUtil.isExist(intent, mContext)) {
                                startActivity(intent);
                            }
                            return true;
                        } catch (Exception e) {
                            Log.e("intentError", e.getMessage(), e);
                        }
                    } else if (url.startsWith("tel:")) {
                        // tel: links go to the JavaScriptInterface's callPhone and never load in
                        // the page.
                        jsInterface.callPhone(url);
                        return true;
                    } else if (url.startsWith("http") || url.startsWith("file")) {
                        // An .apk link is also passed to openInBrowser, but no return follows, so
                        // it continues to the end check like any other http or file URL.
                        if (url.endsWith(".apk")) {
                            jsInterface.openInBrowser(url);
                        }
                    } else {
                        //其他协议交给外部应用打开
                        try {
                            // Any other scheme opens through an ACTION_VIEW intent. A peldevex:
                            // URL first passes its "url" query parameter to getAssetUrl. Errors
                            // such as a missing handler are printed and the URL is still consumed.
                            Uri uri = Uri.parse(url);
                            if (url.startsWith("peldevex")) {
                                String thisUrl = uri.getQueryParameter("url");
                                jsInterface.getAssetUrl(thisUrl);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**作用:为首页进行跳转至原生页面*/
                if (url.equals("file:///android_asset/www/static/deprecated/index.html")) {
                    Intent intent = new Intent(mContext, TabsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    TabsActivity.tabsIndexHandler.sendEmptyMessage(2);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A reload happens only when isBackReload was set and the WebView still exists.
        if (isBackReload) {
            if (mainWebView != null) {
                mainWebView.reload();
            }
        }
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.indexOf("weixin://wap/pay") >= 0) {
            } else if (mUrl.indexOf("alipays://platformapi") >= 0) {
            }
            // The page gets jsResumeCallBack on every resume unless mUrl is a /merpay/display/
            // page; an empty mUrl skips the callback as well.
            if (mUrl.indexOf("/merpay/display/") < 0) {
                getJsInterface().jsResumeCallBack();
            }
        }

    }

    /**
     * Builds the dialog only when none is showing, so repeated share-way replies cannot stack
     * dialogs. Each server share way with code 100, 200, 300, 400 or 600 shows its row, and the
     * row's tag carries the EnableShrWay that btnlistener reads. Other codes show nothing, but
     * still count toward isHasShareWay.
     */
    public void openNewShareDialog(ShareWay shareWay, String module_code) {
        if (mShareDialog == null || !mShareDialog.isShowing()) {
            this.shareWay = shareWay;
            this.module_code = module_code;
            mShareDialog = new Dialog(this, R.style.share_dialog);
            LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_share_control, null);
            boolean isHasShareWay = false;

            for (int i = 0; i < shareWay.getMsg().size(); i++) {
                EnableShrWay way = shareWay.getMsg().get(i);
                switch (way.getShr_way_code()) {
                    case "100":
                        root.findViewById(R.id.rl1).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.rl1).setOnClickListener(btnlistener);
                        root.findViewById(R.id.rl1).setTag(way);
                        ((TextView) root.findViewById(R.id.tv1)).setText(way.getShr_way_name());
                        setShareIcon(way.getShr_way_code(), (ImageView) root.findViewById(R.id.iv1));
                        break;
                    case "200":
                        root.findViewById(R.id.rl2).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.rl2).setOnClickListener(btnlistener);
                        root.findViewById(R.id.rl2).setTag(way);
                        ((TextView) root.findViewById(R.id.tv2)).setText(way.getShr_way_name());
                        setShareIcon(way.getShr_way_code(), (ImageView) root.findViewById(R.id.iv2));
                        break;
                    case "300":
                        root.findViewById(R.id.rl3).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.rl3).setOnClickListener(btnlistener);
                        root.findViewById(R.id.rl3).setTag(way);
                        ((TextView) root.findViewById(R.id.tv3)).setText(way.getShr_way_name());
                        setShareIcon(way.getShr_way_code(), (ImageView) root.findViewById(R.id.iv3));
                        break;
                    case "400":
                        root.findViewById(R.id.rl4).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.rl4).setOnClickListener(btnlistener);
                        root.findViewById(R.id.rl4).setTag(way);
                        ((TextView) root.findViewById(R.id.tv4)).setText(way.getShr_way_name());
                        setShareIcon(way.getShr_way_code(), (ImageView) root.findViewById(R.id.iv4));
                        break;
                    case "600":
                        root.findViewById(R.id.rl6).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.rl6).setOnClickListener(btnlistener);
                        root.findViewById(R.id.rl6).setTag(way);
                        ((TextView) root.findViewById(R.id.tv6)).setText(way.getShr_way_name());
                        setShareIcon(way.getShr_way_code(), (ImageView) root.findViewById(R.id.iv6));
                        break;
                }
                // Becomes true for any non-empty msg list. With an empty list the new dialog is
                // never shown, and the next call builds it again.
                isHasShareWay = true;
            }
            if (isHasShareWay) {
                root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (mShareDialog != null) {
                            mShareDialog.dismiss();
                        }
                    }
                });
                //回调监听
                mShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                mShareDialog.setContentView(root);
                Window dialogWindow = mShareDialog.getWindow();
                // The dialog sits at the bottom, 20 px lower than its gravity position, and spans
                // the full screen width. measure(0, 0) passes UNSPECIFIED specs, so the height is
                // the content's natural height.
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.share_dialog); // 添加动画
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.x = 0; // 新位置X坐标
                lp.y = -20; // 新位置Y坐标
                lp.width = this.getResources().getDisplayMetrics().widthPixels; // 宽度
                root.measure(0, 0);
                lp.height = root.getMeasuredHeight();
                lp.alpha = 9f; // 透明度
                dialogWindow.setAttributes(lp);
                // Hides the navigation bar. The listener reapplies immersive flags whenever the
                // system UI changes, so the bar hides again after the user reveals it: sticky
                // immersive on API 19 and up, low profile below that.
                mShareDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                mShareDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener () {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }
                        mShareDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                    }
                });
                mShareDialog.setCanceledOnTouchOutside(true);
                mShareDialog.show();
                VdsAgent.showDialog(mShareDialog);
            }
        }
    }

    /**
     * Maps a share-way code to its icon. Code 500 has an icon but no row in the dialog, and an
     * unknown code leaves the image unchanged.
     */
    public void setShareIcon(String shareId, ImageView imageView) {
        switch (shareId) {
            case "100":
                imageView.setImageResource(R.drawable.ic_qq);
                break;
            case "200":
                imageView.setImageResource(R.drawable.ic_qz);
                break;
            case "300":
                imageView.setImageResource(R.drawable.ic_wx);
                break;
            case "400":
                imageView.setImageResource(R.drawable.ic_py);
                break;
            case "500":
                imageView.setImageResource(R.drawable.ic_ftf);
                break;
            case "600":
                imageView.setImageResource(R.drawable.copy_url);
                break;
        }
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);

        // The token check makes a blocking HTTP call, so it runs on a new thread instead of the UI
        // thread.
        if (view.getId() == R.id.bt_load) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkUserTokenIsRevoke();
                }
            }).start();
        }

    }

    private View.OnClickListener btnlistener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(final View view) {
            VdsAgent.onClick(this, view);
            // On API 23 and up, sharing needs the permission at UpdataNewVersion.permissions[1].
            // Without it, TabsActivity is asked to request permissions and this tap shares
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /* SD的使用 要进行运行时权限判断 */
                int result = ContextCompat.checkSelfPermission(MainWebActivity.this, UpdataNewVersion.permissions[1]);

                if (result != PackageManager.PERMISSION_GRANTED) {

                    //如果没有写SD的权限
                    TabsActivity.handler.sendEmptyMessage(TabsActivity.MESSAGE_REQUEST_PERMISSIONS);

                } else {/* SD有写权限 */
                    // enableShrWay must be set here before the share content arrives, because
                    // toShare reads it to choose the platform and only this listener assigns it.
                    enableShrWay = (EnableShrWay) view.getTag();
                    getJsInterface().getShareContext(module_code, enableShrWay.getShr_way_code());
                }

        } else {
                enableShrWay = (EnableShrWay) view.getTag();
                getJsInterface().getShareContext(module_code, enableShrWay.getShr_way_code());
        }

        }
    };
    private String user_token = "";
    private ShareContent shareContent;

    @Override
    public void showNetWorkError() {
    }

    @Override
    public void showNoContent() {
    }

    @Override
    public void showContent() {
    }

    /**
     * Builds one web link from the share content: its URL is shr_context, plus title, thumbnail
     * image and description. It then dispatches on the chosen code to the QQ, QZONE, WEIXIN or
     * WEIXIN_CIRCLE platforms, or to the clipboard. Any other code, such as 500, does nothing.
     */
    public void toShare(ShareContent context) {
        shareContent = context;
        UMWeb web = new UMWeb(shareContent.getMsg().getShr_context()); //绑定网址
        UMImage thumb = new UMImage(mContext, shareContent.getMsg().getShr_title_img());
        web.setTitle(shareContent.getMsg().getShr_title());
        web.setThumb(thumb); //缩略图
        web.setDescription(shareContent.getMsg().getShr_desc());
        Log.i("flat_share", "platform" + enableShrWay.getShr_way_code());
        if (enableShrWay.getShr_way_code().equals("100")) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                    .setCallback(umShareListener).share();

        } else if (enableShrWay.getShr_way_code().equals("200")) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                    .setCallback(umShareListener).share();
        } else if (enableShrWay.getShr_way_code().equals("300")) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                    .setCallback(umShareListener).share();
        } else if (enableShrWay.getShr_way_code().equals("400")) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                    .setCallback(umShareListener).share();
        } else if (enableShrWay.getShr_way_code().equals("600")) {           //复制到粘贴版
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String str = shareContent.getMsg().getShr_desc()+"  "+shareContent.getMsg().getShr_context();
            cm.setText(str);
            Toast toast = Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }

    }

    /**
     * Reports share progress to the page: start sends "100" and error sends "-100" with the record
     * id. Result and cancel are only logged. Both reporting callbacks read shareContent, which
     * toShare sets before any share starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //调用js接口
            getJsInterface().shareCallBack("100",shareContent.getShr_record_id());
        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i("ShareOnResult", "platform" + platform);
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i("ShareOnError", "platform" + platform);
            if (t != null) {
                String error = t.getMessage();
                Log.e("throw", "throw:" + error);
            }
            switch (platform) {
                default:
                    getJsInterface().shareCallBack("-100",shareContent.getShr_record_id());

                    break;
            }

        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i("ShareOnCancel", "platform" + platform);
        }
    };

    @Override
    public void onEventRunEnd(BaseEvent event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.QUERY_SHARE_WAY) {
            ShareWayEvent shareWayEvent = (ShareWayEvent) event;
            if (shareWayEvent.isNetSuccess()) {
                if (shareWayEvent.isOk()) {
                    openNewShareDialog(shareWayEvent.getResult(), module_code);
                }
            }
        } else if (event.getEventCode() == EventCode.QUERY_SHARE_CONTENT) {
            ShareContentEvent shareContentEvent = (ShareContentEvent) event;
            if (shareContentEvent.isNetSuccess()) {
                if (shareContentEvent.isOk() && shareContentEvent.getResult().getFlag().equals("1")) {
                    shareContent = shareContentEvent.getResult();
                    toShare(shareContent);
                }
            }
        } else if (event.getEventCode() == EventCode.QUERY_SIGN_IN) {
            // The loading indicator is dismissed for sign-in replies before any check, so it
            // closes even when the request failed.
            DialogUtils.disMissLoading(EventCode.QUERY_SIGN_IN);
            SignEvnet signEvnet = (SignEvnet) event;
            if (signEvnet.isNetSuccess()) {
                if (signEvnet.isOk()) {
                    // The dialog appears only for flag 1 and a WebView with a URL. Its third
                    // argument is true when the current page contains "personal.html#", otherwise
                    // false.
                    if (signEvnet.getResult().getFlag() == 1) {
                        if (signEvnet.getResult().getFlag() == 1 && !TextUtils.isEmpty(mainWebView.getUrl())) {
                            if (mainWebView.getUrl().indexOf("personal.html#") >= 0) {
                                SignInDialog dialog = new SignInDialog(this, (SignData) signEvnet.getResult().getMsg(), true);
                                dialog.setSignInListener(this);
                                dialog.show();
                                VdsAgent.showDialog(dialog);
                            } else {
                                SignInDialog dialog = new SignInDialog(this, (SignData) signEvnet.getResult().getMsg(), false);
                                dialog.setSignInListener(this);
                                dialog.show();
                                VdsAgent.showDialog(dialog);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the enabled share ways; listener registration comes before postEvent so the reply
     * reaches onEventRunEnd as QUERY_SHARE_WAY.
     */
    public void getShareWay() {
        HttpParamUtil.getHttpParam().clear();
        CookieManager.getInstance();
        HttpParamUtil.addParamItem(new NameValueBean("key", "450000"));
        HttpParamUtil.addParamItem(new NameValueBean("shr_module_code", "100"));
        HttpParamUtil.addParamItem(new NameValueBean("req", "reqh5"));
        HttpParamUtil.addParamItem("password", HttpParamUtil.formatUrl(false, true));
        AndroidEventManager.getInstance().addEventListener(EventCode.QUERY_SHARE_WAY, this, true);
        AndroidEventManager.getInstance().postEvent(EventCode.QUERY_SHARE_WAY, 0, DynamicDnsUtils.getInstance().getCOMMON_REQUEST_WEB_DATA_URL(), HttpParamUtil.getHttpParam());
    }

    /**
     * Reports share status "100" for the current record, so shareContent must already be set by a
     * share-content reply or toShare.
     */
    public void sendShareStatus() {
        HttpParamUtil.getHttpParam().clear();
        HttpParamUtil.addParamItem(new NameValueBean("key", "450002"));
        HttpParamUtil.addParamItem(new NameValueBean("status", "100"));
        HttpParamUtil.addParamItem(new NameValueBean("shr_record_id", shareContent.getShr_record_id()));
        HttpParamUtil.addParamItem("password", HttpParamUtil.formatUrl(false, true));
        AndroidEventManager.getInstance().addEventListener(EventCode.QUERY_SHARE_BACK, this, true);
        AndroidEventManager.getInstance().postEvent(EventCode.QUERY_SHARE_BACK, 0, DynamicDnsUtils.getInstance().getCOMMON_REQUEST_WEB_DATA_URL(), HttpParamUtil.getHttpParam());
    }

    @Override
    public void onSignInStatus(boolean isGet) {
        // The page receives 1 when the dialog reports true and 0 otherwise.
        if (isGet) {
            getJsInterface().signCallBack(1);
        } else {
            getJsInterface().signCallBack(0);
        }

    }

    @SuppressLint("DefaultLocale")
    private boolean isCanLoad(String url) {
        if (url != null) {
            // mContext may still be null when loadUrlHandler calls this before OnInitUiAndData, so
            // it is filled here.
            if (mContext == null) {
                mContext = this;
            }
            String targetPath = url.replace(mContext.getFilesDir().toString(), "");
            if (targetPath.startsWith("file:") && !targetPath
                    .startsWith("file:///android_asset/")) {                   //本地文件只允许加载assets下的页面
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of going back through the WebView history.
        finish();
    }

    @Override
    protected void onDestroy() {
        // History and cache are cleared while the WebView still exists. The later nulls let
        // getJsInterface and loadUrlHandler rebuild or look up their objects if called afterwards.
        mainWebView.clearHistory();
        mainWebView.clearCache(true);
        mPtrFrame = null;
        mainWebView = null;
        mContext = null;
        jsInterface = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful return from the login screen is reported to the page as loginCallBack(1).
        if (requestCode == JavaScriptInterface.LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {//页面跳转到登录接口成功
            getJsInterface().loginCallBack(1);
        }

        // Any non-OK result answers both pending file callbacks with null, so the page's chooser
        // is released.
        if (resultCode != RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                case REQUEST_CODE_IMAGE_CAPTURE:
                    try {
                        // Nothing happens if no file request is pending, and the return also skips
                        // the share SDK forwarding below.
                        if (mUploadMsg == null && mFilePathCallback == null) {
                            return;
                        }
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        // The file is delivered only when the path resolves to an existing file.
                        // The Uri[] form is preferred when both callbacks are pending.
                        if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                            Uri uri = Uri.fromFile(new File(sourcePath));
                            if (mFilePathCallback != null) {
                                Uri[] uris = new Uri[]{uri};
                                mFilePathCallback.onReceiveValue(uris);
                                mFilePathCallback = null;
                            } else {
                                mUploadMsg.onReceiveValue(uri);
                                mUploadMsg = null;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //没有取到图片时回传空值
                    new ReOnCancelListener().onCancel(null);

                    break;
            }
        }
        //分享结果回调
        try {
            // Every result is also forwarded to the share SDK so it can finish share flows that
            // went through another app.
            UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates an interface with the single-argument constructor when none exists, for example
     * after onDestroy; callers always receive a non-null object.
     */
    public JavaScriptInterface getJsInterface() {
        if (jsInterface == null) {
            jsInterface = new JavaScriptInterface(mContext);
        }
        return jsInterface;
    }

    /**
     * 判断token令牌是否已注销
     */
    public int checkUserTokenIsRevoke() {
        int flag = 0;
        if (BaseApplication.getLocalManager().isHasLogin()) {
            String user_token = BaseApplication.getLocalManager().getLoginBean().getUser_token();
            List<NameValueBean> list = new ArrayList<>();
            list.add(new NameValueBean("key", 410001));
            list.add(new NameValueBean("user_token", user_token));
            list.add(new NameValueBean("userid", 200));
            // The password and timestamp come from the first three parameters, so they must be
            // computed before being appended to the same list.
            VerifyPwdAndTime verifyPwdAndTime = CommonUtils.getVerifyParm(list, false, true);
            list.add(new NameValueBean("password", verifyPwdAndTime.getBuffer()));
            list.add(new NameValueBean("timestamp", verifyPwdAndTime.getTime()));
            try {
                String strHttpResult = HttpUtils.doPost(DynamicDnsUtils.getInstance().getCOMMON_REQUEST_WEB_DATA_URL(), list).body().string();
                CommonDown result = JsonCommonUtils.jsonToObject(strHttpResult, CommonDown.class);
                if (result.getFlag() == 1) {
                    flag = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    public void showOptions() {
        // On API 23 and up, a missing camera permission triggers a request for both permissions
        // with code 321. The chooser dialog still opens at once without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int requestCameraPermissionResult = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (requestCameraPermissionResult != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 321);
            }
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Cancelling the dialog answers the pending file callback with null through
        // ReOnCancelListener.
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle("请选择图片");
        alertDialog.setItems(new String[]{"选择图片", "拍照"}, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Item 0 picks from the gallery and any other item uses the camera. The launched
                // intent is kept in mSourceIntent for onActivityResult.
                if (which == 0) {
                    mSourceIntent = ImageUtil.choosePicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } else {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }

            }
        });
        AlertDialog shownDialog = alertDialog.show();
        VdsAgent.showAlertDialogBuilder(alertDialog, shownDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result, the camera permission, is checked. A denial with no rationale to
        // show, as when the user chose not to be asked again, shows a failure toast. A denial with
        // a rationale stays silent, and a grant shows a success toast.
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isGet = false;
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        isGet = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!isGet) {
                            toastManager.show("权限获取失败");
                        }
                    }else{
                        toastManager.showSuccessStr("权限获取成功");
                    }
                }
            }
        }
    }

    /**
     * Answers each still-pending file callback with null and clears it. It ignores its argument,
     * which is why onActivityResult can call it with null.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }
}
