/*
 * Event carrying one int index for the receiver to act on.
 */
package com.peldevex.app.android.bean.event;

/**
 * 切换tab或显示/隐藏tab背景（100显示，200隐藏）
 */
public class SwitchToTabTwoEvent {
    public int index;

    public SwitchToTabTwoEvent(int index) {
        this.index = index;
    }
}
