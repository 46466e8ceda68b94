/*
 * Parses the reply into ShareWay; unlike ShareContentEvent, it also needs the msg list to be
 * present for ok.
 */
package com.peldevex.app.android.event.httpevent.common;

import com.peldevex.app.android.bean.ShareWay;
import com.peldevex.app.android.event.base.BaseEvent;
import com.peldevex.app.android.utils.common.JsonCommonUtils;

/**
 * 查询分享方式
 */
public class ShareWayEvent extends BaseEvent {

    private ShareWay result;

    public ShareWayEvent(int eventCode) {
        super(eventCode);
    }

    @Override
    protected boolean parse(String body) {
        result = JsonCommonUtils.jsonToObject(body, ShareWay.class);
        // An empty but present list still counts as ok.
        return result != null && result.getMsg() != null;
    }

    public ShareWay getResult() {
        return result;
    }
}
