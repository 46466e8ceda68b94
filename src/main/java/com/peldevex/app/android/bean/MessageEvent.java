/*
 * Carries one string; the receiver picks a tab from it.
 */
package com.peldevex.app.android.bean;

/**
 * EventBus消息，MainActivity按内容切换tab
 */
public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
