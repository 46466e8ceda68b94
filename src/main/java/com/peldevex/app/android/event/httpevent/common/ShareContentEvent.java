/*
 * Parses the reply into ShareContent and keeps it for listeners; the event is ok when parsing
 * yields an object.
 */
package com.peldevex.app.android.event.httpevent.common;

import com.peldevex.app.android.bean.ShareContent;
import com.peldevex.app.android.event.base.BaseEvent;
import com.peldevex.app.android.utils.common.JsonCommonUtils;

/**
 * 查询分享内容
 */
public class ShareContentEvent extends BaseEvent {

    private ShareContent result;

    public ShareContentEvent(int eventCode) {
        super(eventCode);
    }

    @Override
    protected boolean parse(String body) {
        // result stays null when parsing fails.
        result = JsonCommonUtils.jsonToObject(body, ShareContent.class);
        return result != null;
    }

    public ShareContent getResult() {
        return result;
    }
}
