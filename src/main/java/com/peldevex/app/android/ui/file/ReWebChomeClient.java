/*
 * WebChromeClient that forwards the page's file-chooser requests to the callback given at
 * construction, and tells that callback when loading reaches 100 percent. The callback takes over
 * the ValueCallback it receives and delivers the chosen files through it.
 */
package com.peldevex.app.android.ui.file;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 处理网页的文件选择和加载进度
 */
public class ReWebChomeClient extends WebChromeClient {

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooser(ValueCallback<Uri[]> filePathCallback);

        void onProgressComplete();
    }

    private final OpenFileChooserCallBack mCallBack;

    public ReWebChomeClient(OpenFileChooserCallBack callBack) {
        mCallBack = callBack;
    }

    // Android 4.1+ 的WebView调用的隐藏接口
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    // Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mCallBack.showFileChooser(filePathCallback);
        // Returning true tells WebView the app handles the chooser, so filePathCallback must be
        // answered, even with null, before another chooser can open.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            mCallBack.onProgressComplete();
        }
    }
}
