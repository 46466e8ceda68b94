/*
 * Singleton dispatcher for network events. postEvent builds the event class that matches the code
 * and runs it on a cached thread pool. It then posts back to the main looper to call every
 * listener registered for that code. Listeners are kept per code in a SparseArray, and those added
 * with once set are dropped as they are notified. The lists are not locked, and notification reads
 * them on the main thread.
 */
package com.peldevex.app.android.manage;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.peldevex.app.android.bean.down.NameValueBean;
import com.peldevex.app.android.constant.EventCode;
import com.peldevex.app.android.event.base.BaseEvent;
import com.peldevex.app.android.event.httpevent.common.ShareContentEvent;
import com.peldevex.app.android.event.httpevent.common.ShareWayEvent;
import com.peldevex.app.android.event.httpevent.common.SignEvnet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络事件管理：在后台线程执行请求，结束后在主线程通知该事件码的监听者
 */
public class AndroidEventManager {

    public interface OnEventListener {
        void onEventRunEnd(BaseEvent event);
    }

    private static class ListenerEntry {
        final OnEventListener listener;
        final boolean once;

        ListenerEntry(OnEventListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }
    }

    private static AndroidEventManager instance;

    /**
     * Keyed by event code; each list holds a given listener at most once.
     */
    private final SparseArray<List<ListenerEntry>> listeners = new SparseArray<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AndroidEventManager getInstance() {
        if (instance == null) {
            instance = new AndroidEventManager();
        }
        return instance;
    }

    /**
     * @param once 为true时监听者只收到一次该事件
     */
    public void addEventListener(int code, OnEventListener listener, boolean once) {
        List<ListenerEntry> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(code, list);
        }
        // A listener already registered for the code is skipped and keeps its first once flag,
        // even if this call passes a different one.
        for (ListenerEntry entry : list) {
            if (entry.listener == listener) {
                return;
            }
        }
        list.add(new ListenerEntry(listener, once));
    }

    public void postEvent(int code, int what, final String url, List<NameValueBean> params) {
        final BaseEvent event = createEvent(code);
        // 参数列表是共用的，先复制一份
        final List<NameValueBean> copy = new ArrayList<>(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.run(url, copy);
                // Results return through the main Handler so that listeners can touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(event);
                    }
                });
            }
        });
    }

    private void notifyListeners(BaseEvent event) {
        List<ListenerEntry> list = listeners.get(event.getEventCode());
        if (list == null) {
            return;
        }
        // Loops over a copy, so once entries can be removed, and listeners can add entries,
        // without breaking the iteration.
        for (ListenerEntry entry : new ArrayList<>(list)) {
            if (entry.once) {
                // Example: two posts of code 1003 with one once listener notify that listener for
                // the first post only.
                list.remove(entry);
            }
            entry.listener.onEventRunEnd(event);
        }
    }

    /**
     * Codes without a case, such as LOGOUT, get a plain BaseEvent, which only checks that the
     * reply parses as CommonDown.
     */
    private BaseEvent createEvent(int code) {
        switch (code) {
            case EventCode.QUERY_SHARE_WAY:
                return new ShareWayEvent(code);
            case EventCode.QUERY_SHARE_CONTENT:
                return new ShareContentEvent(code);
            case EventCode.QUERY_SIGN_IN:
                return new SignEvnet(code);
            default:
                return new BaseEvent(code);
        }
    }
}
