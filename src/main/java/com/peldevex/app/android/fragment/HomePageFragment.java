/*
 * Fragment whose whole view is a MyWebView created in onCreateView. It attaches a
 * JavaScriptInterface under the name appyqd and loads the url from its arguments, falling back to
 * the first tab url. newInstance puts the url into the arguments bundle, which survives fragment
 * recreation.
 */
package com.peldevex.app.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevex.app.android.act.TabsActivity;
import com.peldevex.app.android.plugins.JavaScriptInterface;
import com.peldevex.app.android.widget.MyWebView;

/**
 * 网页Tab页：显示参数url的页面，没有时显示首页
 */
public class HomePageFragment extends Fragment {

    /**
     * Null until onCreateView runs, and replaced by a new view each time it runs.
     */
    public MyWebView webView;

    public static HomePageFragment newInstance(String url) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new MyWebView(getActivity());
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "appyqd");
        String url = getArguments() == null ? null : getArguments().getString("url");
        webView.loadUrl(url == null ? TabsActivity.tabsUrl[0] : url);
        return webView;
    }
}
