/*
 * Share-way reply parsed by ShareWayEvent; that event counts a reply as good only when msg, the
 * list of options, is present.
 */
package com.peldevex.app.android.bean;

import java.util.List;

/**
 * 分享方式列表
 */
public class ShareWay {
    private int flag;
    private List<EnableShrWay> msg;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<EnableShrWay> getMsg() {
        return msg;
    }

    public void setMsg(List<EnableShrWay> msg) {
        this.msg = msg;
    }
}
