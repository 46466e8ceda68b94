/*
 * Event codes shared by AndroidEventManager.createEvent and the listeners; a code without its own
 * event class gets a plain BaseEvent.
 */
package com.peldevex.app.android.constant;

/**
 * 事件码
 */
public class EventCode {
    public static final int LOGOUT = 1001;
    public static final int QUERY_SIGN_IN = 1002;
    public static final int QUERY_SHARE_WAY = 1003;
    public static final int QUERY_SHARE_CONTENT = 1004;
    public static final int QUERY_SHARE_BACK = 1005;
}
